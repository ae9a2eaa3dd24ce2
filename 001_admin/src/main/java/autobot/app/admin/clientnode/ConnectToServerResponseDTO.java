/*
 * Sent back to a registering client with its assigned node UUID, candidate name, registration
 * number and subject. Null fields are omitted from the JSON, and unknown properties are ignored
 * when reading it.
 */
package autobot.app.admin.clientnode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectToServerResponseDTO {

    private String nodeUUID;

    private String candidateName;

    private String registrationNumber;

    private String subject;

    /**
     * The registration service fills every field through this constructor, passing the
     * registration number as decimal text.
     */
    public ConnectToServerResponseDTO(String nodeUUID, String candidateName, String registrationNumber, String subject) {
        this.nodeUUID = nodeUUID;
        this.candidateName = candidateName;
        this.registrationNumber = registrationNumber;
        this.subject = subject;
    }

    public String getNodeUUID() {
        return nodeUUID;
    }

    public String getCandidateName() {
        return candidateName;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getSubject() {
        return subject;
    }

    public void setNodeUUID(final String nodeUUID) {
        this.nodeUUID = nodeUUID;
    }

    public void setCandidateName(final String candidateName) {
        this.candidateName = candidateName;
    }

    public void setRegistrationNumber(final String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    /**
     * The no-argument constructor lets Jackson create the object first and then set its properties
     * while reading JSON.
     */
    public ConnectToServerResponseDTO() {

    }
}
