package com.galtetor.liangyuan.view;

import android.content.Context;

/**
 * Share sheet: the content view set by the caller, full width at the bottom of the screen.
 */
public class WXShareDialog extends ChooseDialog {

    public WXShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
