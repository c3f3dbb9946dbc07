package com.eldatia.lite.bean;

/**
 * Result of a text translation: an int status code and the translated string, readable and
 * settable with no checks.
 */
public final class TranslateResult {
    private int code;
    private String translatedText;
    public final int getCode() {
        return this.code;
    }
    public final void setCode(int code) {
        this.code = code;
    }
    public final String getTranslatedText() {
        return this.translatedText;
    }
    public final void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }
}
