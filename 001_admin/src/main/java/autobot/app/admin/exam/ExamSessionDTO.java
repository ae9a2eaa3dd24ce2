/*
 * Carries an exam session's state to API and socket clients as JSON. The entity constructor copies
 * the stored fields from an ExamSessionEntity and derives timeLeftInMinutes and the HH:mm:ss start
 * and end strings; centerReferenceNumber, isUploaded and nodesList are not filled there and come
 * only through their setters. The no-argument constructor leaves every field null or zero, for
 * Jackson or for callers that fill the object through setters.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Null fields such as an unset nodesList or centerReferenceNumber are left out of the JSON, but
 * the int fields always appear, as 0 when unset; unknown properties are ignored when reading JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown=true)
public class ExamSessionDTO {
	private String centerReferenceNumber;
	private String centerUUID;
	private String examName;
	private String examUUID;
	private String subject;
	private String status;
	private int durationInMinutes;
	private int capacity;
	private int connectedNodes;
	private int disconnectedNodes;
	private int totalNodesStarted;
	private int totalNodesSubmitted;
	private int totalTerminated;
	private int totalNetworkFailureCount;	
	private int permanentNetworkLossCount;	
	private int numberOfQuestions;
	private int isUploaded;
	/**
	 * Minutes left until startDateTime plus durationInMinutes, clamped at 0; computed once in the
	 * entity constructor, not on each read.
	 */
	private int timeLeftInMinutes;
	private Date startDateTime;
	private Date endDateTime;
	/**
	 * Per-node details, set only through setNodesList, so the list is omitted from JSON until a
	 * caller fills it.
	 */
	private List<ExamSessionNodeDTO> nodesList;
	/**
	 * Times of day only, formatted HH:mm:ss in the JVM's default time zone, so the date part is
	 * not carried.
	 */
	private String endTimeStr;
	private String startTimeStr;	

	public ExamSessionDTO(ExamSessionEntity entity) {
		super();
		this.centerUUID = entity.getCenterUUID();
		this.examName = entity.getExamName();
		this.examUUID = entity.getExamUUID();
		this.subject = entity.getSubject();
		this.status = entity.getStatus();
		this.durationInMinutes = entity.getDurationInMinutes();
		this.capacity = entity.getCapacity();
		this.connectedNodes = entity.getConnectedNodes();
		this.disconnectedNodes = entity.getDisconnectedNodes();
		this.totalNodesStarted = entity.getTotalNodesStarted();
		this.totalNodesSubmitted = entity.getTotalNodesSubmitted();
		this.totalNetworkFailureCount = entity.getTotalNetworkFailureCount();
		this.permanentNetworkLossCount = entity.getPermanentNetworkLossCount();
		this.numberOfQuestions = entity.getNumberOfQuestions();
		this.startDateTime = entity.getStartDateTime();
		this.endDateTime = entity.getEndDateTime();
		this.totalTerminated = entity.getTotalTerminated();
		
		// Example: durationInMinutes 60 and a start 25 minutes 40 seconds ago give diff 1,540,000
		// ms, toMinutes truncates to 25, so 35 minutes are left; a start 75 minutes ago gives -15,
		// which is clamped to 0. A null startDateTime throws here, is caught, and leaves
		// timeLeftInMinutes at 0.
		try {
			long diff = (new Date().getTime() -  this.startDateTime.getTime());
			// minutes
			long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
			// A start in the future makes diff negative, so the result can exceed
			// durationInMinutes: a start 10 minutes ahead with duration 60 gives 60 - (-10) = 70.
			this.timeLeftInMinutes = this.durationInMinutes - (int)minutes;
			if(this.timeLeftInMinutes<0) {
				this.timeLeftInMinutes = 0;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The end time is formatted first, so a null endDateTime throws before startTimeStr is set
		// and both strings stay null, dropping out of the JSON.
		try {
			// A new formatter is made per call because SimpleDateFormat keeps mutable state and is
			// not meant for use by several threads at once.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			this.endTimeStr = formatter.format(entity.getEndDateTime());			
			this.startTimeStr = formatter.format(entity.getStartDateTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
	public String getCenterReferenceNumber() {
		return this.centerReferenceNumber;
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
	
	public int getCapacity() {
		return this.capacity;
	}
	
	public int getConnectedNodes() {
		return this.connectedNodes;
	}
	
	public int getDisconnectedNodes() {
		return this.disconnectedNodes;
	}
	
	public int getTotalNodesStarted() {
		return this.totalNodesStarted;
	}
	
	public int getTotalNodesSubmitted() {
		return this.totalNodesSubmitted;
	}
	
	public int getTotalTerminated() {
		return this.totalTerminated;
	}
	
	public int getTotalNetworkFailureCount() {
		return this.totalNetworkFailureCount;
	}
	
	public int getPermanentNetworkLossCount() {
		return this.permanentNetworkLossCount;
	}
	
	public int getNumberOfQuestions() {
		return this.numberOfQuestions;
	}
	
	public int getIsUploaded() {
		return this.isUploaded;
	}
	
	public int getTimeLeftInMinutes() {
		return this.timeLeftInMinutes;
	}
	
	public Date getStartDateTime() {
		return this.startDateTime;
	}
	
	public Date getEndDateTime() {
		return this.endDateTime;
	}
	
	public List<ExamSessionNodeDTO> getNodesList() {
		return this.nodesList;
	}
	
	public String getEndTimeStr() {
        return this.endTimeStr;
    }
    
   
    public String getStartTimeStr() {
        return this.startTimeStr;
    }
    
    public void setCenterReferenceNumber(final String centerReferenceNumber) {
        this.centerReferenceNumber = centerReferenceNumber;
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
    
    public void setCapacity(final int capacity) {
        this.capacity = capacity;
    }
    
    public void setConnectedNodes(final int connectedNodes) {
        this.connectedNodes = connectedNodes;
    }
    
    public void setDisconnectedNodes(final int disconnectedNodes) {
        this.disconnectedNodes = disconnectedNodes;
    }
    
    public void setTotalNodesStarted(final int totalNodesStarted) {
        this.totalNodesStarted = totalNodesStarted;
    }
    
    public void setTotalNodesSubmitted(final int totalNodesSubmitted) {
        this.totalNodesSubmitted = totalNodesSubmitted;
    }
    
    public void setTotalTerminated(final int totalTerminated) {
        this.totalTerminated = totalTerminated;
    }
    
    public void setTotalNetworkFailureCount(final int totalNetworkFailureCount) {
        this.totalNetworkFailureCount = totalNetworkFailureCount;
    }
    
    public void setPermanentNetworkLossCount(final int permanentNetworkLossCount) {
        this.permanentNetworkLossCount = permanentNetworkLossCount;
    }
    
    public void setNumberOfQuestions(final int numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }
    
    public void setIsUploaded(final int isUploaded) {
        this.isUploaded = isUploaded;
    }
    
    /**
     * Overwrites the value derived in the entity constructor; nothing recomputes it afterwards.
     */
    public void setTimeLeftInMinutes(final int timeLeftInMinutes) {
        this.timeLeftInMinutes = timeLeftInMinutes;
    }
    
    public void setStartDateTime(final Date startDateTime) {
        this.startDateTime = startDateTime;
    }
    
    public void setEndDateTime(final Date endDateTime) {
        this.endDateTime = endDateTime;
    }
    
   
    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * up in this DTO.
     */
    public void setNodesList(final List<ExamSessionNodeDTO> nodesList) {
        this.nodesList = nodesList;
    }
    
    public void setEndTimeStr(final String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }
    
   
    public void setStartTimeStr(final String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }
    
	public ExamSessionDTO() {
	}

   
	
}
