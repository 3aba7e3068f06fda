/*
 * Carries the arguments of a call that shares a file fetched from a URL, filled in from the invoke
 * payload through the Tauri InvokeArg mapping. url and filename default to empty strings, so an
 * omitted field arrives as empty rather than null. progressId has no default and stays null when
 * the caller does not send it.
 */
package com.welberia.kinoclass.runtime;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class ShareRemoteFileArgs {
    @org.jetbrains.annotations.NotNull
    private java.lang.String url = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String filename = "";
    /**
     * Nullable with no initial value; any code reading it has to handle null.
     */
    @org.jetbrains.annotations.Nullable
    private java.lang.String progressId;
    
    public ShareRemoteFileArgs() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getUrl() {
        return url;
    }
    
    public final void setUrl(@org.jetbrains.annotations.NotNull
    java.lang.String url) {
        this.url = url;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getFilename() {
        return filename;
    }
    
    public final void setFilename(@org.jetbrains.annotations.NotNull
    java.lang.String filename) {
        this.filename = filename;
    }
    
    @org.jetbrains.annotations.Nullable
    public final java.lang.String getProgressId() {
        return progressId;
    }
    
    public final void setProgressId(@org.jetbrains.annotations.Nullable
    java.lang.String progressId) {
        this.progressId = progressId;
    }
}
