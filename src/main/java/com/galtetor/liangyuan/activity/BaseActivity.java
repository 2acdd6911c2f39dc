/*
 * Adds each activity built on this base to the shared MyApplication.listActivity collection as it
 * is created, printing the stack trace of any exception the add throws instead of rethrowing it.
 */
package com.galtetor.liangyuan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galtetor.liangyuan.app.MyApplication;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
                MyApplication.listActivity.add(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
