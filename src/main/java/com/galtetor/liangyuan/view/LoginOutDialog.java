package com.galtetor.liangyuan.view;

import android.content.Context;

/**
 * Logout dialog type. SettingActivity only declares it and constructs its Builder; the logout
 * question itself is shown with ChooseDialog.
 */
public class LoginOutDialog {

    public static class Builder {
        public Builder(Context context) {
        }
    }
}
