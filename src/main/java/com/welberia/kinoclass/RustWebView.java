package com.welberia.kinoclass;

import android.content.Context;
import android.webkit.WebView;

// The page's web view, known to the Rust core by its id.
public final class RustWebView extends WebView {
    private final String webViewId;

    public RustWebView(Context context, String webViewId) {
        super(context);
        this.webViewId = webViewId;
    }

    public final String getWebViewId() {
        return this.webViewId;
    }
}
