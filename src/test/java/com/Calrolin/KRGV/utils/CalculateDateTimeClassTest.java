/*
 * Checks the elapsed-time text that CalculateDateTimeClass derives from the date and time strings
 * of a feed entry.
 */
package com.Calrolin.KRGV.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalculateDateTimeClassTest {

    /**
     * Formats a moment that many minutes back in the feed's MM/dd/yyyy and hh:mm a forms, which
     * carry only minute precision.
     */
    private static String ago(long minutes) {
        Date when = new Date(System.currentTimeMillis() - minutes * 60000);
        return new CalculateDateTimeClass().calculateTimeFromDate(
                new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(when),
                new SimpleDateFormat("hh:mm a", Locale.US).format(when));
    }

    @Test
    public void foldsDaysIntoHours() {
        // 27 * 60 + 5 = 1625 minutes are shown as 27h 5m, with no day unit.
        assertEquals("27h 5m", ago(27 * 60 + 5));
        assertEquals("0h 45m", ago(45));
    }

    @Test
    public void readsAnEntryWithoutDateAsNow() {
        assertEquals("0h 0m", new CalculateDateTimeClass().calculateTimeFromDate("", ""));
    }
}
