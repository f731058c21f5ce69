/*
 * Decides whether stored analytics data should be sent now, and with what delay. getInstance
 * builds one shared instance and at once applies the current OnlineConfig settings. applyConfig,
 * which is also the ReportListener callback, sets the session interval and the latent window.
 * needsReport compares the time since the store's last send with two thresholds. On a true result
 * it records the delay and the elapsed time, which callers then read through getDelayTime and
 * getLastReportTime.
 */
package app.report;

import android.content.Context;

import com.renretec.manicure.util.DeviceInfo;
import com.umeng.analytics.AnalyticsConfig;

public class ReportPolicy implements ReportListener {
  private static ReportPolicy instance = null;

  /**
   * 15 days in milliseconds (1,296,000,000), used as the default sessionInterval; the next line is
   * 36 hours (129,600,000 ms).
   */
  private final long sessionTimeout = 1000L * 60L * 60L * 24L * 15;
  private final long shortSessionTimeout = 1000L * 60L * 60L * 36;
  /**
   * Upper bound of 30 minutes (1,800,000 ms) for a latent window taken from AnalyticsConfig; the
   * default below is 10,000 ms.
   */
  private final int maxLatentWindow = 1000 * 60 * 30;
  private final int defaultLatentWindow = 10 * 1000;
  private long sessionInterval = sessionTimeout;
  private int latentWindow = defaultLatentWindow;

  private long delayTime = 0;
  private long lastReportTime = 0;

  private Context context;
  private com.umeng.analytics.h analyticsHelper;
  private ReportStore configLoader;
 
  private ReportPolicy(Context context, ReportStore store) {
    this.context = context;
    this.analyticsHelper = com.umeng.analytics.h.a(context);
    this.configLoader = store;
  }
 
  /**
   * Only the first call builds the instance; later calls return it and ignore their context and
   * store arguments.
   */
  public synchronized static ReportPolicy getInstance(Context context, ReportStore store) {
    if (instance == null) {
        instance = new ReportPolicy(context, store);
        instance.applyConfig(OnlineConfig.getInstance(context).getConfig());
      
    }
    return instance;
  }
 
  public boolean needsReport() {
    // A true result from analyticsHelper.g() or a blocked store stops reporting before any timing
    // is checked.
    if (analyticsHelper.g())
      return false;

    if (configLoader.isBlocked())
      return false;
   
    long lastInternal = System.currentTimeMillis() - configLoader.getLastSendTime();
    
    // 超过会话间隔时按随机延迟发送数据
    if (lastInternal > sessionInterval) {
      String channel = DeviceInfo.getChannelId(context);
      this.delayTime = com.umeng.analytics.b_2.a(this.latentWindow, channel);
      this.lastReportTime = lastInternal;
      return true;
    } else if(lastInternal > shortSessionTimeout) {
      this.delayTime = 0;
      this.lastReportTime = lastInternal;
      return true;
    }
    return false;
  }
 
  public long getDelayTime() { 
    return this.delayTime;
  }
 
  public long getLastReportTime() {
    return this.lastReportTime; 
  }

  @Override
  public void applyConfig(OnlineConfig.Settings config) {
    this.sessionInterval = config.getSessionInterval(sessionTimeout);
    int latentWindow = config.getLatentWindow(0);
    // Zero means no value was delivered. A delivered non-zero value is used as it is, while the
    // AnalyticsConfig value must lie in (0, 1,800,000] or 10,000 ms is used.
    if (latentWindow == 0) {
      // 未下发配置时使用 AnalyticsConfig 中的值
      if (
        AnalyticsConfig.sLatentWindow <= 0 || 
        AnalyticsConfig.sLatentWindow > maxLatentWindow) {
        this.latentWindow = defaultLatentWindow;
      } else {
        this.latentWindow = AnalyticsConfig.sLatentWindow;
      }
    } else {
      this.latentWindow = latentWindow;
    }
  }
}
