/*
 * Builds a single-button notice: the Builder keeps the context and title, and each create() call
 * inflates dialog_prompt into a new themed dialog, so one Builder can make several.
 */
package com.galtetor.liangyuan.view;

import android.app.Dialog;
import android.content.Context;

import com.galtetor.liangyuan.R;

/**
 * Prompt (dialog_prompt): the title text and a 确定 button that closes it.
 */
public class PromptDialog {

    public static class Builder {
        private final Context context;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Dialog create() {
            Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
            dialog.setContentView(R.layout.dialog_prompt);
            // The title reaches dialog_title through CenterDialog.bind, the same binder
            // ToolsDialog uses; a title never set is passed as null.
            CenterDialog.bind(dialog, R.id.dialog_title, title, null, 0);
            dialog.findViewById(R.id.dialog_positive).setOnClickListener(v -> dialog.dismiss());
            return dialog;
        }
    }
}
