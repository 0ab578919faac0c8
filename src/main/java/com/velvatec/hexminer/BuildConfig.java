package com.velvatec.hexminer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
