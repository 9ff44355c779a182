/*
 * Robolectric tests of TimelineUtils: which day part a time falls in, the time gap that counts as
 * significant for each day part, and which greeting text is picked. Tests change the JVM default
 * time zone, and restoreZone puts back the zone saved when the test instance was created. JUnit
 * builds a new instance for every test, so that saved zone is the one in force before each test.
 */
package com.qz.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qz.android.models.TimeOfDay;
import com.qz.android.utils.TimelineUtils.DayPart;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimelineUtilsTest {

    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** Makes the default time zone one where the local hour is now the given hour. */
    private static void localHourNow(int hour) {
        // Whole hours since the epoch modulo 24 give the current UTC hour; the double modulo keeps
        // the offset in 0..23, for example hour 7 at 20 UTC gives (7 - 20) % 24 = -13, then 11.
        long utcHour = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis()) % 24;
        long offset = ((hour - utcHour) % 24 + 24) % 24;
        // Offsets above 12 are moved back a day, so hour 21 at 2 UTC gives 19, which becomes -5.
        TimeZone.setDefault(new SimpleTimeZone((int) TimeUnit.HOURS.toMillis(offset > 12 ? offset - 24 : offset), "test"));
    }

    @Test
    public void dayPartBoundsAreTakenInTheDefaultTimeZone() {
        // 5:30 ahead of UTC, so a UTC reading of the hour gives another day part
        TimeZone.setDefault(new SimpleTimeZone((int) TimeUnit.MINUTES.toMillis(330), "test"));
        // Each row is hour, minute and an index into DayPart.values(); the rows sit on both sides
        // of the bounds 3:00, 12:00 and 18:00.
        int[][] hourMinutePart = {{2, 59, 2}, {3, 0, 0}, {11, 59, 0}, {12, 0, 1}, {17, 59, 1}, {18, 0, 2}};
        for (int[] c : hourMinutePart) {
            Calendar cal = Calendar.getInstance();
            // The fields are set in the default zone of +5:30; the milliseconds keep their current
            // value, which cannot change the minute.
            cal.set(2020, Calendar.JANUARY, 15, c[0], c[1], 0);
            assertEquals(c[0] + ":" + c[1], DayPart.values()[c[2]], TimelineUtils.getDayPartForTime(cal.getTimeInMillis()));
        }
    }

    @Test
    public void exactlyTheThresholdIsNotSignificant() {
        // A gap of exactly 9 hours (MORNING, EVENING) or 6 hours (AFTERNOON) is not significant,
        // but one millisecond more is, so the comparison is strictly greater.
        long nine = TimeUnit.HOURS.toMillis(9);
        long six = TimeUnit.HOURS.toMillis(6);
        assertFalse(TimelineUtils.isTimeDifferenceSignificant(DayPart.MORNING, nine));
        assertTrue(TimelineUtils.isTimeDifferenceSignificant(DayPart.MORNING, nine + 1));
        assertFalse(TimelineUtils.isTimeDifferenceSignificant(DayPart.AFTERNOON, six));
        assertTrue(TimelineUtils.isTimeDifferenceSignificant(DayPart.AFTERNOON, six + 1));
        assertFalse(TimelineUtils.isTimeDifferenceSignificant(DayPart.EVENING, nine));
        assertTrue(TimelineUtils.isTimeDifferenceSignificant(DayPart.EVENING, nine + 1));
    }

    @Test
    public void greetingTextIsPickedByTheCurrentDayPart() {
        TimeOfDay texts = new TimeOfDay();
        texts.morning = "Good morning";
        texts.afternoon = "Good afternoon";
        texts.evening = "Good evening";

        localHourNow(7);
        // The message is null, so the pick rests only on the local hour: 7, 14 and 21 fall in the
        // parts that start at 3, 12 and 18.
        assertEquals("Good morning", TimelineUtils.getGreetingTextForMessage(null, texts));
        localHourNow(14);
        assertEquals("Good afternoon", TimelineUtils.getGreetingTextForMessage(null, texts));
        localHourNow(21);
        assertEquals("Good evening", TimelineUtils.getGreetingTextForMessage(null, texts));
    }
}
