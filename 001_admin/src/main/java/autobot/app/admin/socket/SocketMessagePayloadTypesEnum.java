/*
 * Kinds of node notification, sent as the payloadType text of CustomSocketMessage.
 */
package autobot.app.admin.socket;

public enum SocketMessagePayloadTypesEnum {
    START_EXAM_NOTIFICATION,
    STOP_EXAM_NOTIFICATION
}
