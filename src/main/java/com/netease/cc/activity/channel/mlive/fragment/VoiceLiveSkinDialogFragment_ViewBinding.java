/*
 * ButterKnife binding for the skin dialog: the constructor finds rv_skin_list in the inflated view
 * and assigns it to the fragment's field, and unbind clears that field.
 */
package com.netease.cc.activity.channel.mlive.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.netease.cc.sdkwrapper.R;

import butterknife.internal.Utils;

public class VoiceLiveSkinDialogFragment_ViewBinding implements Unbinder {
  private VoiceLiveSkinDialogFragment target;

  @UiThread
  public VoiceLiveSkinDialogFragment_ViewBinding(VoiceLiveSkinDialogFragment target,
      View source) {
    this.target = target;

    target.rvSkinList = Utils.findRequiredViewAsType(source, R.id.rv_skin_list, "field 'rvSkinList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceLiveSkinDialogFragment target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSkinList = null;
  }
}
