package com.pelrovo.picturesmsandemoticons;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
