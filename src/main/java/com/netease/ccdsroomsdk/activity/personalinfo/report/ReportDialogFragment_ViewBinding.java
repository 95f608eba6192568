/*
 * Binds ReportDialogFragment's view fields from the inflated source view with ButterKnife, and
 * forwards each text change in the description box to the fragment's onTextChange. The constructor
 * does all the binding and adds the watcher. unbind, called once when the fragment's view goes,
 * nulls every field and removes the watcher. The binding keeps the target and the description view
 * only so unbind can undo what the constructor did.
 */
package com.netease.ccdsroomsdk.activity.personalinfo.report;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.cc.common.utils.SimpleTextWatcher;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.widget.svgaimageview.CCSVGAImageView;
import com.netease.ccdsroomsdk.activity.personalinfo.report.view.CustomRecyclerView;

/**
 * ButterKnife's binding of ReportDialogFragment (its annotation processor is not run in this
 * build): the annotated views, and onTextChange on the description's changes.
 */
public class ReportDialogFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private ReportDialogFragment target;
  /**
   * Held apart from target.reportDescription so the watcher can still be removed after that field
   * is nulled.
   */
  private View descriptionView;
  private SimpleTextWatcher descriptionWatcher;

  @UiThread
  public ReportDialogFragment_ViewBinding(final ReportDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is absent from the layout or
    // the view is not of the given class. The quoted name only goes into that message.
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.reportTo12318 = Utils.findRequiredViewAsType(source, R.id.report_to_12318, "field 'reportTo12318'", TextView.class);
    target.reportSend = Utils.findRequiredViewAsType(source, R.id.report_send, "field 'reportSend'", TextView.class);
    target.activityFrame = Utils.findRequiredViewAsType(source, R.id.activity_frame, "field 'activityFrame'", LinearLayout.class);
    target.activityReportRoot = Utils.findRequiredViewAsType(source, R.id.activity_report_root, "field 'activityReportRoot'", LinearLayout.class);
    target.reasonList = Utils.findRequiredViewAsType(source, R.id.reason_list, "field 'reasonList'", CustomRecyclerView.class);
    target.reportActivityRelative = Utils.findRequiredViewAsType(source, R.id.report_activity_relative, "field 'reportActivityRelative'", RelativeLayout.class);
    target.reportActivityScroll = Utils.findRequiredViewAsType(source, R.id.report_activity_scroll, "field 'reportActivityScroll'", ScrollView.class);
    target.reportDescription = Utils.findRequiredViewAsType(source, R.id.report_description, "field 'reportDescription'", EditText.class);
    target.reportDescriptionLength = Utils.findRequiredViewAsType(source, R.id.report_description_length, "field 'reportDescriptionLength'", TextView.class);
    // There is no class check here: the plain lookup returns the View as it stands.
    target.layoutTopView = Utils.findRequiredView(source, R.id.layout_top_view, "field 'layoutTopView'");
    target.layoutReportLoading = Utils.findRequiredViewAsType(source, R.id.layout_report_loading, "field 'layoutReportLoading'", FrameLayout.class);
    target.ivReportLoading = Utils.findRequiredViewAsType(source, R.id.iv_report_loading, "field 'ivReportLoading'", CCSVGAImageView.class);
    target.reportContent = Utils.findRequiredViewAsType(source, R.id.report_content, "field 'reportContent'", FrameLayout.class);
    descriptionView = target.reportDescription;
    // Only onTextChanged is overridden; the other watcher callbacks come from SimpleTextWatcher.
    descriptionWatcher = new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChange(s);
      }
    };
    ((TextView) descriptionView).addTextChangedListener(descriptionWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment drop its views once its view hierarchy is destroyed.
    target.btnClose = null;
    target.reportTo12318 = null;
    target.reportSend = null;
    target.activityFrame = null;
    target.activityReportRoot = null;
    target.reasonList = null;
    target.reportActivityRelative = null;
    target.reportActivityScroll = null;
    target.reportDescription = null;
    target.reportDescriptionLength = null;
    target.layoutTopView = null;
    target.layoutReportLoading = null;
    target.ivReportLoading = null;
    target.reportContent = null;

    ((TextView) descriptionView).removeTextChangedListener(descriptionWatcher);
    // Dropping the watcher and the view lets the layout be released, and leaves the binding inert
    // afterwards.
    descriptionWatcher = null;
    descriptionView = null;
  }
}
