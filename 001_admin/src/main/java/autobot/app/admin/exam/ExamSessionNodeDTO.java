/*
 * Builds the JSON view of one exam node by copying an ExamSessionNodeEntity field by field,
 * turning its numeric CPU usage into text and adding clock-only strings for the start and end
 * times. Null fields, including time strings that could not be formatted, are left out of the JSON
 * output, and unknown incoming properties are ignored when reading JSON.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@NoArgsConstructor
public class ExamSessionNodeDTO {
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
	private String cpuUsage;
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
	 * These hold time of day only, as HH:mm:ss, so a session that crosses midnight shows no date
	 * change.
	 */
	private String startTimeStr;
	private String endTimeStr;

	public ExamSessionNodeDTO(ExamSessionNodeEntity entity) {
		this.registrationNumber=entity.getRegistrationNumber();
		this.ipAddress=entity.getIpAddress();
		this.candidateName=entity.getCandidateName();
		this.centerUUID=entity.getCenterUUID();
		this.examName=entity.getExamName();
		this.examUUID=entity.getExamUUID();
		this.nodeUUID=entity.getNodeUUID();
		this.subject=entity.getSubject();
		this.connectedStatus=entity.getConnectedStatus();
		this.endStatus=entity.getEndStatus();
		this.startStatus=entity.getStartStatus();
		// The entity holds CPU usage as a long, so a value of 42 becomes the text "42" here.
		this.cpuUsage=String.valueOf(entity.getCpuUsage());
		this.ramUsage=entity.getRamUsage();
		this.dataSent=entity.getDataSent();
		this.dataReceived=entity.getDataReceived();
		this.responseCount=entity.getResponseCount();
		this.submissionCount=entity.getSubmissionCount();
		this.timeLeftInMinutes=entity.getTimeLeftInMinutes();
		this.lastUpdatedMinutesAgo=entity.getLastUpdatedMinutesAgo();
		this.startTime=entity.getStartTime();
		this.endTime=entity.getEndTime();

		// The end time is formatted before the start time, so a null end time throws before the
		// start is done and both strings stay null. Every other field has already been copied by
		// then, so the object is still usable.
		try {
			SimpleDateFormat formatter = new SimpleDateFormat( "HH:mm:ss" );
			this.endTimeStr = formatter.format(entity.getEndTime());
			this.startTimeStr = formatter.format( entity.getStartTime() );
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
