package com.netease.cbgbase.common;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.netease.cbg.R;

/**
 * A dialog that sits at the bottom of the screen across its whole width, with no title, and goes
 * when the dim area outside it is tapped.
 */
public class BottomDialog extends android.app.Dialog {

    public BottomDialog(Context context) {
        this(context, R.style.BottomDialog);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After the content is set: a floating window's layout is reset to wrap its content then.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
