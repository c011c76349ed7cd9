package com.alveria.swxz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
