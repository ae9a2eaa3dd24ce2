/*
 * Reply to a node's answer: the instruction as text, the node's submission count so far, and the
 * minutes left.
 */
package autobot.app.admin.exam;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SubmitAnswerResponseDTO {
	private String examUUID;
	private String instruction;
	private int totalSubmissionsByNode;
	private int timeLeftInMinutes;
}
