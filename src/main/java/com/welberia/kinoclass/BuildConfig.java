package com.welberia.kinoclass;

public final class BuildConfig {
}
