/*
 * Carries the Admin's answer to a connect request: connectToAdmin converts the reply payload into
 * this type and copies its four values into the node's NodeSystemPropertyDTO. Unknown keys in the
 * payload are ignored, and any key the Admin leaves out stays null here and is then copied onward
 * as null.
 */
package autobot.app.clientnode.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
/**
 * DTO class used to interpret the Admin's response to Client's connect request.
 */
public class ConnectToAdminResponseDTO {
    /**
     * Assigned by the Admin and copied by connectToAdmin into the DTO it returns, then saved into
     * ClientNodeEntity by saveNodeDetails.
     */
    private String nodeUUID;
    private String candidateName;
    private String registrationNumber;
    private String subject;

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

    public void setNodeUUID(String nodeUUID) {
        this.nodeUUID = nodeUUID;
    }

    public void setCandidateName(String candidateName) {
        this.candidateName = candidateName;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
