/*
 * Flattens one ExamSessionEntity into a JSON record for the exam report, copying its counters and
 * dates and adding preformatted time and date strings in the JVM's default time zone.
 */
package autobot.app.admin.center;

import autobot.app.admin.exam.ExamSessionEntity;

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
public class ExamRecordDTO {
    private String examName;
    private String examUUID;
    private String status;
    private int durationInMinutes;
    private int capacity;
    private int connectedNodes;
    private int sessionCount;
    private int isUploaded;
    private Date startDateTime;
    private Date endDateTime;
    private String endTimeStr;
    private String startTimeStr;
    private String dateStr;

    /**
     * The entity must be non-null, since its getters are called directly.
     */
    public ExamRecordDTO(ExamSessionEntity entity) {
        this.examName = entity.getExamName();
        this.examUUID = entity.getExamUUID();
        this.status = entity.getStatus();
        this.durationInMinutes = entity.getDurationInMinutes();
        this.capacity = entity.getCapacity();
        this.connectedNodes = entity.getConnectedNodes();
        this.sessionCount = entity.getSessionCount();
        this.isUploaded = entity.getIsUploaded();
        this.startDateTime = entity.getStartDateTime();
        this.endDateTime = entity.getEndDateTime();

        try {
            // Start is formatted before end within one try, so a null start leaves both time
            // strings null, while a null end leaves only endTimeStr null; NON_NULL then drops them
            // from the JSON.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            this.startTimeStr= formatter.format(entity.getStartDateTime());
            this.endTimeStr= formatter.format(entity.getEndDateTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The date comes from the start time only, so a null start leaves dateStr null.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            this.dateStr= formatter.format(entity.getStartDateTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
