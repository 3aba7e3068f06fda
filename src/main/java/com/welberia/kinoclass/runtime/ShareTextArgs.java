/*
 * Carries the arguments of a share-text call, filled in through the Tauri InvokeArg mapping. text
 * defaults to an empty string, while url stays null when omitted.
 */
package com.welberia.kinoclass.runtime;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class ShareTextArgs {
    @org.jetbrains.annotations.NotNull
    private java.lang.String text = "";
    /**
     * Optional; null unless the caller supplies a value.
     */
    @org.jetbrains.annotations.Nullable
    private java.lang.String url;
    
    public ShareTextArgs() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getText() {
        return text;
    }
    
    public final void setText(@org.jetbrains.annotations.NotNull
    java.lang.String text) {
        this.text = text;
    }
    
    @org.jetbrains.annotations.Nullable
    public final java.lang.String getUrl() {
        return url;
    }
    
    public final void setUrl(@org.jetbrains.annotations.Nullable
    java.lang.String url) {
        this.url = url;
    }
}
