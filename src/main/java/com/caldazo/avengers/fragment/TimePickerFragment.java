/*
 * Dialog for picking a time in 24-hour format. It starts from the hour and minute in its arguments
 * and reports the chosen time to a listener.
 */
package com.caldazo.avengers.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.widget.TimePicker;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private OnTimeChosenListener listener;

    private int hour;
    private int minute;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Arguments are required, because getArguments is used without a null check; a missing key
        // reads as 0.
        Bundle extra = getArguments();
        hour = extra.getInt("time_hour");
        minute = extra.getInt("time_minute");
    }

    public void setListener(OnTimeChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The themed constructor is used from API 21 on; older releases get the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= 21) {
            return new TimePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert, this, hour, minute, true);
        } else {
            return new TimePickerDialog(getActivity(), this, hour, minute, true);
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // setListener must have been called before the user confirms, because the listener is used
        // without a null check.
        listener.onTimeChosen(hourOfDay, minute);
    }

    public interface OnTimeChosenListener {
        void onTimeChosen(int hour, int minute);
    }

}
