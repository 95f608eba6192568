/*
 * Collects title, message, button text and listeners, then builds a fresh dialog from the
 * alert_dialog layout on each show call. The cancel listener must be set before show, since it is
 * attached there, while the click listener is read only when the button is pressed. The cancel
 * button and divider exist only after show, so showCancelBtnView does nothing before it.
 */
package com.netease.cbg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;

public class CbgAlertDialog {

    private Context context;
    private String title;
    private String message;
    private String buttonText;
    /**
     * Defaults to true, so the back key closes the dialog unless the five-argument constructor
     * turns it off.
     */
    private boolean cancelable = true;
    private CbgAlertDialogClickListener clickListener = null;
    private DialogInterface.OnCancelListener cancelListener = null;

    private Button cancelButton;
    private View dividerView;

    public CbgAlertDialog(Context context, String title, String message, String buttonText) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }

    public CbgAlertDialog(Context context, String title, String message, String buttonText, boolean cancelable) {
        this(context, title, message, buttonText);
        this.cancelable = cancelable;
    }

    public void show() {
        final AlertDialog ad = new AlertDialog.Builder(context, R.style.CbgDialog).create();
        if (cancelListener != null) {
            ad.setOnCancelListener(cancelListener);
        }
        ad.setCancelable(cancelable);
        ad.show();
        // The custom layout replaces the content after show, and the lookups below read from it.
        ad.setContentView(R.layout.alert_dialog);
        TextView titleView = (TextView) ad.findViewById(R.id.alert_title);
        titleView.setText(title);
        TextView msgView = (TextView) ad.findViewById(R.id.alert_msg);
        msgView.setText(message);
        Button btn = (Button) ad.findViewById(R.id.alert_btn);
        btn.setText(buttonText);

        cancelButton = (Button) ad.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels rather than dismisses, so the cancel listener also runs for this button.
                ad.cancel();
            }
        });

        dividerView = ad.findViewById(R.id.view_divider);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel runs first, which also fires any cancel listener, and only then the click
                // listener.
                ad.cancel();
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
    }

    public void setClickListener(CbgAlertDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void showCancelBtnView() {
        if (cancelButton != null && dividerView != null) {
            cancelButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    public interface CbgAlertDialogClickListener {
        void onClick();
    }

}
