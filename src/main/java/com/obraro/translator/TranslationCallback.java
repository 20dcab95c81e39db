package com.obraro.translator;

/**
 * Receives the translation server's answer on the main thread: null when the request failed.
 */
public interface TranslationCallback {
    void onTranslated(DataModel translation);
}
