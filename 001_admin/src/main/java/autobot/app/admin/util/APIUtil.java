package autobot.app.admin.util;

import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.enums.ResponseCodes;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Builds the ResponseMessage envelope. Failures also go out with HTTP 200, so callers read the
 * code.
 */
public class APIUtil {

    /**
     * OK with the payload, or FAIL with the given message when the payload is null.
     */
    public static ResponseMessage createDefaultResponse(Object payload, String failMessage) {
        if (payload == null) {
            return new ResponseMessage(ResponseCodes.FAIL.getMeaning(), failMessage, null);
        }
        return new ResponseMessage(ResponseCodes.OK.getMeaning(), null, payload);
    }

    public static ResponseEntity parseException(Exception exception) {
        ResponseMessage responseMessage = new ResponseMessage(ResponseCodes.FAIL.getMeaning(), exception.getMessage(), null);
        return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
    }
}
