/*
 * Hands out one lazily created shared factory whose getTranslator maps a language code to a new
 * YahooTranslator: "pt" gives Portuguese, while "en" and every other code give English.
 */
package com.jaldemex.weatherguinebissau.lang;

public class TranslatorFactory
{
    protected static TranslatorFactory instance;

    public static TranslatorFactory getInstance() {
        if (instance == null) instance = new TranslatorFactory();
        return instance;
    }

    /**
     * A null localeLang throws NullPointerException from the string switch.
     */
    public YahooTranslator getTranslator(String localeLang) {
        YahooTranslator translator;
        switch (localeLang) {
            case "pt":
                translator = new PTYahooTranslator();
                break;
            case "en":
                translator = new ENYahooTranslator();
                break;
            default:
                translator = new ENYahooTranslator();
                break;
        }
        return translator;
    }

}
