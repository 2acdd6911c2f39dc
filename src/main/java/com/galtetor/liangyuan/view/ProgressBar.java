package com.galtetor.liangyuan.view;

import android.app.Dialog;
import android.content.Context;

import com.galtetor.liangyuan.R;

/**
 * Spinning-wheel dialog (dialog_progress_bar) shown while work runs; not the widget.
 */
public class ProgressBar extends Dialog {

    public ProgressBar(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.dialog_progress_bar);
    }
}
