/*
 * Persisted record of one candidate's node in an exam, holding identity, status strings, resource
 * usage, progress counts and timings. Hibernate fills createdAt on insert and updatedAt on every
 * update.
 */
package autobot.app.admin.exam;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
@Getter
@Setter
public class ExamSessionNodeEntity {
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@NonNull
	private Long id;
	private String registrationNumber;
	private String ipAddress;
	private String candidateName;
	private String centerUUID;
	private String examName;
	private String examUUID;
	private String nodeUUID;
	private String subject;
	private String startStatus;
	private String endStatus;
	private String connectedStatus;
	private long cpuUsage;
	private String ramUsage;
	private String dataSent;
	private String dataReceived;
	private int responseCount;
	private int submissionCount;
	private int timeLeftInMinutes;
	private int lastUpdatedMinutesAgo;
	private Date startTime;
	private Date endTime;
	/**
	 * The node DTO constructor does not copy this field.
	 */
	private Date lastSubmissionDateTime;

	@CreationTimestamp
	private Date createdAt;

	@UpdateTimestamp
	private Date updatedAt;
}
