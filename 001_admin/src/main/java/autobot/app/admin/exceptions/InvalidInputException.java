/*
 * Checked exception for rejected input, carrying the message that the FAIL answer shows.
 */
package autobot.app.admin.exceptions;

public class InvalidInputException extends Exception {

    public InvalidInputException(String message) {
        super(message);
    }
}
