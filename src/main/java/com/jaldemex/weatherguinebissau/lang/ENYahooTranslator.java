/*
 * Gives English display text for Calendar day-of-week constants and for numeric condition codes,
 * as the English YahooTranslator that TranslatorFactory returns for "en" and for any unrecognised
 * language. Both methods are plain switches over constants with no state, so one instance can be
 * reused freely, and any value without a case returns the empty string.
 */
package com.jaldemex.weatherguinebissau.lang;

import java.util.Calendar;

public class ENYahooTranslator extends YahooTranslator
{

    /**
     * Keys are the Calendar.SUNDAY to Calendar.SATURDAY constants, 1 to 7; any other int, such as
     * a zero-based index, returns "".
     */
    @Override
    public String getDayOfWeek(int value) {
        String day = "";
        switch (value) {
            case Calendar.SUNDAY:
                day = "Sunday";
                break;
            case Calendar.MONDAY:
                day = "Monday";
                break;
            case Calendar.TUESDAY:
                day = "Tuesday";
                break;
            case Calendar.WEDNESDAY:
                day = "Wednesday";
                break;
            case Calendar.THURSDAY:
                day = "Thursday";
                break;
            case Calendar.FRIDAY:
                day = "Friday";
                break;
            case Calendar.SATURDAY:
                day = "Saturday";
                break;
        }
        // Never null: a value with no case keeps the initial "".
        return day;
    }

    /**
     * Covers codes 2 to 47 and 3200; codes 0 and 1, negatives and any other value fall through to
     * the initial "", the same text 3200 returns explicitly, so a caller cannot tell an unmatched
     * code from 3200 by the result.
     */
    @Override
    public String conditionForCode(int code) {
        String result = "";
        switch (code) {
            case(2):
                result = "Tornado";
                break;
            case(3):
                result = "Tropical Storm";
                break;
            case(4):
                result = "Thunderstorms";
                break;
            case(5):
                result = "Severe Storms";
                break;
            // Returns the same text as code 4; other pairs repeat in the same way (11 and 12, 27
            // and 28, 33 and 34, 38 and 39, 41 and 43), so a label cannot be mapped back to a
            // single code.
            case(6):
                result = "Thunderstorms";
                break;
            case(7):
                result = "Mixed Rain and Snow";
                break;
            case(8):
                result = "Mixed Rain and Showers";
                break;
            case(9):
                result = "Mixed Snow and Hail";
                break;
            case(10):
                result = "Freezing Drizzle";
                break;
            case(11):
                result = "Drizzle";
                break;
            case(12):
                result = "Drizzle";
                break;
            case(13):
                result = "Snow Flurries";
                break;
            case(14):
                result = "Light Snow Showers";
                break;
            case(15):
                result = "Blowing Snow";
                break;
            case(16):
                result = "Snow";
                break;
            case(17):
                result = "Hail";
                break;
            case(18):
                result = "Sleet";
                break;
            case(19):
                result = "Dust";
                break;
            case(20):
                result = "Foggy";
                break;
            case(21):
                result = "Haze";
                break;
            case(22):
                result = "Smoky";
                break;
            case(23):
                result = "Strong Winds";
                break;
            case(24):
                result = "Windy";
                break;
            case(25):
                result = "Cold";
                break;
            case(26):
                result = "Cloudy";
                break;
            case(27):
                result = "Mostly Cloudy";
                break;
            case(28):
                result = "Mostly Cloudy";
                break;
            // Codes 29, 30 and 44 all give "Partly Cloudy".
            case(29):
                result = "Partly Cloudy";
                break;
            case(30):
                result = "Partly Cloudy";
                break;
            case(31):
                result = "Clear Night";
                break;
            // Each entry is the English text of the same case in PTYahooTranslator. Keep the two
            // tables aligned when editing either.
            case(32):
                result = "Clear Sky";
                break;
            case(33):
                result = "Fair";
                break;
            case(34):
                result = "Fair";
                break;
            case(35):
                result = "Mixed Rain and Hail";
                break;
            case(36):
                result = "Hot Day";
                break;
            case(37):
                result = "Isolated Thunderstorms";
                break;
            case(38):
                result = "Scattered Thunderstorms";
                break;
            case(39):
                result = "Scattered Thunderstorms";
                break;
            case(40):
                result = "Showers";
                break;
            case(41):
                result = "Heavy Snow";
                break;
            case(42):
                result = "Scattered Snow Showers";
                break;
            case(43):
                result = "Heavy Snow";
                break;
            case(44):
                result = "Partly Cloudy";
                break;
            case(45):
                result = "Drizzle and Thunderstorms";
                break;
            case(46):
                result = "Snow Showers";
                break;
            case(47):
                result = "Isolated Drizzle and Thunderstorms";
                break;
            case(3200):
                result = "";
                break;
        }
        // Callers should test for "" rather than null, since unmatched codes and 3200 both give
        // the empty string.
        return result;
    }


}
