/*
 * A single callback through which a receiver gets the Settings to apply.
 */
package app.report;

/**
 * Told about the online settings so it can apply them.
 */
public interface ReportListener {

  void applyConfig(OnlineConfig.Settings config);
}
