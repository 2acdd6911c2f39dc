/*
 * Builds an icon-and-title notice: the Builder keeps the title and an icon resource id, and
 * create() makes a ToolsDialog in the shared ActionSheetDialogStyle theme, inflates dialog_tools
 * and fills both views.
 */
package com.galtetor.liangyuan.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.galtetor.liangyuan.R;

/**
 * Short notice with an icon (dialog_tools); it has no buttons, the caller dismisses it.
 */
public class ToolsDialog extends Dialog {

    public ToolsDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    public static class Builder {
        private final Context context;
        private String title;
        /**
         * Drawable resource id; it stays 0 when setIcon is never called, and setImageResource(0)
         * leaves the icon view without an image.
         */
        private int icon;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int resId) {
            icon = resId;
            return this;
        }

        public ToolsDialog create() {
            ToolsDialog dialog = new ToolsDialog(context);
            dialog.setContentView(R.layout.dialog_tools);
            CenterDialog.bind(dialog, R.id.dialog_title, title, null, 0);
            ((ImageView) dialog.findViewById(R.id.dialog_icon)).setImageResource(icon);
            return dialog;
        }
    }
}
