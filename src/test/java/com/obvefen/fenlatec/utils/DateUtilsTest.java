/*
 * Checks which pattern DateUtils.timeLogic picks for a time's age, and how dateToString reformats
 * a string. Each expected label is built from the same time with SimpleDateFormat.
 */
package com.obvefen.fenlatec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** The time row between chat messages (TimeHolder) shows DateUtils.timeLogic of the message time. */
public class DateUtilsTest {

    private static final long HOUR = 3600 * 1000L;

    private static String fmt(long t, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    @Test
    public void timeLabelsByAge() {
        long now = System.currentTimeMillis();
        long hourAgo = now - HOUR;
        assertEquals(fmt(hourAgo, "HH:mm"), DateUtils.timeLogic(hourAgo));
        // Thirty hours back and five days back both get month, day and time. Thirty days back also
        // gets the year.
        long yesterday = now - 30 * HOUR;
        assertEquals(fmt(yesterday, "MM-dd HH:mm"), DateUtils.timeLogic(yesterday));
        long fiveDays = now - 5 * 24 * HOUR;
        assertEquals(fmt(fiveDays, "MM-dd HH:mm"), DateUtils.timeLogic(fiveDays));
        long monthAgo = now - 30 * 24 * HOUR;
        assertEquals(fmt(monthAgo, "yyyy-MM-dd HH:mm"), DateUtils.timeLogic(monthAgo));
        // a time ahead of the clock falls to the last branch
        long future = now + 2 * HOUR;
        assertEquals(fmt(future, "MM-dd HH:mm"), DateUtils.timeLogic(future));
    }

    @Test
    public void aDateStringIsReformattedOrNullWhenItCannotBeRead() {
        // A string that does not parse with the pattern, including an empty one, gives null
        // instead of throwing.
        assertEquals("2026-12-18", DateUtils.dateToString("2026-12-18", "yyyy-MM-dd"));
        assertNull(DateUtils.dateToString("", "yyyy-MM-dd"));
        assertNull(DateUtils.dateToString("12月18日", "yyyy-MM-dd"));
    }
}
