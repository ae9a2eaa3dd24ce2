/*
 * Passes a connect request to ConnectService and puts the outcome into a ResponseMessage envelope.
 * The path segment is handed on unchanged. One handler catches the service's checked failures
 * (InvalidInputException, JsonProcessingException) and any runtime failure, so a caller tells
 * success from failure by the envelope's code field and not by the HTTP status.
 */
package autobot.app.clientnode.controllers;

import autobot.app.clientnode.dto.NodeSystemPropertyDTO;
import autobot.app.clientnode.dto.ResponseMessage;
import autobot.app.clientnode.enums.ResponseCodes;
import autobot.app.clientnode.services.ConnectService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Connects this Client Node to the Admin at the given address. The answer is OK with the node's
 * properties, or FAIL with the reason, both with HTTP 200.
 */
@CrossOrigin(origins = "*", maxAge = 3600)
@RestController
@RequestMapping("/api/me/connect")
public class ConnectController {

    private static Logger logger = LoggerFactory.getLogger(ConnectController.class);

    @Autowired
    ConnectService connectService;

    @RequestMapping(value = "/{adminIpAddress}", method = RequestMethod.GET)
    public ResponseEntity connectToAdmin(@PathVariable(value = "adminIpAddress") String adminIpAddress) {
        try {
            // The returned DTO becomes the payload, and the message field stays null on success.
            NodeSystemPropertyDTO dtoResponse = connectService.connectToAdmin(adminIpAddress);
            return ResponseEntity.status(HttpStatus.OK).body(new ResponseMessage(ResponseCodes.OK.getMeaning(), null, dtoResponse));
        } catch (Exception e) {
            // The full stack trace is logged, but only the exception's message reaches the caller.
            logger.error("ConnectController->connectToAdmin:", e);
            // getMessage() can be null for some exceptions, which gives a FAIL envelope with no
            // message.
            return ResponseEntity.status(HttpStatus.OK).body(new ResponseMessage(ResponseCodes.FAIL.getMeaning(), e.getMessage(), null));
        }
    }
}
