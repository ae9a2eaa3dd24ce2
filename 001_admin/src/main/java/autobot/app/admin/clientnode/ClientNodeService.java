/*
 * Contract for registering a client node from its connect request; bad input is rejected with
 * InvalidInputException.
 */
package autobot.app.admin.clientnode;

import autobot.app.admin.exceptions.InvalidInputException;

public interface ClientNodeService {
    ConnectToServerResponseDTO registerClientNode(ConnectToServerRequestDTO requestDTO) throws InvalidInputException;
}
