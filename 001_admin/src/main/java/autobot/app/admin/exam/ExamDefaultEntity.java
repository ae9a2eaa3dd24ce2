package autobot.app.admin.exam;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * The exam defaults from the central server. The allowed values are kept as JSON arrays of ints.
 */
@Entity
@Getter
@Setter
public class ExamDefaultEntity {
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;
	private String allowedDurations;
	private String allowedNumberOfQuestions;
	private String allowedCapacities;
	private int capacity;
	private int backupCapacity;
	private int defaultDurationInMinutes;
}
