/*
 * Exam default settings as returned to the dashboard. The constructor parses the entity's stored
 * JSON arrays into int arrays, copies the default duration and capacity, and takes the exam name
 * from the caller.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ExamDefaultDTO {
	private String examName;
	private int[] allowedDurations;
	private int[] allowedNumberOfQuestions;
	private int[] allowedCapacities;
	private int defaultDuration;
	private int capacity;

	/**
	 * Throws when a stored list is not a JSON array of ints.
	 */
	public ExamDefaultDTO(ExamDefaultEntity entity, ObjectMapper mapper, String examName) throws JsonProcessingException {
		this.examName = examName;
		this.allowedDurations = mapper.readValue(entity.getAllowedDurations(), int[].class);
		this.allowedNumberOfQuestions = mapper.readValue(entity.getAllowedNumberOfQuestions(), int[].class);
		this.allowedCapacities = mapper.readValue(entity.getAllowedCapacities(), int[].class);
		// The entity's defaultDurationInMinutes becomes defaultDuration; backupCapacity is not
		// carried over.
		this.defaultDuration = entity.getDefaultDurationInMinutes();
		this.capacity = entity.getCapacity();
	}
}
