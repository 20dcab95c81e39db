package com.obraro.translator;

/**
 * One saved translation, as Gson stores it: the text typed and its result.
 */
public class TranslationModel {
    public String source;
    public String target;

    public TranslationModel(String source, String target) {
        this.source = source;
        this.target = target;
    }

    /**
     * The list screen shows an entry as its text above its result.
     */
    @Override
    public String toString() {
        return source + "\n" + target;
    }
}
