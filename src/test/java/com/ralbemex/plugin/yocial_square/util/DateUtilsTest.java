package com.ralbemex.plugin.yocial_square.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DateUtils on the times the screens show: post and comment ages, and activity dates.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static String secondsAgo(long seconds) {
        return new SimpleDateFormat(SERVER_FORMAT).format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void agesOfPostsAndComments() {
        // A comment just sent gets the device time as its createdTime (DynamicDetailActivity).
        assertEquals("刚刚", DateUtils.getTimeRange(DateUtils.timeStamp2Date(System.currentTimeMillis(), SERVER_FORMAT)));
        assertEquals("59分钟前", DateUtils.getTimeRange(secondsAgo(59 * 60 + 20)));
        assertEquals("1小时前", DateUtils.getTimeRange(secondsAgo(3600 + 60)));

        String threeDaysAgo = secondsAgo(3 * 86400);
        assertEquals(threeDaysAgo.substring(5, 7) + "/" + threeDaysAgo.substring(8, 10) + " " + threeDaysAgo.substring(11, 16),
                DateUtils.getTimeRange(threeDaysAgo));
        String longAgo = secondsAgo(400L * 86400);
        assertEquals(longAgo.substring(0, 4) + "/" + longAgo.substring(5, 7) + "/" + longAgo.substring(8, 10) + " "
                + longAgo.substring(11, 16), DateUtils.getTimeRange(longAgo));
    }

    @Test
    public void activityDates() {
        String begin = "2030-03-05 09:07:00";
        String sameDayEnd = "2030-03-05 18:30:00";
        String nextDayEnd = "2030-03-06 18:30:00";
        // List rows (Hot/LatestEventsListFragment, EventsListAdapter).
        assertEquals(DateUtils.getFormatDate(begin, "yyyy-MM-dd"), DateUtils.getFormatDate(sameDayEnd, "yyyy-MM-dd"));
        assertTrue(!DateUtils.getFormatDate(begin, "yyyy-MM-dd").equals(DateUtils.getFormatDate(nextDayEnd, "yyyy-MM-dd")));
        assertEquals("3月5日 09:07-18:30", DateUtils.getMonthAndDay(begin) + " " + DateUtils.getHourAndMinute(begin)
                + "-" + DateUtils.getHourAndMinute(sameDayEnd));
        assertEquals("3月5日-3月6日", DateUtils.getMonthAndDay(begin) + "-" + DateUtils.getMonthAndDay(nextDayEnd));
        assertEquals("2030年03月05日", DateUtils.getFormatDate(begin, SERVER_FORMAT, "yyyy年MM月dd日"));
        // Detail header (EventsDetailAdapter): shown without seconds.
        assertEquals("2030-03-05 09:07", DateUtils.timeStamp2Date(DateUtils.date2TimeStamp(begin, SERVER_FORMAT), "yyyy-MM-dd HH:mm"));
        // Ended rule (EventsDetailActivity): positive once the end is past.
        assertTrue(DateUtils.getMillisTime(DateUtils.date2TimeStamp("2020-01-01 10:00:00", SERVER_FORMAT), System.currentTimeMillis()) > 0);
        assertTrue(DateUtils.getMillisTime(DateUtils.date2TimeStamp("2099-01-01 10:00:00", SERVER_FORMAT), System.currentTimeMillis()) < 0);
    }

    @Test
    public void todayIsReadWhenAsked() {
        // The date changes while the app runs: here the zone moves from UTC-12 to UTC+14, 26 hours
        // on, so the day of the month differs at any instant.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            int day = DateUtils.getDay();
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
            assertNotEquals(day, DateUtils.getDay());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
