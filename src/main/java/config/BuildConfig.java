/**
 * Automatically generated file. DO NOT MODIFY
 */
package config;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
