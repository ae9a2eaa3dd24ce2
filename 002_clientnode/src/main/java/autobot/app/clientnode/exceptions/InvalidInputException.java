/*
 * Checked exception for rejected input, carrying only a message and no cause.
 */
package autobot.app.clientnode.exceptions;

public class InvalidInputException extends Exception {

    public InvalidInputException(String message) {
        super(message);
    }
}
