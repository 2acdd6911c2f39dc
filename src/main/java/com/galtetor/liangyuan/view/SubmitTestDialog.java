package com.galtetor.liangyuan.view;

import android.content.Context;

import com.galtetor.liangyuan.R;

/**
 * Exam notice dialog (dialog_submit_test): CenterDialog's title and up to two buttons, without a
 * message; with no buttons set (time up) it shows only the text.
 */
public class SubmitTestDialog extends CenterDialog {

    public SubmitTestDialog(Context context) {
        super(context);
    }

    public static class Builder extends CenterDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public SubmitTestDialog create() {
            SubmitTestDialog dialog = new SubmitTestDialog(context);
            dialog.setContentView(R.layout.dialog_submit_test);
            bindTitleAndButtons(dialog);
            return dialog;
        }
    }
}
