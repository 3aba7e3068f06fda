/*
 * Wraps a call to one of four static AndroidRuntimePlugin callbacks that take the plugin and an
 * Invoke, selected by the kind given at construction. run only dispatches; the callbacks own all
 * of the work and any reply to the invoke.
 */
package com.welberia.kinoclass.runtime;

import app.tauri.plugin.Invoke;

// Runs one of several plugin callbacks taking an invoke, chosen by kind.
public final class InvokeTask implements Runnable {

  public final int kind;

  public final Invoke invoke;

  public final AndroidRuntimePlugin plugin;

  public InvokeTask(
      AndroidRuntimePlugin plugin,
      Invoke invoke,
      int kind) {
    this.kind = kind;
    this.plugin = plugin;
    this.invoke = invoke;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        AndroidRuntimePlugin.hideSplashOnMain(this.plugin, this.invoke);
        return;
      case 1:
        AndroidRuntimePlugin.ensureMicrophonePermissionOnMain(this.plugin, this.invoke);
        return;
      case 2:
        AndroidRuntimePlugin.clearSharedCacheOnMain(this.plugin, this.invoke);
        return;
      // Kind 3 and every other unmatched value apply the system bar style.
      default:
        AndroidRuntimePlugin.applySystemBarStyleOnMain(this.plugin, this.invoke);
        return;
    }
  }
}
