/*
 * The notification kinds the Admin sends: exam start and exam stop.
 */
package autobot.app.clientnode.enums;

public enum SocketMessagePayloadTypesEnum {
    START_EXAM_NOTIFICATION,
    STOP_EXAM_NOTIFICATION
}
