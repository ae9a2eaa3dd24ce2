/*
 * Code-and-message pair. The one-argument constructor sets only the code and leaves the message
 * null.
 */
package autobot.app.admin.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SimpleMessageDTO {
    private String code;
    private String message;

    public SimpleMessageDTO(String code) {
        this.code = code;
    }
}
