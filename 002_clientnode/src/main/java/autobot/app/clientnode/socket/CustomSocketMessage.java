package autobot.app.clientnode.socket;

/**
 * A notification from the Admin: payloadType names a SocketMessagePayloadTypesEnum constant.
 */
public class CustomSocketMessage {
	private String payloadType;
	private Object payload;

	public String getPayloadType() {
		return payloadType;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayloadType(String payloadType) {
		this.payloadType = payloadType;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}
}
