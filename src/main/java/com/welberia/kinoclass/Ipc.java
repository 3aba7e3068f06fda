/*
 * Forwards messages posted from JavaScript in the web view to native Rust code, tagging each one
 * with the web view's id and the client's IPC handle.
 */
package com.welberia.kinoclass;

import android.webkit.JavascriptInterface;

import kotlin.jvm.internal.Intrinsics;

public final class Ipc {
    public final RustWebView webView;
    public final RustWebViewClient webViewClient;

    public Ipc(RustWebView webView, RustWebViewClient webViewClient) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(webViewClient, "webViewClient");
        this.webView = webView;
        this.webViewClient = webViewClient;
    }

    @JavascriptInterface
    public final void postMessage(String message) {
        // A null message is dropped and nothing reaches Rust.
        if (message != null) {
            Rust.ipc(this.webView.getWebViewId(), this.webViewClient.ipcHandle, message);
        }
    }
}
