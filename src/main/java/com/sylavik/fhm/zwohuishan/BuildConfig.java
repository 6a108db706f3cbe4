package com.sylavik.fhm.zwohuishan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
