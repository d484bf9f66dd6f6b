/*
 * Base for the language tables: subclasses supply getDayOfWeek and conditionForCode, and the two
 * concrete methods here turn an English weekday abbreviation or a yyyy-MM-dd date string into a
 * Calendar day constant and pass it to getDayOfWeek.
 */
package com.jaldemex.weatherguinebissau.lang;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class YahooTranslator
{
    /**
     * Package-private abstract methods, so only classes in this package can implement them.
     */
    abstract String getDayOfWeek(int value);
    abstract String conditionForCode(int code);

    /**
     * Expects case-sensitive three-letter English abbreviations; for example, "Mon" maps to
     * getDayOfWeek(Calendar.MONDAY). Any other input returns "".
     */
    public String getDateOfWeek(String day) {
        String translatedDayOfWeek = "";
        // A null day throws NullPointerException from the string switch rather than returning "".
        switch (day) {
            case "Mon":
                translatedDayOfWeek = getDayOfWeek(Calendar.MONDAY);
                break;
            case "Tue":
                translatedDayOfWeek = getDayOfWeek(Calendar.TUESDAY);
                break;
            case "Wed":
                translatedDayOfWeek = getDayOfWeek(Calendar.WEDNESDAY);
                break;
            case "Thu":
                translatedDayOfWeek = getDayOfWeek(Calendar.THURSDAY);
                break;
            case "Fri":
                translatedDayOfWeek = getDayOfWeek(Calendar.FRIDAY);
                break;
            case "Sat":
                translatedDayOfWeek  = getDayOfWeek(Calendar.SATURDAY);
                break;
            case "Sun":
                translatedDayOfWeek  = getDayOfWeek(Calendar.SUNDAY);
                break;
        }
        return translatedDayOfWeek;
    }

    /**
     * Parses with the device's default locale and time zone; on a parse failure the stack trace is
     * printed and date keeps its initial value, the current time, so today's weekday is returned.
     */
    public String dateToWeekday(String dateStr) {
        Date date = new Date();
        SimpleDateFormat date_format = new SimpleDateFormat ("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            date = date_format.parse (dateStr);
        } catch (Exception e) {
            e.printStackTrace ();
        }
        calendar.setTime (date);
        int day_of_week = calendar.get (Calendar.DAY_OF_WEEK);
        return getDayOfWeek(day_of_week);
    }
}
