package org.lanraro.turbocharge.cross_cutting.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarHelper {

    /**
     * Month comes first, as in the retry date that UpdateModel reads back. The year comes last, so
     * comparing the strings as text does not order dates. Use compare() instead.
     */
    private static String DATE_FORMAT = "MM/dd/yyyy";

    /**
     * Returns the date one week from now in the default time zone.
     */
    public static String getNextWeekDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        Date nextWeekDate = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        String nextWeekDateAsString = dateFormat.format(nextWeekDate);
        return nextWeekDateAsString;
    }

    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        String currentDateAsString = dateFormat.format(currentDate);
        return currentDateAsString;
    }

    /**
     * Parses both strings and returns a negative, zero or positive result. Throws if either string
     * does not match DATE_FORMAT.
     */
    public static int compare(String date1Str, String date2Str) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Date date1 = sdf.parse(date1Str);
        Date date2 = sdf.parse(date2Str);
        return date1.compareTo(date2);
    }
}
