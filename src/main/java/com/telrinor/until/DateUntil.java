package com.telrinor.until;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Compares "yyyy-MM-dd HH:mm:ss" strings. A string that does not parse makes the answer false.
 */
public class DateUntil {

    private static Date parse(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
    }

    /**
     * True when date1 is later than date2.
     */
    public static boolean isDateOneBigger(String date1, String date2) {
        try {
            return parse(date1).getTime() > parse(date2).getTime();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when date2 is later than date1.
     */
    public static boolean isDate2Bigger(String date1, String date2) {
        return isDateOneBigger(date2, date1);
    }
}
