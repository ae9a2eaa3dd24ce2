/*
 * Builds a JSON message announcing the start of an exam session by copying fields from an
 * ExamSessionDTO and adding hour-and-minute strings for its start and end times. Null fields are
 * left out of the output and unknown properties are ignored on input.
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
public class ExamSessionStartNotificationDTO {
	private String examName;
	private String examUUID;
	private String subject;
	private String status;
	private int durationInMinutes;
	private int numberOfQuestions;
	private Date startDateTime;
	private Date endDateTime;

	private String startTimeStr;
	private String endTimeStr;

	public ExamSessionStartNotificationDTO(ExamSessionDTO examSessionDTO) {
		this.examName=examSessionDTO.getExamName();
		this.examUUID=examSessionDTO.getExamUUID();
		this.subject=examSessionDTO.getSubject();
		this.status=examSessionDTO.getStatus();
		this.durationInMinutes=examSessionDTO.getDurationInMinutes();
		this.numberOfQuestions=examSessionDTO.getNumberOfQuestions();
		this.startDateTime=examSessionDTO.getStartDateTime();
		this.endDateTime=examSessionDTO.getEndDateTime();

		// The start time is formatted first, so a null start throws before the end is done and
		// both strings stay null, while a null end leaves only endTimeStr null. For example, 9:05
		// in the morning becomes "09:05".
		try {
			this.startTimeStr = new SimpleDateFormat("HH:mm").format(examSessionDTO.getStartDateTime());
			this.endTimeStr = new SimpleDateFormat("HH:mm").format(examSessionDTO.getEndDateTime());
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
