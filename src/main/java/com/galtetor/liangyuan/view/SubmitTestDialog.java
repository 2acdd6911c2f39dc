package com.galtetor.liangyuan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galtetor.liangyuan.R;

/**
 * Exam notice dialog (dialog_submit_test): the title text and up to two buttons; with no
 * buttons set (time up) it shows only the text.
 */
public class SubmitTestDialog extends Dialog {

    public SubmitTestDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String positiveText;
        private String positive2Text;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener positive2Listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton2(String text, DialogInterface.OnClickListener listener) {
            positive2Text = text;
            positive2Listener = listener;
            return this;
        }

        public SubmitTestDialog create() {
            SubmitTestDialog dialog = new SubmitTestDialog(context);
            dialog.setContentView(R.layout.dialog_submit_test);
            CenterDialog.bind(dialog, R.id.dialog_title, title, null, 0);
            CenterDialog.bind(dialog, R.id.dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            CenterDialog.bind(dialog, R.id.dialog_positive2, positive2Text, positive2Listener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
