/*
 * Computes how long ago a given date and time was, measured against the current clock, as a string
 * of whole hours and minutes. The input is read in 12-hour form with an AM/PM marker. Both moments
 * are then reformatted and reparsed so that seconds are dropped before subtracting.
 */
package com.Calrolin.KRGV.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalculateDateTimeClass {

    /**
     * input_date is expected as MM/dd/yyyy and input_time as hh:mm followed by AM or PM, joined by
     * one space.
     */
    public String calculateTimeFromDate(String input_date, String input_time) {

        final String What_Date = input_date + " " + input_time;

        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.ENGLISH);
        DateFormat dateFormat1 = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH);
        Date dateObj = null;
        Date dateObj1 = new Date();
        Date startDate = new Date();
        Date endDate = null;
        // falls back to the current time when the input cannot be parsed
        try {
            startDate = dateFormat.parse(What_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // both dates are truncated to minute precision in 24-hour form
        try {
            dateObj = new Date();
            endDate = new Date();
            // Formatting and reparsing each Date through the minute pattern discards seconds and
            // milliseconds, so the difference is a whole number of minutes.
            dateObj = dateFormat1.parse(dateFormat1.format(startDate));
            endDate = dateFormat1.parse(dateFormat1.format(dateObj1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //milliseconds
        long diff = endDate.getTime() - dateObj.getTime();

        // The difference is split into units that each wrap at the next larger unit. A time in the
        // future gives a negative diff, and every part comes out negative.
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);

        int int_days = (int) diffDays;
        int int_hours = (int) diffHours;

        // Days are folded back into hours. For example, 1 day 2 hours 5 minutes gives 24 + 2 = 26,
        // so the result is "26h 5m".
        int_hours = int_days * 24 + int_hours;
        String temp_result = int_hours + "h " + diffMinutes + "m";

        return temp_result;

    }
}
