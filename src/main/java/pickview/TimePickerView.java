package pickview;

import android.content.Context;

import com.ralbemex.plugin.yocial_square.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Picks a date and time on year, month, day, hour and minute wheels (layout pickerview_time).
 * Submit reports it as "yyyy-MM-dd HH:mm:ss" (seconds always 00), the form the server stores
 * beginDate and endDate in.
 */
public class TimePickerView extends BasePickerView {

    /** ALL: year, month, day, hour and minute. */
    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String date);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHour;
    private final WheelView wvMinute;
    private int startYear;
    private boolean dataLimit;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context, R.layout.pickerview_time);
        wvYear = find(R.id.year);
        wvMonth = find(R.id.month);
        wvDay = find(R.id.day);
        wvHour = find(R.id.hour);
        wvMinute = find(R.id.min);
        wvMonth.setItems(numbers(1, 12, R.string.pickerview_month));
        wvHour.setItems(numbers(0, 23, R.string.pickerview_hours));
        wvMinute.setItems(numbers(0, 59, R.string.pickerview_minutes));
        WheelView.OnItemSelectedListener monthChanged = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wvYear.setOnItemSelectedListener(monthChanged);
        wvMonth.setOnItemSelectedListener(monthChanged);
        Calendar now = Calendar.getInstance();
        setRange(now.get(Calendar.YEAR), now.get(Calendar.YEAR));
    }

    private List<String> numbers(int from, int to, int labelRes) {
        String label = context.getString(labelRes);
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.getDefault(), "%02d", i) + label);
        }
        return list;
    }

    /** With the limit on, the day wheel offers only the days of the chosen month; else 1 to 31. */
    public void setDataLimit(boolean dataLimit) {
        this.dataLimit = dataLimit;
        updateDays();
    }

    /** The years offered, both ends included. */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        wvYear.setItems(numbers(startYear, endYear, R.string.pickerview_year));
        updateDays();
    }

    /** Turns the wheels to {@code date} (a year outside the range stops at the nearest end). */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        wvYear.setCurrentItem(c.get(Calendar.YEAR) - startYear);
        wvMonth.setCurrentItem(c.get(Calendar.MONTH));
        updateDays();
        wvDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        wvHour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        wvMinute.setCurrentItem(c.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHour.setCyclic(cyclic);
        wvMinute.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1,
                wvHour.getCurrentItem(), wvMinute.getCurrentItem(), 0);
        return c;
    }

    private void updateDays() {
        int days = dataLimit ? selected().getActualMaximum(Calendar.DAY_OF_MONTH) : 31;
        wvDay.setItems(numbers(1, days, R.string.pickerview_day));
    }

    @Override
    protected void onSubmit() {
        if (timeSelectListener != null) {
            Calendar c = selected();
            c.add(Calendar.DAY_OF_MONTH, wvDay.getCurrentItem());
            timeSelectListener.onTimeSelect(new SimpleDateFormat(FORMAT, Locale.getDefault()).format(c.getTime()));
        }
    }

    private static Date parse(String date) throws ParseException {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(date);
    }

    /** False when {@code date} lies before the current minute, or is not a date of this form. */
    public boolean checkDateRight(String date) {
        Calendar minute = Calendar.getInstance();
        minute.set(Calendar.SECOND, 0);
        minute.set(Calendar.MILLISECOND, 0);
        try {
            return !parse(date).before(minute.getTime());
        } catch (ParseException e) {
            return false;
        }
    }

    /** False when {@code end} lies before {@code start}, or either is not a date of this form. */
    public boolean checkDateRangeRight(String start, String end) {
        try {
            return !parse(end).before(parse(start));
        } catch (ParseException e) {
            return false;
        }
    }
}
