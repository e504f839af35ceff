package com.calvanor.hrms.activities.fragments.dates;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A DatePickerDialog that opens at the d/M/yyyy date it is given, or at today when the text is
 * no such date, and hands the picked date to the callback. The leave and report pickers are this.
 * The date goes into the arguments, so that a picker the system restores opens too.
 */
public class DatePickerFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener ondate;

    static <T extends DatePickerFragment> T init(T fragment, String date) {
        Bundle args = new Bundle();
        args.putString("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
        this.ondate = ondate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("d/M/yyyy").parse(getArguments().getString("date")));
        } catch (ParseException e) {
            // not a date: the picker opens at today
        }
        return new DatePickerDialog(getActivity(), ondate, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
