/*
 * Carries the requested status bar style for a Tauri invoke call, filled in through the InvokeArg
 * mapping. It defaults to "auto" when the caller sends no style.
 */
package com.welberia.kinoclass.runtime;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class StatusBarStyleArgs {
    @org.jetbrains.annotations.NotNull
    private java.lang.String style = "auto";
    
    public StatusBarStyleArgs() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getStyle() {
        return style;
    }
    
    public final void setStyle(@org.jetbrains.annotations.NotNull
    java.lang.String style) {
        this.style = style;
    }
}
