/*
 * Wraps one of two static AndroidRuntimePlugin callbacks that evaluate a script in a given
 * WebView, one for insets and one for the keyboard, as a Runnable. The kind set at construction
 * chooses the callback when run executes.
 */
package com.welberia.kinoclass.runtime;

import android.webkit.WebView;

// Runs one of two plugin callbacks on a web view with a script, chosen by kind.
public final class WebViewScriptTask implements Runnable {

  public final int kind;

  public final AndroidRuntimePlugin plugin;

  public final WebView webView;

  public final String script;

  public WebViewScriptTask(
      AndroidRuntimePlugin plugin,
      WebView webView,
      String script,
      int kind) {
    this.kind = kind;
    this.plugin = plugin;
    this.webView = webView;
    this.script = script;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        AndroidRuntimePlugin.evaluateInsetsScript(this.plugin, this.webView, this.script);
        return;
      // Any kind other than 0 runs the keyboard script path.
      default:
        AndroidRuntimePlugin.evaluateKeyboardScript(this.plugin, this.webView, this.script);
        return;
    }
  }
}
