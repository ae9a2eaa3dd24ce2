/*
 * Maps one exam session to a JPA table row: identity and exam details, planned duration and
 * capacity, running node counters, an upload flag, and start and end times, with Hibernate
 * stamping creation and update times. ExamSessionDTO's entity constructor reads these fields to
 * build what clients see; sessionCount, isUploaded, createdAt and updatedAt are not among the
 * fields it copies.
 */
package autobot.app.admin.exam;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.NonNull;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class ExamSessionEntity {
    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
	@NonNull
	private Long id;

	private String centerUUID;
	private String examName;
	private String examUUID;
	private String subject;
	private String status;
	private int durationInMinutes;
	/**
	 * Stored with the session but not carried into ExamSessionDTO.
	 */
	private int sessionCount;
    private int capacity;
    private int connectedNodes;
    @Column
    private int disconnectedNodes;	
    @Column
    private int totalTerminated;
	private int totalNodesStarted;
	private int totalNodesSubmitted;
	private int totalNetworkFailureCount;
	private int permanentNetworkLossCount;	
	/**
	 * Kept as an int flag; the DTO constructor does not copy it, so ExamSessionDTO's isUploaded
	 * stays 0 unless set separately.
	 */
	private int isUploaded;
	private int numberOfQuestions;
	/**
	 * startDateTime is the basis of the DTO's timeLeftInMinutes, and both times feed its HH:mm:ss
	 * strings.
	 */
	private Date startDateTime;
	private Date endDateTime;	
	
    /**
     * Hibernate fills createdAt when the row is first inserted and updatedAt whenever the row is
     * updated.
     */
    @CreationTimestamp private Date createdAt;
    @UpdateTimestamp private Date updatedAt;
	
	@NonNull
	public Long getId() {
		return this.id;
	}
	
	public String getCenterUUID() {
		return this.centerUUID;
	}
	
	public String getExamName() {
		return this.examName;
	}
	
	public String getExamUUID() {
		return this.examUUID;
	}
	
	public String getSubject() {
		return this.subject;
	}
	
	public String getStatus() {
		return this.status;
	}
	
	public int getDurationInMinutes() {
		return this.durationInMinutes;
	}
	
	public int getSessionCount() {
		return this.sessionCount;
	}
	
	public int getCapacity() {
		return this.capacity;
	}
	
	public int getConnectedNodes() {
		return this.connectedNodes;
	}
	
	public int getDisconnectedNodes() {
		return this.disconnectedNodes;
	}
	
	public int getTotalTerminated() {
		return this.totalTerminated;
	}
	
	public int getTotalNodesStarted() {
		return this.totalNodesStarted;
	}
	
	public int getTotalNodesSubmitted() {
		return this.totalNodesSubmitted;
	}
	
	public int getTotalNetworkFailureCount() {
		return this.totalNetworkFailureCount;
	}
	
	public int getPermanentNetworkLossCount() {
		return this.permanentNetworkLossCount;
	}
	
	public int getIsUploaded() {
		return this.isUploaded;
	}
	
	public int getNumberOfQuestions() {
		return this.numberOfQuestions;
	}
	
	public Date getStartDateTime() {
		return this.startDateTime;
	}
	
	public Date getEndDateTime() {
		return this.endDateTime;
	}
	
	public Date getCreatedAt() {
		return this.createdAt;
	}
	
	public Date getUpdatedAt() {
		return this.updatedAt;
	}
	
    /**
     * Rejects null with a NullPointerException before assigning; JPA writes the field directly
     * through field access and does not pass through this check.
     */
    public void setId(@NonNull final Long id) {
        if (id == null) {
            throw new NullPointerException("id is marked non-null but is null");
        }
        this.id = id;
    }
    
    public void setCenterUUID(final String centerUUID) {
        this.centerUUID = centerUUID;
    }
    
    public void setExamName(final String examName) {
        this.examName = examName;
    }
    
    public void setExamUUID(final String examUUID) {
        this.examUUID = examUUID;
    }
    
    public void setSubject(final String subject) {
        this.subject = subject;
    }
    
    public void setStatus(final String status) {
        this.status = status;
    }
    
    public void setDurationInMinutes(final int durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }
    
    public void setSessionCount(final int sessionCount) {
        this.sessionCount = sessionCount;
    }
    
    public void setCapacity(final int capacity) {
        this.capacity = capacity;
    }
    
    public void setConnectedNodes(final int connectedNodes) {
        this.connectedNodes = connectedNodes;
    }
    
    public void setDisconnectedNodes(final int disconnectedNodes) {
        this.disconnectedNodes = disconnectedNodes;
    }
    
    public void setTotalTerminated(final int totalTerminated) {
        this.totalTerminated = totalTerminated;
    }
    
    public void setTotalNodesStarted(final int totalNodesStarted) {
        this.totalNodesStarted = totalNodesStarted;
    }
    
    public void setTotalNodesSubmitted(final int totalNodesSubmitted) {
        this.totalNodesSubmitted = totalNodesSubmitted;
    }
    
    public void setTotalNetworkFailureCount(final int totalNetworkFailureCount) {
        this.totalNetworkFailureCount = totalNetworkFailureCount;
    }
    
    public void setPermanentNetworkLossCount(final int permanentNetworkLossCount) {
        this.permanentNetworkLossCount = permanentNetworkLossCount;
    }
    
    public void setIsUploaded(final int isUploaded) {
        this.isUploaded = isUploaded;
    }
    
    public void setNumberOfQuestions(final int numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }
    
    public void setStartDateTime(final Date startDateTime) {
        this.startDateTime = startDateTime;
    }
    
    public void setEndDateTime(final Date endDateTime) {
        this.endDateTime = endDateTime;
    }
    
    public void setCreatedAt(final Date createdAt) {
        this.createdAt = createdAt;
    }
    
    public void setUpdatedAt(final Date updatedAt) {
        this.updatedAt = updatedAt;
    }

	
}
