package com.galtetor.liangyuan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.galtetor.liangyuan.R;

/**
 * Centred dialog (dialog_center): an optional title, a message and up to two buttons, each
 * shown only when its text is set.
 */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    /** Puts the text in the view, or hides the view when there is none; a click calls the listener. */
    static void bind(final Dialog dialog, int id, String text, final DialogInterface.OnClickListener listener, final int which) {
        TextView view = (TextView) dialog.findViewById(id);
        if (text == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        if (listener != null) {
            view.setOnClickListener(v -> listener.onClick(dialog, which));
        }
    }

    public static class Builder {
        final Context context;
        private String title;
        private String message;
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

        public Builder setMessage(String message) {
            this.message = message;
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

        /** A new dialog on each call, so one builder can show its dialog again. */
        public CenterDialog create() {
            CenterDialog dialog = new CenterDialog(context);
            dialog.setContentView(R.layout.dialog_center);
            bind(dialog, R.id.dialog_message, message, null, 0);
            bindTitleAndButtons(dialog);
            return dialog;
        }

        /** Binds the title and both buttons into the dialog's content view. */
        void bindTitleAndButtons(Dialog dialog) {
            bind(dialog, R.id.dialog_title, title, null, 0);
            bind(dialog, R.id.dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, R.id.dialog_positive2, positive2Text, positive2Listener, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
