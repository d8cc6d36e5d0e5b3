package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for SlideDateTimePicker: a dialog with a date picker and a time picker (minute
 * precision). OK gives the listener the picked Date through onDateTimeSet, or calls
 * onDateSelectError when it is before the minimum or after the maximum date (compared to the
 * minute). Cancel calls nothing.
 */
public class SlideDateTimePicker {

    private final FragmentManager fragmentManager;
    private SlideDateTimeListener listener;
    private Date initialDate;
    private Date minDate;
    private Date maxDate;
    private boolean is24HourTime;

    private SlideDateTimePicker(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * The library's show() throws when no listener has been set; this stub checks nothing here, so
     * a missing listener fails only once OK is pressed.
     */
    public void show() {
        PickerDialogFragment dialog = new PickerDialogFragment();
        dialog.picker = this;
        dialog.show(fragmentManager, "SlideDateTimePicker");
    }

    public static class Builder {
        private final SlideDateTimePicker picker;

        public Builder(FragmentManager fm) {
            picker = new SlideDateTimePicker(fm);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            picker.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            picker.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            picker.maxDate = maxDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            picker.is24HourTime = is24HourTime;
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }

    /** The dialog itself; it holds the picker it was shown for. */
    public static class PickerDialogFragment extends DialogFragment {
        SlideDateTimePicker picker;

        /**
         * The library shows the date and the time on two sliding tabs; this stub stacks a plain
         * DatePicker above a TimePicker in one scrolling AlertDialog.
         */
        @Override
        @SuppressWarnings("deprecation")
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar initial = Calendar.getInstance();
            if (picker.initialDate != null) initial.setTime(picker.initialDate);

            final DatePicker datePicker = new DatePicker(getActivity());
            datePicker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                    initial.get(Calendar.DAY_OF_MONTH), null);
            if (picker.minDate != null) datePicker.setMinDate(minuteOf(picker.minDate));
            if (picker.maxDate != null) datePicker.setMaxDate(picker.maxDate.getTime());
            final TimePicker timePicker = new TimePicker(getActivity());
            timePicker.setIs24HourView(picker.is24HourTime);
            timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));

            LinearLayout content = new LinearLayout(getActivity());
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(datePicker);
            content.addView(timePicker);
            ScrollView scroll = new ScrollView(getActivity());
            scroll.addView(content);

            return new AlertDialog.Builder(getActivity())
                    .setView(scroll)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Calendar picked = Calendar.getInstance();
                            picked.clear();
                            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                            long time = picked.getTimeInMillis();
                            if ((picker.minDate != null && time < minuteOf(picker.minDate))
                                    || (picker.maxDate != null && time > picker.maxDate.getTime())) {
                                picker.listener.onDateSelectError();
                            } else {
                                picker.listener.onDateTimeSet(new Date(time));
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }

        /** The date with its seconds and milliseconds dropped. */
        private static long minuteOf(Date date) {
            return date.getTime() / 60000L * 60000L;
        }
    }
}
