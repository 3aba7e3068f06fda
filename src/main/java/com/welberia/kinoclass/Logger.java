/*
 * Builds log tags: no parts gives "Tauri", while parts "a" and "b" give "Tauri/a/b".
 */
package com.welberia.kinoclass;

import android.text.TextUtils;

public final class Logger {
    public static final class Companion {
        public static String buildTag(String... parts) {
            return parts.length == 0 ? "Tauri" : "Tauri/".concat(TextUtils.join("/", parts));
        }
    }
}
