/*
 * Holds the details of an exam session. ExamService.startExam receives this object together with
 * the live StompSession, and endExam receives it on its own. When Jackson reads it, keys not
 * declared here are ignored and absent keys keep their defaults. When Jackson writes it, null
 * fields are left out. Each accessor returns or stores its field directly, with no checks or
 * conversion.
 */
package autobot.app.clientnode.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

/**
 * {`examName`, `examUUID`, `subject`, `status`, `durationInMinutes`, `numberOfQuestions`, `startDateTime`, `endDateTime`, `startTimeStr`, `endTimeStr`}
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamSessionStartNotificationDTO {
    private String examName;
    private String examUUID;
    private String subject;
    private String status;
    /**
     * Both ints are primitives, so a message that omits them yields 0, and NON_NULL never drops
     * them from output because an int cannot be null.
     */
    private int durationInMinutes;
    private int numberOfQuestions;
    /**
     * The Date fields and the startTimeStr and endTimeStr strings are carried separately as
     * received, and nothing in this class keeps the two forms in step.
     */
    private Date startDateTime;
    private Date endDateTime;
    private String startTimeStr;
    private String endTimeStr;

    public String getExamName() {
        return examName;
    }

    public String getExamUUID() {
        return examUUID;
    }

    public String getSubject() {
        return subject;
    }

    public String getStatus() {
        return status;
    }

    public int getDurationInMinutes() {
        return durationInMinutes;
    }

    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamUUID(String examUUID) {
        this.examUUID = examUUID;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDurationInMinutes(int durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    public void setNumberOfQuestions(int numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

}
