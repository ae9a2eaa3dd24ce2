/*
 * Fixed failure texts. Each constant carries the text that a ResponseMessage uses as its message,
 * and the tests compare these texts exactly.
 */
package autobot.app.admin.enums;

public enum ErrorMessagesEnum {
    centerNotRegistered("Center not registered."),
    centerNotFound("Center not found for the reference number."),
    reportRetrieveError("Report could not be retrieved."),
    examDefaultError("Exam defaults could not be retrieved."),
    examStartError("Exam session could not be started."),
    examEndError("Exam session could not be ended."),
    examContinueError("Exam session could not continue."),
    examStartInvalidUUID("Exam session not found."),
    examAlreadyStartedError("Exam session already started."),
    /**
     * Used when fewer nodes are registered than the exam's capacity: with capacity 2 and one node,
     * starting the exam fails with this text.
     */
    nodesIncompleteError("Fewer nodes connected than the exam's capacity."),
    nodeConnectError("Node could not be registered.");

    private final String meaning;

    ErrorMessagesEnum(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaning() {
        return meaning;
    }
}
