/*
 * Carries the style argument of a Tauri command; it starts as "system".
 */
package com.welberia.kinoclass.runtime;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class InterfaceStyleArgs {

    private String style = "system";

    public final String getStyle() {
        return this.style;
    }

    public final void setStyle(String style) {
        this.style = style;
    }
}
