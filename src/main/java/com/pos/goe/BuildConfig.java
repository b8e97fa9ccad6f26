package com.pos.goe;

/** What the Android build would generate for the app: its application id (the FileProvider authority prefix). */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.pos.goe";
}
