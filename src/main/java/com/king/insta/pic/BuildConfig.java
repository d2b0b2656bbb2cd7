package com.king.insta.pic;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
