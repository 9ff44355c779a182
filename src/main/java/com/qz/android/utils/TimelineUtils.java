package com.qz.android.utils;

import android.support.annotation.NonNull;

import com.qz.android.models.Message;
import com.qz.android.models.TimeOfDay;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class TimelineUtils {

    public static final int MORNING_HOUR_START = 3;
    public static final int MORNING_HOUR_END = 11;
    public static final int AFTERNOON_HOUR_START = 12;
    public static final int AFTERNOON_HOUR_END = 17;

    public enum DayPart {
        MORNING,
        AFTERNOON,
        EVENING
    }

    /**
     * Thresholds used by isTimeDifferenceSignificant, one for each day part.
     */
    private static final int DURATION_MORNING_HRS = 9; // significant only if >9 hrs have passed
    private static final int DURATION_AFTERNOON_HRS = 6;
    private static final int DURATION_EVENING_HRS = 9;


    /**
     * Picks the text for the device's current local hour; message is not read.
     */
    public static String getGreetingTextForMessage(Message message, TimeOfDay timesOfDay) {
        String text;

        long currentTimeMs = System.currentTimeMillis();
        DayPart dayPart = getDayPartForTime(currentTimeMs);
        if (dayPart == DayPart.MORNING) {
            text = timesOfDay.morning;
        } else if (dayPart == DayPart.AFTERNOON) {
            text = timesOfDay.afternoon;
        } else {
            text = timesOfDay.evening;
        }

        return text;
    }

    @NonNull
    public static Calendar getCalendarForTimeMs(long timeMs) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMs);
        return cal;
    }

    public static int getHourOfDayForCalendarTime(Calendar cal) {
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static int getHourOfDayForTime(long timeMs) {
        Calendar cal = getCalendarForTimeMs(timeMs);
        return getHourOfDayForCalendarTime(cal);
    }


    /**
     * Hour is taken in the device's default time zone.
     */
    public static DayPart getDayPartForTime(long currentTimeMs) {
        DayPart dayPart;

        int hrs = getHourOfDayForTime(currentTimeMs);

        // Bounds are inclusive: 3..11 is morning, 12..17 is afternoon, so 11:59 is morning and
        // 17:59 is afternoon.
        if (hrs >= MORNING_HOUR_START && hrs <= MORNING_HOUR_END) {
            dayPart = DayPart.MORNING;
        } else if (hrs >= AFTERNOON_HOUR_START && hrs <= AFTERNOON_HOUR_END) {
            dayPart = DayPart.AFTERNOON;
        } else { // night owl/others
            dayPart = DayPart.EVENING; // hours before 3am count as evening
        }

        return dayPart;
    }

    /**
     * Checks whether the time difference is longer than the duration of the given day part.
     *
     * @param dayPart day part whose duration is used as the threshold
     * @param timeDiffMs difference between greeting time and current time represented in millis
     * @return true if the difference exceeds the day part's duration
     */
    public static boolean isTimeDifferenceSignificant(DayPart dayPart, long timeDiffMs) {
        // Reaching the end of the method without passing a threshold leaves this true; a null
        // dayPart reaches the last else and returns false.
        boolean isSignificant = true;

        if (dayPart == DayPart.MORNING) {
            // Exactly the threshold is not significant: 9 hours is 32,400,000 ms, so 32,400,000
            // returns false and 32,400,001 returns true.
            if (timeDiffMs <= TimeUnit.HOURS.toMillis(DURATION_MORNING_HRS)) {
                isSignificant = false;
            }
        } else if (dayPart == DayPart.AFTERNOON) {
            // Six hours is 21,600,000 ms.
            if (timeDiffMs <= TimeUnit.HOURS.toMillis(DURATION_AFTERNOON_HRS)) {
                isSignificant = false;
            }
        } else if (dayPart == DayPart.EVENING) {
            if (timeDiffMs <= TimeUnit.HOURS.toMillis(DURATION_EVENING_HRS)) {
                isSignificant = false;
            }
        } else {
            isSignificant = false;
        }

        return isSignificant;
    }


}
