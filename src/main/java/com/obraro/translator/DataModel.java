package com.obraro.translator;

import java.util.List;

/**
 * The translation server's answer, as Gson reads it: {"data":{"translations":[{"translatedText":…}]}}.
 */
public class DataModel {
    public Data data;

    public static class Data {
        public List<Translation> translations;
    }

    public static class Translation {
        public String translatedText;
    }
}
