/*
 * Wraps a call to one of five static AndroidRuntimePlugin callbacks as a Runnable, so it can be
 * handed to anything that accepts one. The int kind fixed at construction picks which callback run
 * invokes.
 */
package com.welberia.kinoclass.runtime;

// Runs one of several plugin callbacks, chosen by kind.
public final class IndexedPluginTask implements Runnable {

  public final int kind;

  public final AndroidRuntimePlugin plugin;

  public IndexedPluginTask(
      AndroidRuntimePlugin plugin,
      int kind) {
    this.kind = kind;
    this.plugin = plugin;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        AndroidRuntimePlugin.pushInsetsAfterLoad(this.plugin);
        return;
      case 1:
        AndroidRuntimePlugin.pushInsetsNow(this.plugin);
        return;
      case 2:
        AndroidRuntimePlugin.pushInsetsDeferred(this.plugin);
        return;
      case 3:
        AndroidRuntimePlugin.dismissSplash(this.plugin);
        return;
      // Any kind other than 0 to 3, including negative values, clears the shared cache files, so
      // an unexpected kind never throws.
      default:
        AndroidRuntimePlugin.clearSharedCacheFiles(this.plugin);
        return;
    }
  }
}
