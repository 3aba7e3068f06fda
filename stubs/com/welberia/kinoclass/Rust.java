// Stand-in for the Rust core behind the page: it keeps and logs each IPC message that arrives.
package com.welberia.kinoclass;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Rust {
    /** Each message as {webViewId, ipcHandle, message}. */
    public static final List<Object[]> received = new CopyOnWriteArrayList<>();

    private Rust() {
    }

    public static void ipc(String webViewId, long ipcHandle, String message) {
        Log.i("Rust", webViewId + "#" + ipcHandle + ": " + message);
        received.add(new Object[] {webViewId, ipcHandle, message});
    }
}
