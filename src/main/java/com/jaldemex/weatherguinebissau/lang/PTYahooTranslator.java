/*
 * Gives Portuguese display text for Calendar day-of-week constants and numeric condition codes, as
 * the YahooTranslator that TranslatorFactory returns for "pt". Its cases and its repeated-text
 * pairs match ENYahooTranslator code for code, and unmatched values return "". Strings are
 * returned exactly as written, so "Terça" needs the source file compiled in an encoding that keeps
 * ç.
 */
package com.jaldemex.weatherguinebissau.lang;

import java.util.Calendar;

public class PTYahooTranslator extends YahooTranslator
{

    /**
     * Weekdays use short forms, such as Segunda for Calendar.MONDAY, value 2; values outside 1 to
     * 7 return "".
     */
    @Override
    public String getDayOfWeek(int value) {
        String day = "";
        switch (value) {
            case Calendar.SUNDAY:
                day = "Domingo";
                break;
            case Calendar.MONDAY:
                day = "Segunda";
                break;
            case Calendar.TUESDAY:
                day = "Terça";
                break;
            case Calendar.WEDNESDAY:
                day = "Quarta";
                break;
            case Calendar.THURSDAY:
                day = "Quinta";
                break;
            case Calendar.FRIDAY:
                day = "Sexta";
                break;
            case Calendar.SATURDAY:
                day = "Sabado";
                break;
        }
        return day;
    }

    /**
     * Same layout as the English table: codes 2 to 47 and 3200 have cases, 3200 and every
     * unmatched code give "", and the result is never null.
     */
    @Override
    public String conditionForCode(int code) {
        String result = "";
        switch (code) {
            case(2):
                result = "Tornado";
                break;
            case(3):
                result = "Tempestade Tropical";
                break;
            case(4):
                result = "Trovoadas";
                break;
            case(5):
                result = "Tempestades Severas";
                break;
            // Same text as code 4, as in the English table; the other repeats are 11 and 12, 27
            // and 28, 33 and 34, 38 and 39, 41 and 43.
            case(6):
                result = "Trovoadas";
                break;
            case(7):
                result = "Chuva Mista e Neve";
                break;
            case(8):
                result = "Chuva Mista e Aguaceiro";
                break;
            case(9):
                result = "Neve Misturada e Granizo";
                break;
            case(10):
                result = "Chuvisco Gelado";
                break;
            case(11):
                result = "Chuviscos";
                break;
            case(12):
                result = "Chuviscos";
                break;
            case(13):
                result = "Flocos de Neve";
                break;
            case(14):
                result = "Nevascas Leves";
                break;
            case(15):
                result = "Soprando Neve";
                break;
            case(16):
                result = "Neve";
                break;
            case(17):
                result = "Saraiva";
                break;
            case(18):
                result = "Granizo";
                break;
            case(19):
                result = "Poeira";
                break;
            case(20):
                result = "Nebuloso";
                break;
            case(21):
                result = "Neblina";
                break;
            case(22):
                result = "Cheio de Fumo";
                break;
            case(23):
                result = "Ventos Fortes";
                break;
            case(24):
                result = "Ventania";
                break;
            case(25):
                result = "Frio";
                break;
            case(26):
                result = "Nublado";
                break;
            case(27):
                result = "Completamente Nublado";
                break;
            case(28):
                result = "Completamente Nublado";
                break;
            // Codes 29, 30 and 44 all give "Parcialmente Nublado".
            case(29):
                result = "Parcialmente Nublado";
                break;
            case(30):
                result = "Parcialmente Nublado";
                break;
            case(31):
                result = "Noite Clara";
                break;
            // ENYahooTranslator gives the English text of each case here.
            case(32):
                result = "Ceu Limpo";
                break;
            case(33):
                result = "Bom Tempo";
                break;
            case(34):
                result = "Bom Tempo";
                break;
            case(35):
                result = "Chuva Misturada com Granizo";
                break;
            case(36):
                result = "Dia Quente";
                break;
            case(37):
                result = "Trovoadas Isoladas";
                break;
            case(38):
                result = "Trovoadas Dispersas";
                break;
            case(39):
                result = "Trovoadas Dispersas";
                break;
            case(40):
                result = "Aguaceiros";
                break;
            case(41):
                result = "Neve Pesada";
                break;
            case(42):
                result = "Aguaceiros de Neve Dispersos";
                break;
            case(43):
                result = "Neve Pesada";
                break;
            case(44):
                result = "Parcialmente Nublado";
                break;
            case(45):
                result = "Chuviscos e Trovoadas";
                break;
            case(46):
                result = "Aguaceiros de neve";
                break;
            case(47):
                result = "Chuviscos e Trovoadas Isoladas";
                break;
            // Explicit case whose result equals the default, as in ENYahooTranslator.
            case(3200):
                result = "";
                break;
        }
        return result;
    }


}
