/*
 * Carries the disabled flag argument of a Tauri command; the flag starts false.
 */
package com.welberia.kinoclass.runtime;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class IdleTimerArgs {

    private boolean disabled;

    public final boolean getDisabled() {
        return this.disabled;
    }

    public final void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
