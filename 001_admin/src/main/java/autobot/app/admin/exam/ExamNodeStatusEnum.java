/*
 * Status values for an exam's nodes; the test reads STARTED, ENDED, CONNECTED and NOT_CONNECTED.
 */
package autobot.app.admin.exam;

public enum ExamNodeStatusEnum {
	STARTED,
	ENDED,
	NOT_ENDED,
	CONNECTED,
	NOT_CONNECTED;
}
