/*
 * User-facing error texts, where getMeaning returns the text fixed for each constant.
 */
package autobot.app.clientnode.enums;

public enum ErrorMessagesEnum {
    connectionError("Could not connect to the Admin.");

    private final String meaning;

    ErrorMessagesEnum(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaning() {
        return meaning;
    }
}
