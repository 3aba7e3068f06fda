/*
 * Carries the kind argument of a Tauri command; it starts as "light".
 */
package com.welberia.kinoclass.runtime;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class HapticArgs {

    private String kind = "light";

    public final String getKind() {
        return this.kind;
    }

    public final void setKind(String kind) {
        this.kind = kind;
    }
}
