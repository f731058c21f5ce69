/*
 * Holds server-sent settings for the whole process. getInstance lazily creates the one
 * OnlineConfig, and getConfig hands out its single Settings object. Each Settings getter returns
 * its stored value only when that value is positive.
 */
package app.report;

import android.content.Context;

/**
 * Settings the analytics server may send down. None has been received here, so each getter of
 * Settings answers with the fallback it is given.
 */
public class OnlineConfig {
  private static OnlineConfig instance = null;

  private final Settings settings = new Settings();

  private OnlineConfig() {
  }

  /**
   * The context is not read. Every call returns the same instance, which is created on the first
   * call while the class lock is held.
   */
  public synchronized static OnlineConfig getInstance(Context context) {
    if (instance == null) {
      instance = new OnlineConfig();
    }
    return instance;
  }

  public Settings getConfig() {
    return settings;
  }

  public static class Settings {
    /** Milliseconds; 0 means not sent. */
    private long sessionInterval = 0;
    /** Milliseconds; 0 means not sent. */
    private int latentWindow = 0;

    public long getSessionInterval(long fallback) {
      // A zero or negative stored value both fall back.
      return sessionInterval > 0 ? sessionInterval : fallback;
    }

    public int getLatentWindow(int fallback) {
      return latentWindow > 0 ? latentWindow : fallback;
    }
  }
}
