package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * Stand-in for SlideDateTimePicker's SlideDateTimeListener, in the app's modified form: besides
 * the picked date it is told when the picked time lies outside the allowed range.
 */
public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    /** The picked time is before the minimum or after the maximum date; nothing was set. */
    public void onDateSelectError() {
    }
}
