package com.welberia.kinoclass;

import android.webkit.WebViewClient;

// The page's web view client; ipcHandle names the Rust core's handler for the page's messages.
public final class RustWebViewClient extends WebViewClient {
    public long ipcHandle;
}
