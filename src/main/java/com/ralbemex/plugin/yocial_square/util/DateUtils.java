/*
 * Static helpers that read the current calendar fields, convert between date strings, millisecond
 * timestamps and Date objects through SimpleDateFormat, and turn the gap between a stored time and
 * now into short Chinese labels. Most string parsing goes through date2TimeStamp, which turns any
 * failure into 0, and timeStamp2Date, which formats a millisecond value; the three-argument
 * getFormatDate and both getTimeRange methods build on them. The class holds no mutable state:
 * each method creates its own Calendar or SimpleDateFormat, except getTime, which uses the
 * caller's. All conversions use the default time zone and locale, and the duration constants are
 * in seconds and set the thresholds of both getTimeRange methods.
 */
package com.ralbemex.plugin.yocial_square.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */

public class DateUtils {

    private static final int seconds_of_1minute = 60;
    private static final int seconds_of_30minutes = 30 * 60;
    private static final int seconds_of_1hour = 60 * 60;
    private static final int seconds_of_1day = 24 * 60 * 60;
    private static final int seconds_of_15days = seconds_of_1day * 15;
    private static final int seconds_of_30days = seconds_of_1day * 30;
    private static final int seconds_of_6months = seconds_of_30days * 6;
    /**
     * A month is taken as 30 days and a year as twelve such months, 360 days, so seconds_of_1year
     * is 31,104,000 and not the seconds of a calendar year.
     */
    private static final int seconds_of_1year = seconds_of_30days * 12;

