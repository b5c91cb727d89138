package com.ixdeno.StarMotors;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
