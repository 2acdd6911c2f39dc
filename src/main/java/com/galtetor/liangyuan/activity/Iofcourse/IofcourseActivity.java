/*
 * Shows a fixed screen: the activity only inflates the activity_iofcourse layout and adds no
 * behaviour of its own.
 */
package com.galtetor.liangyuan.activity.Iofcourse;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galtetor.liangyuan.R;

public class IofcourseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iofcourse);
	}

}
