/*
 * A view of one exam session entity. The constructor copies its fields one by one, and null text
 * fields are left out of the JSON.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
@NoArgsConstructor
public class NewExamResponseDTO {
	private String examName;
	private String examUUID;
	private String subject;
	private String status;
	private int durationInMinutes;
	private int numberOfQuestions;
	private int capacity;
	/**
	 * connectedNodes is an int, so it appears as 0 in the JSON before any node joins.
	 */
	private int connectedNodes;

	public NewExamResponseDTO(ExamSessionEntity entity) {
		this.examName = entity.getExamName();
		this.examUUID = entity.getExamUUID();
		this.subject = entity.getSubject();
		this.status = entity.getStatus();
		this.durationInMinutes = entity.getDurationInMinutes();
		this.numberOfQuestions = entity.getNumberOfQuestions();
		this.capacity = entity.getCapacity();
		this.connectedNodes = entity.getConnectedNodes();
	}
}
