/*
 * A read-only view of the send state, with no data or policy of its own.
 */
package app.report;

/**
 * The sending state the report policy reads: whether sending is blocked, and when the last report
 * went out (milliseconds since the epoch, 0 if never).
 */
public interface ReportStore {

  boolean isBlocked();

  long getLastSendTime();
}
