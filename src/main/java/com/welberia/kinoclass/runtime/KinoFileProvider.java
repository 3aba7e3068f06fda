/*
 * Extends the androidx FileProvider without adding behavior, giving the app its own provider
 * class.
 */
package com.welberia.kinoclass.runtime;

import androidx.core.content.FileProvider;

public final class KinoFileProvider extends FileProvider {
}
