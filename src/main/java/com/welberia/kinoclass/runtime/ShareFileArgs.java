/*
 * Carries the arguments of a share-file call, filled in from the invoke payload through the Tauri
 * InvokeArg mapping: the data to write and the file name to use. ShareFileTask hands an instance
 * to the plugin's background share step. Both fields default to empty strings, so an omitted field
 * arrives as empty, never null.
 */
package com.welberia.kinoclass.runtime;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class ShareFileArgs {
    @org.jetbrains.annotations.NotNull
    private java.lang.String data = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String filename = "";
    
    public ShareFileArgs() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getData() {
        return data;
    }
    
    public final void setData(@org.jetbrains.annotations.NotNull
    java.lang.String data) {
        this.data = data;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getFilename() {
        return filename;
    }
    
    public final void setFilename(@org.jetbrains.annotations.NotNull
    java.lang.String filename) {
        this.filename = filename;
    }
}
