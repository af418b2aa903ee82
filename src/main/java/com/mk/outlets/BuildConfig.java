package com.mk.outlets;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
