/*
 * Wraps a call to one of three static AndroidRuntimePlugin callbacks that each take the plugin, an
 * Invoke and a string: copy text, open externally or share text. The kind chosen at construction
 * selects the callback when run executes, and the stored invoke and value are passed through
 * unchanged.
 */
package com.welberia.kinoclass.runtime;

import app.tauri.plugin.Invoke;

// Runs one of several plugin callbacks taking an invoke and a string, chosen by kind.
public final class InvokeStringTask implements Runnable {

  public final int kind;

  public final Invoke invoke;

  public final String value;

  public final AndroidRuntimePlugin plugin;

  /**
   * Fixes kind to 2, which reaches the default branch and so always shares text.
   */
  public InvokeStringTask(
      AndroidRuntimePlugin plugin,
      Invoke invoke,
      String value) {
    this.kind = 2;
    this.plugin = plugin;
    this.invoke = invoke;
    this.value = value;
  }

  /**
   * Note the order here is value before invoke, the reverse of the other constructor.
   */
  public InvokeStringTask(
      AndroidRuntimePlugin plugin,
      String value,
      Invoke invoke,
      int kind) {
    this.kind = kind;
    this.plugin = plugin;
    this.value = value;
    this.invoke = invoke;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        AndroidRuntimePlugin.copyTextOnMain(this.plugin, this.invoke, this.value);
        return;
      case 1:
        AndroidRuntimePlugin.openExternalOnMain(this.plugin, this.invoke, this.value);
        return;
      // Kind 2 and any value other than 0 or 1 share the text.
      default:
        AndroidRuntimePlugin.shareTextOnMain(this.plugin, this.invoke, this.value);
        return;
    }
  }
}
