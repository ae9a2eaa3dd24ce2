package autobot.app.clientnode.services;

import autobot.app.clientnode.dto.NodeSystemPropertyDTO;
import autobot.app.clientnode.exceptions.InvalidInputException;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Service to connect this Client Node to an Admin
 */
public interface ConnectService {

    /**
     * Registers this node with the Admin, stores the Admin's answer and opens the STOMP session.
     *
     * @param adminIpAddress Admin's IP address
     * @return this node's system properties with the values the Admin assigned
     */
    NodeSystemPropertyDTO connectToAdmin(String adminIpAddress) throws InvalidInputException, JsonProcessingException;
}
