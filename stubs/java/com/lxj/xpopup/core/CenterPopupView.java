// Plain stand-in for the XPopup library's centre popup: shows the popup's layout centred in a dialog over the activity.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class CenterPopupView extends FrameLayout {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;

    private Dialog dialog;
    private boolean created;
    private boolean showing;

    public CenterPopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the popup is first shown. */
    protected void onCreate() {
    }

    /** Called when the popup is dismissed. */
    protected void onDismiss() {
    }

    public CenterPopupView show() {
        if (showing) return this;
        if (dialog == null) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.gravity = Gravity.CENTER;
            addView(content, params);
            dialog = new Dialog(getContext()) {
                @Override
                public void onBackPressed() {
                    if (dismissOnBackPressed) super.onBackPressed();
                }
            };
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    dismiss();
                }
            });
        }
        // Cancelable for both; back is filtered in onBackPressed, so each flag works alone.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        showing = true;
        // The popup appears at once, without the scale-and-fade entry animation that the library
        // gives a centre popup.
        dialog.show();
        if (!created) {
            created = true;
            onCreate();
        }
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        // The popup closes at once, whereas the library plays an exit animation before its dismiss
        // callback.
        if (dialog != null) dialog.dismiss();
        onDismiss();
    }
}
