package com.welberia.kinoclass.runtime;

import java.util.List;

import app.tauri.annotation.InvokeArg;
import kotlin.collections.CollectionsKt;

/**
 * Invoke argument holder for the caption overlay; lines stay empty and the rest null, which keeps
 * the overlay's current value, unless the payload sets them.
 */
@InvokeArg
public final class PipCaptionsArgs {

    private List<PipCaptionLine> lines = CollectionsKt.emptyList();

    private Float scale;

    private Boolean showTranslation;

    private String waitingText;

    public final List<PipCaptionLine> getLines() {
        return this.lines;
    }

    public final void setLines(List<PipCaptionLine> lines) {
        this.lines = lines;
    }

    public final Float getScale() {
        return this.scale;
    }

    public final void setScale(Float scale) {
        this.scale = scale;
    }

    public final Boolean getShowTranslation() {
        return this.showTranslation;
    }

    public final void setShowTranslation(Boolean showTranslation) {
        this.showTranslation = showTranslation;
    }

    public final String getWaitingText() {
        return this.waitingText;
    }

    public final void setWaitingText(String waitingText) {
        this.waitingText = waitingText;
    }
}