    /**
     * 取得当前年
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 取得当前月
     */
    public static int getMonth() {
        // Calendar.MONTH counts from 0, so adding one gives 1 to 12; this is the same 1-based
        // month that isAfterToday and isAfterThisMonth compare against.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 取得当前日期是多少号
     */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 取得当前小时数（24小时制）
     *
     * @return
     */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 取得当前分钟数
     *
     * @return
     */
    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    /**
     * 根据出生日期计算年龄
     *
     * @param birthday
     * @return
     */
    public static int getAge(Date birthday) {
        Calendar cal = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        // Returned unchanged, as 0, when birthday is null.
        int age = 0;
        if (birthday != null) {
            cal.setTime(new Date());
            born.setTime(birthday);
            // A birthday later than the current moment yields -1 instead of an age.
            if (born.after(cal)) {
                return -1;
            } else {
                // Starts from the difference in calendar years and lowers it by one if this year's
                // birthday has not come yet: the birth date is moved into the current year and its
                // day of year is compared with today's. For example, born on day 160 and today is
                // day 60 gives one less than the year difference. A 29 February birth date moved
                // into a non-leap year is rolled by the lenient Calendar to 1 March.
                age = cal.get(Calendar.YEAR) - born.get(Calendar.YEAR);
                int nowDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
                born.set(Calendar.YEAR, cal.get(Calendar.YEAR));
                int bornDayOfYear = born.get(Calendar.DAY_OF_YEAR);
                System.out.println("nowDayOfYear:" + nowDayOfYear + " bornDayOfYear:" + bornDayOfYear);
                if (nowDayOfYear < bornDayOfYear) {
                    age -= 1;
                }

            }

        }
        return age;
    }

    /**
     * 返回当前星期
     */
    public static String getWeek() {
        String week[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives 0 to 6,
        // which indexes the array that starts with 星期日; the clamp keeps the index from going below
        // zero.
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index < 0) {
            week_index = 0;
        }

        return week[week_index];

    }

    /**
     * 返回日期的星期
     */
    public static String getWeek(long date) {
        String week[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        // Same mapping as getWeek(), but for a millisecond timestamp instead of the current time.
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index < 0) {
            week_index = 0;
        }

        return week[week_index];

    }

    /**
     * 得到某一天为星期几
     *
     * @param date
     * @return
     */
    public static String getWeekday(String date)// 必须yyyy-MM-dd
    {
        // 再转换为时间
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sd.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The E pattern gives the abbreviated day-of-week name in the default locale, so the text
        // follows the device language, unlike the fixed Chinese names of getWeek.
        SimpleDateFormat sdw = new SimpleDateFormat("E");
        return sdw.format(d);
    }

    /**
     * 根据SimpleDateFormat返回时间
     */
    public static String getTime(SimpleDateFormat sdf) {
        // The caller's formatter supplies the pattern, time zone and locale.
        return sdf.format(new Date());
    }

    /**
     * 获取当前时间戳，示例：1518777600000
     *
     * @return
     */
    public static long getCurrentTimeMillis() {
        long time = System.currentTimeMillis();
        return time;
    }

    /**
     * 将 “2017-03-01” 或 “2017-03-01 12:11:10”类型日期格式转换为时间戳
     *
     * @param date_str
     * @param format
     * @return 返回示例：1518777600000
     */
    public static long date2TimeStamp(String date_str, String format) {
        // Stays 0 when parsing fails for any reason, including an invalid pattern or a null
        // string. Callers such as getTimeRange then measure from the epoch.
        long time = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            time = sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * 将时间戳转化为指定格式的日期
     *
     * @param seconds
     * @return
     */
    public static String timeStamp2Date(long seconds, String format) {
        // The value is read as milliseconds since the epoch, as new Date takes it. A null or empty
        // format falls back to yyyy-MM-dd HH:mm:ss.
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(seconds));
    }

    /**
     * 格式化日期字符串
     *
     * @param dateStr
     * @return
     */
    public static String getFormatDate(String dateStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date;
        String timeStr = "";
        try {
            // Parsing and formatting with the same pattern normalizes the input: the default
            // lenient parser rolls out-of-range fields over, so a month of 13 comes back as
            // January of the next year. A string that does not match the pattern gives an empty
            // result.
            date = sdf.parse(dateStr);
            timeStr = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    public static String getFormatDate(String dateStr, String dateStrFormat, String format) {
        // If dateStr does not match dateStrFormat, timeStamp is 0 and the output is the epoch moment
        // in format.
        long timeStamp = date2TimeStamp(dateStr, dateStrFormat);
        String formattedDate = timeStamp2Date(timeStamp, format);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date;
        String timeStr = "";
        try {
            // Round trip through the target pattern: it returns formattedDate normalized by that
            // pattern, or an empty string when the pattern cannot parse its own output.
            date = sdf.parse(formattedDate);
            timeStr = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    public static boolean isAfterToday(int year, int month, int currentday) {
        boolean isAftertoday = true;
        // Compares field by field with the current date. A later year, a later month in this year,
        // or a day on or after today in this month returns true, so today itself counts as after.
        // month is 1-based.
        if (year <= getYear()) {
            if (year == getYear()) {
                if (month <= getMonth()) {
                    if (month == getMonth()) {
                        if (currentday < getDay()) {
                            isAftertoday = false;
                        }
                    } else {
                        isAftertoday = false;
                    }
                }
            } else {
                isAftertoday = false;
            }
        }
        return isAftertoday;
    }

    public static boolean isAfterThisMonth(int year, int month) {
        boolean isAfteryear = true;
        // True for any later year, or, in the current year, for any month from the current one
        // onwards.
        if (year <= getYear()) {
            if (year == getYear()) {
                if (month < getMonth()) {
                    isAfteryear = false;
                }
            } else {

                isAfteryear = false;
            }
        }
        return isAfteryear;
    }


    public static String getConvertMonth(String month) {
        String year_month_array[] = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

        String s = "";
        try {
            // Maps "1" through "12" to 一月 through 十二月. A non-numeric string or a number outside 1
            // to 12 throws inside the try, and the method returns an empty string.
            int numberMonth = Integer.valueOf(month);
            s = year_month_array[numberMonth - 1];

        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * 获取两个时间的时间差，外部调用只要传入时间戳就可以计算出时间差，单位为秒
     *
     * @param mStartMillis
     * @param mEndMillis
     * @return
     */
    public static long getMillisTime(long mStartMillis, long mEndMillis) {
        long timeStart = 0;
        long timeEnd = 0;
        // Both instants are formatted to whole seconds and parsed back, which drops their
        // milliseconds before subtracting. Start 1500 ms and end 3400 ms become 1000 and 3000,
        // giving 2 seconds, where 1900 / 1000 would give 1. The result is negative when the end is
        // before the start.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mStartMillis);
        String start = formatter.format(calendar.getTime());
        calendar.setTimeInMillis(mEndMillis);
        String end = formatter.format(calendar.getTime());
        try {
            timeStart = formatter.parse(start).getTime();
            timeEnd = formatter.parse(end).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (timeEnd - timeStart) / 1000;
    }

    /**
     * 显示时间差，后接endTips：
     * 1.一分钟内，显示“XX”秒数
     * 2.大于一分钟，小于半小时，显示“XX分钟”
     * 3.大于半小时，小于一小时，显示“半小时”
     * 4.大于一小时，小于一天，显示“XX小时”
     * 5.大于一天，小于15天，显示“XX天”
     * 6.大于15天，小于30天，显示“半个月”
     * 7.大于30天，小于180天，显示“XX月”
     * 8.大于180天，小于一年，显示“半年”
     * 9.超出一年的，显示“XX年”
     *
     * @param mTime
     */
    public static String getTimeRange(String mTime, String endTips) {
        String currentTime = "";

        if (!TextUtils.isEmpty(mTime)) {
            Date nowTime = null;
            Date startTime = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String dataStrNew = sdf.format(curDate);
            try {
                // Now and the input are both cut to whole seconds by the same pattern, so the gap
                // is a whole number of seconds. An unparseable mTime becomes timestamp 0 and is
                // measured from the epoch.
                curDate = sdf.parse(dataStrNew);
                Date mTimeDate = new Date(date2TimeStamp(mTime, "yyyy-MM-dd HH:mm:ss"));
                String dataStrNewStart = sdf.format(mTimeDate);
                startTime = sdf.parse(dataStrNewStart);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (startTime != null) {
                nowTime = curDate;
                long time = (nowTime.getTime() - startTime.getTime()) / 1000;
                // The absolute value gives a future time the same label as a past time at the same
                // distance.
                int abs = (int) Math.abs(time);
                if (abs < seconds_of_1minute) {// 1分钟内显示秒数
                    // Under a minute the bare number of seconds is followed directly by endTips,
                    // with no unit.
                    currentTime = abs + endTips;
                } else if (abs < seconds_of_30minutes) {// 大于一分钟，小于半小时显示分钟
                    // Counts are truncated by integer division: 119 seconds gives 1分钟 and 5400
                    // seconds gives 1小时.
                    int n = abs / seconds_of_1minute;
                    currentTime = n + "分钟" + endTips;
                } else if (abs < seconds_of_1hour) {// 大于半小时，小于一小时显示
                    currentTime = "半小时" + endTips;
                } else if (abs < seconds_of_1day) {// 大于一小时，小于一天显示
                    int n = abs / seconds_of_1hour;
                    currentTime = n + "小时" + endTips;
                } else if (abs < seconds_of_15days) {// 大于一天，小于15天，显示
                    int n = abs / seconds_of_1day;
                    currentTime = n + "天" + endTips;
                } else if (abs < seconds_of_30days) {// 大于15天，小于30天
                    currentTime = "半个月" + endTips;
                } else if (abs < seconds_of_6months) {// 大于30天，小于180天
                    // With 30-day months, 40 days gives 1月, and 200 days falls between 180 and 360
                    // days and so shows 半年 in the next branch.
                    int n = abs / seconds_of_30days;
                    currentTime = n + "月" + endTips;
                } else if (abs < seconds_of_1year) {// 大于180天，小于一年
                    currentTime = "半年" + endTips;
                } else if (abs >= seconds_of_1year) {// 大于一年
                    int n = abs / seconds_of_1year;
                    currentTime = n + "年" + endTips;
                }
            }

        }
        return currentTime;
    }

    /**
     * 显示时间：消息会话列表或群聊天天界面，
     * 1.一分钟内发的，显示“刚刚”
     * 2.大于一分钟，小于一小时，显示“XX分钟前”
     * 3.大于一小时，小于一天的，显示“XX小时前”
     * 4.超出一天的，显示“MM/dd HH:mm”
     * 5.超出一年的，显示“yyyy/MM/dd HH:mm”
     *
     * @param mTime
     */
    public static String getTimeRange(String mTime) {
        String currentTime = "";
        if (!TextUtils.isEmpty(mTime)) {
            Date nowTime = null;
            Date startTime = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String dataStrNew = sdf.format(curDate);
            try {
                curDate = sdf.parse(dataStrNew);
                Date mTimeDate = new Date(date2TimeStamp(mTime, "yyyy-MM-dd HH:mm:ss"));
                String dataStrNewStart = sdf.format(mTimeDate);
                startTime = sdf.parse(dataStrNewStart);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The calendar fields of the input time feed the absolute formats used from one day
            // onwards.
            Calendar calendar_day = Calendar.getInstance();
            calendar_day.setTime(startTime);
            int dateYear = calendar_day.get(Calendar.YEAR);
            int dateMonth = calendar_day.get(Calendar.MONTH) + 1;
            int dateDay = calendar_day.get(Calendar.DAY_OF_MONTH);
            int dateHour = calendar_day.get(Calendar.HOUR_OF_DAY);
            int dateMinute = calendar_day.get(Calendar.MINUTE);
            int dateSecond = calendar_day.get(Calendar.SECOND);

            if (startTime != null) {
                nowTime = curDate;
                long time = (nowTime.getTime() - startTime.getTime()) / 1000;
                int abs = (int) Math.abs(time);
                // Under a minute the label is 刚刚; up to an hour and up to a day the counts are
                // truncated, so 119 seconds gives 1分钟前.
                if (abs < seconds_of_1minute) {// 1分钟内显示刚刚,小于一分钟
                    currentTime = "刚刚";
                } else if (abs < seconds_of_1hour) {// 大于一分钟，小于小时显示分钟
                    int n = abs / seconds_of_1minute;
                    currentTime = n + "分钟前";
                } else if (abs < seconds_of_1day) {// 大于一小时，小于一天显示
                    int n = abs / seconds_of_1hour;
                    currentTime = n + "小时前";
                } else if (abs < seconds_of_1year) {// 大于一天，小于12月,  MM/dd HH:mm
                    // From one day up to the 360-day year the result is zero-padded MM/dd HH:mm,
                    // such as 03/05 09:07; from 360 days on, the year is put in front.
                    currentTime = String.format("%02d/%02d", dateMonth, dateDay) + " " + String.format("%02d:%02d", dateHour, dateMinute);
                } else if (abs >= seconds_of_1year) {// 大于一年， yyyy/MM/dd HH:mm
                    currentTime = dateYear + "/" + String.format("%02d/%02d", dateMonth, dateDay) + " " + String.format("%02d:%02d", dateHour, dateMinute);
                }
            }
        }
        return currentTime;
    }

    /**
     * 根据秒数转为时分秒格式，如85秒 转成 00：01：25
     *
     * @param seconds
     * @return
     */
    public static String formatLongToTimeStr(Long seconds) {
        int hour = 0;
        int minute = 0;
        int second = seconds.intValue();
        // Worked case: 3725 seconds gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, so
        // the result is 01：02：05.
        if (second > 59) {
            minute = second / 60;
            second %= 60;
        }
        if (minute > 59) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = "";
        String timeLengthText01="";
        String timeLengthText02="";
        String timeLengthText03="";
        if (second < 10) {
            timeLengthText01 = "0" + second;
        } else {
            timeLengthText01 = second + "";
        }
        if (minute < 10) {
            timeLengthText02 = "0" + minute;
        } else {
            timeLengthText02 = minute + "";
        }
        if (hour < 10) {
            timeLengthText03 = "0" + hour;
        } else {
            timeLengthText03 = hour + "";
        }
        // The fields are joined with the full-width colon. Hours of 100 or more print with all
        // their digits.
        strtime = timeLengthText03+ "：" + timeLengthText02 + "：" + timeLengthText01;
        return strtime;
    }

    public static String getMonthAndDay(String date) {
        String month_date_time = "";
        // The input must match yyyy-MM-dd HH:mm:ss; the same pattern is used by
        // getMinuteAndSecond, getHourAndMinute and the string overloads of getMinute, getSecond
        // and getYear.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date_birthday = null;
        try {
            date_birthday = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar_day = Calendar.getInstance();
        calendar_day.setTime(date_birthday);
        int dateYear = calendar_day.get(Calendar.YEAR);
        int dateMonth = calendar_day.get(Calendar.MONTH) + 1;
        int dateDay = calendar_day.get(Calendar.DAY_OF_MONTH);
        // Month and day are not zero-padded, giving for example 3月5日.
        month_date_time = dateMonth + "月" + dateDay + "日";
        return month_date_time;
    }

    public static String getMinuteAndSecond(String date) {
        String minute_second_time = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date_birthday = null;
        try {
            date_birthday = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar_day = Calendar.getInstance();
        calendar_day.setTime(date_birthday);
        int dateMinute = calendar_day.get(Calendar.MINUTE);
        int dateSecond = calendar_day.get(Calendar.SECOND);

        // Not padded: 5 minutes and 7 seconds gives 5:7, unlike the %02d output of
        // getHourAndMinute.
        minute_second_time = dateMinute + ":" + dateSecond;
        return minute_second_time;
    }

    public static String getHourAndMinute(String date) {
        String hour_minute_time = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date_birthday = null;
        try {
            date_birthday = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar_day = Calendar.getInstance();
        calendar_day.setTime(date_birthday);
        int dateMinute = calendar_day.get(Calendar.MINUTE);
        int dateHour = calendar_day.get(Calendar.HOUR_OF_DAY);

        hour_minute_time = String.format("%02d:%02d", dateHour, dateMinute);
        return hour_minute_time;
    }

    public static int getMinute(String date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date_birthday = null;
        try {
            date_birthday = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar_day = Calendar.getInstance();
        calendar_day.setTime(date_birthday);
        int dateMinute = calendar_day.get(Calendar.MINUTE);
        return dateMinute;
    }

    public static int getSecond(String date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date_birthday = null;
        try {
            date_birthday = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar_day = Calendar.getInstance();
        calendar_day.setTime(date_birthday);
        int dateSecond = calendar_day.get(Calendar.SECOND);

        return dateSecond;
    }

    public static int getYear(String date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date_birthday = null;
        try {
            date_birthday = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar_day = Calendar.getInstance();
        calendar_day.setTime(date_birthday);
        int dateYear = calendar_day.get(Calendar.YEAR);

        return dateYear;
    }
}
