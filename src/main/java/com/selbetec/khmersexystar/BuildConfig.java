package com.selbetec.khmersexystar;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
