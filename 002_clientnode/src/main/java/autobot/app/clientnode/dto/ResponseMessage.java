package autobot.app.clientnode.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The envelope of the Admin's answers, and of this node's own: a ResponseCodes meaning, a message
 * and the payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseMessage {
    private String code;
    private String message;
    private Object payload;

    public ResponseMessage() {
    }

    public ResponseMessage(String code, String message, Object payload) {
        this.code = code;
        this.message = message;
        this.payload = payload;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getPayload() {
        return payload;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
