package com.belrevik.trendydistrict;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
