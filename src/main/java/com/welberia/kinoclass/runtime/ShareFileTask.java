/*
 * Wraps one of the two steps of sharing a file as a Runnable. Kind 0 hands the call's arguments
 * and invoke to the background writer together with a path. Kind 1 hands the written file, its
 * path and a Uri to the step that opens the share chooser. Each constructor fixes the kind and the
 * matching field types, so the casts in run line up with whichever constructor was used.
 */
package com.welberia.kinoclass.runtime;

import android.net.Uri;

import app.tauri.plugin.Invoke;

import java.io.File;

// Either writes a shared file in the background (kind 0) or opens the share chooser for it (kind 1).
public final class ShareFileTask implements Runnable {

  public final int kind;

  public final AndroidRuntimePlugin plugin;

  /**
   * Holds the ShareFileArgs for kind 0 or the File for kind 1; run casts it according to kind.
   */
  public final Object source;

  /**
   * Holds the Invoke for kind 0 or the Uri for kind 1; run casts it according to kind.
   */
  public final Object target;

  public final String path;

  public ShareFileTask(
      ShareFileArgs args,
      Invoke invoke,
      AndroidRuntimePlugin plugin,
      String path) {
    this.kind = 0;
    this.source = args;
    this.target = invoke;
    this.plugin = plugin;
    this.path = path;
  }

  public ShareFileTask(
      AndroidRuntimePlugin plugin,
      File file,
      String path,
      Uri uri) {
    this.kind = 1;
    this.plugin = plugin;
    this.source = file;
    this.path = path;
    this.target = uri;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        AndroidRuntimePlugin.shareFileInBackground(
            (ShareFileArgs) this.source,
            (Invoke) this.target,
            this.plugin,
            this.path);
        return;
      // Any kind other than 0 launches the chooser, which is only valid for an instance built with
      // the File and Uri constructor.
      default:
        AndroidRuntimePlugin.launchShareChooserOnMain(
            this.plugin,
            (File) this.source,
            this.path,
            (Uri) this.target);
        return;
    }
  }
}
