/*
 * Shows the password-retrieval screen by inflating its layout; no behavior is attached here.
 */
package com.galtetor.liangyuan.me;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galtetor.liangyuan.R;

public class RetrievePasswordActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
    }
}
