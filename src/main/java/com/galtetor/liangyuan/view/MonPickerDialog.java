/*
 * Builds a year-only date dialog: the parent constructor lays out the spinner picker with the
 * given date, then two of its columns are hidden.
 */
package com.galtetor.liangyuan.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Year picker: a spinner date picker dialog with its month and day columns hidden.
 */
public class MonPickerDialog extends DatePickerDialog {

    public MonPickerDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int day) {
        super(context, theme, listener, year, month, day);
        for (String column : new String[]{"month", "day"}) {
            // Column ids are looked up among the platform's own resources; the null check leaves
            // the picker as built when no view matches.
            View spinner = getDatePicker().findViewById(Resources.getSystem().getIdentifier(column, "id", "android"));
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }
        }
    }
}
