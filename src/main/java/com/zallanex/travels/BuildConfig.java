package com.zallanex.travels;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
