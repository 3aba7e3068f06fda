package com.welberia.kinoclass;

import android.app.Activity;
import android.os.Bundle;

import com.welberia.kinoclass.runtime.AndroidRuntimePlugin;

// Starts the page: a web view with its client and the IPC bridge as its content, and the runtime
// plugin loaded on it.
public abstract class TauriActivity extends Activity {
    private AndroidRuntimePlugin plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RustWebView webView = new RustWebView(this, "main");
        RustWebViewClient webViewClient = new RustWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Ipc(webView, webViewClient), "ipc");
        setContentView(webView);
        plugin = new AndroidRuntimePlugin(this);
        plugin.load(webView);
    }

    public final AndroidRuntimePlugin getPlugin() {
        return this.plugin;
    }
}
