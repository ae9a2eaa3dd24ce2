package autobot.app.clientnode.enums;

/**
 * Each meaning equals the constant's name, so getMeaning() and toString() agree.
 */
public enum ResponseCodes {
    OK("OK"),
    FAIL("FAIL");

    private final String meaning;

    ResponseCodes(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaning() {
        return meaning;
    }
}
