package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The central server's exam defaults: its code beside the allowed values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@NoArgsConstructor
public class ExamDefaultServerDTO {
	private String code;
	private int[] allowedDurations;
	private int[] allowedNumberOfQuestions;
	private int[] allowedCapacities;
	private int capacity;
	private int defaultDuration;
}
