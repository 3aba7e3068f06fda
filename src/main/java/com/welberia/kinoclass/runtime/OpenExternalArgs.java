/*
 * Carries the url argument of a Tauri command; it starts as an empty string.
 */
package com.welberia.kinoclass.runtime;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class OpenExternalArgs {

    private String url = "";

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
