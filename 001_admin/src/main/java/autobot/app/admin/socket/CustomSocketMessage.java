package autobot.app.admin.socket;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A notification to the client nodes: payloadType names a SocketMessagePayloadTypesEnum constant.
 */
@Data
@NoArgsConstructor
public class CustomSocketMessage {
    private String payloadType;
    private Object payload;
}
