package com.welberia.kinoclass.runtime;

import app.tauri.annotation.InvokeArg;

/**
 * One caption line: the transcript text and its translation, each empty unless the payload sets it.
 */
@InvokeArg
public final class PipCaptionLine {

    private String text = "";

    private String translation = "";

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getTranslation() {
        return this.translation;
    }

    public final void setTranslation(String translation) {
        this.translation = translation;
    }
}
