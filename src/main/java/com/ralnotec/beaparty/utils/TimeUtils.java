/*
 * Converts millisecond timestamps to "yyyy-MM-dd HH:mm" text and back through one shared
 * formatter. Each use locks that formatter, in the default time zone and locale.
 */
package com.ralnotec.beaparty.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils
{

    /**
     * SimpleDateFormat keeps mutable state, so both methods lock on this instance. Other code
     * using the public field must lock on it too.
     */
    public static final SimpleDateFormat f_format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * long t => yyyy-MM-dd HH:mm
     * @param t timestamp
     * @return String (yyyy-MM-dd HH:mm)
     */
    public static String f_long_2_str(long t) {
        synchronized (f_format) {
            return f_format.format(new Date(t));
        }
    }

    public static Date getDate(String dateStr) {
        try {
            synchronized (f_format) {
                return f_format.parse(dateStr);
            }
        } catch (ParseException e) {
            // Text that can't be parsed, such as text missing the HH:mm part, is printed and gives
            // null.
            e.printStackTrace();
        }
        return null;
    }
}
