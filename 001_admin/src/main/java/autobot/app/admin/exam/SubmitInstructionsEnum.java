package autobot.app.admin.exam;

/**
 * What a node does after an answer: go on answering, or submit the exam.
 */
public enum SubmitInstructionsEnum {
	CONTINUE,
	SUBMIT;
}
