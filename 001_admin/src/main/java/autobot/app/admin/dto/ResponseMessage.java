package autobot.app.admin.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The envelope of every REST answer: a ResponseCodes meaning, a message and the payload.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ResponseMessage {
    private String code;
    private String message;
    private Object payload;
}
