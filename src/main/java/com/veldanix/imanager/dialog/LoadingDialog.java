/*
 * Loading dialog that the user cannot cancel, which counts its show calls and closes only once as
 * many dismiss calls have arrived, so overlapping requests share one dialog.
 */
package com.veldanix.imanager.dialog;

import android.app.Dialog;
import android.content.Context;

import com.veldanix.imanager.R;

public class LoadingDialog extends Dialog {
    private int mShowCount;
    public LoadingDialog(Context context) {
        super(context, R.style.myDialogTheme);
        setContentView(R.layout.loading);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        mShowCount ++;
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        mShowCount --;
        if (mShowCount <= 0) {
            // Clamping at zero means surplus dismiss calls don't force extra show calls later.
            mShowCount = 0;
            if (isShowing()) {
                super.dismiss();
            }
        }
    }
}
