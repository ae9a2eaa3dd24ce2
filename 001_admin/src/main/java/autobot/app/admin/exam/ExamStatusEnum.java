/*
 * Exam status names; the status fields shown here store them as plain strings.
 */
package autobot.app.admin.exam;

public enum  ExamStatusEnum {
	PENDING,
	STARTED,
	ERROR,
	COMPLETED,
	UPLOADED,
	SUBMITTED;
}
