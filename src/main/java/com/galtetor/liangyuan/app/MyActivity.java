package com.galtetor.liangyuan.app;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. onCreate installs no content view, so subclasses may still call
 * requestWindowFeature after super.onCreate.
 */
public class MyActivity extends AppCompatActivity {
}
