package com.galtetor.liangyuan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.TextView;
import android.widget.Toast;

import com.galtetor.liangyuan.R;

/**
 * One loading indicator at a time, kept statically. Over an Activity (or a context wrapping one)
 * it is a dialog (dialog_loading) with a spinner and the text; any other context (the
 * application) has no window to put a dialog in, so the text shows as a toast instead.
 */
public class LoadingView {
    private static Dialog dialog;
    private static Toast toast;

    public static void showLoading(String msg, Context ctx) {
        hideLoading();
        Context activity = ctx;
        while (!(activity instanceof Activity) && activity instanceof ContextWrapper) {
            activity = ((ContextWrapper) activity).getBaseContext();
        }
        if (activity instanceof Activity) {
            dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
            dialog.setContentView(R.layout.dialog_loading);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(msg);
            dialog.show();
        } else {
            toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public static void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
