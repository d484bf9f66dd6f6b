/*
 * Checks the language layer: TranslatorFactory gives the Portuguese Yahoo translator for "pt" and
 * the English one for any other code. The tests then check weekday names from abbreviations and
 * dates, and condition names from codes. Unknown input gives an empty string rather than null.
 */
package com.jaldemex.weatherguinebissau.lang;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TranslatorTest {
    private final TranslatorFactory factory = TranslatorFactory.getInstance();

    @Test
    public void factoryGivesPortugueseForPtAndEnglishForAnythingElse() {
        assertTrue(factory.getTranslator("pt") instanceof PTYahooTranslator);
        assertTrue(factory.getTranslator("en") instanceof ENYahooTranslator);
        assertTrue(factory.getTranslator("fr") instanceof ENYahooTranslator);
    }

    @Test
    public void weekdays() {
        YahooTranslator pt = factory.getTranslator("pt");
        assertEquals("Segunda", pt.getDateOfWeek("Mon"));
        assertEquals("Sabado", pt.getDateOfWeek("Sat"));
        assertEquals("Domingo", pt.getDateOfWeek("Sun"));
        // The abbreviation is matched case-sensitively, so "mon" gives an empty string.
        assertEquals("", pt.getDateOfWeek("mon"));
        assertEquals("Terça", pt.dateToWeekday("2026-12-15"));
        String today = new SimpleDateFormat("EEE", Locale.US).format(new Date());
        // A date not in yyyy-MM-dd form falls back to today's weekday.
        assertEquals(pt.getDateOfWeek(today), pt.dateToWeekday("15/12/2026"));
    }

    @Test
    public void conditions() {
        assertEquals("Ceu Limpo", new PTYahooTranslator().conditionForCode(32));
        assertEquals("Clear Sky", new ENYahooTranslator().conditionForCode(32));
        assertEquals("Thunderstorms", new ENYahooTranslator().conditionForCode(4));
        assertEquals("Monday", new ENYahooTranslator().getDateOfWeek("Mon"));
        assertEquals("Trovoadas", new PTYahooTranslator().conditionForCode(4));
        // A code with no name gives an empty string.
        assertEquals("", new PTYahooTranslator().conditionForCode(3200));
    }
}
