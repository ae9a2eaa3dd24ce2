/*
 * Handles POST /api/client/connect. The request body goes to ClientNodeService.registerClientNode,
 * and the result is wrapped in the ResponseMessage envelope. A null result becomes FAIL with the
 * node-connect message. Any exception is logged and turned into a FAIL envelope carrying the
 * exception's message; both outcomes use HTTP 200.
 */
package autobot.app.admin.clientnode;

import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.enums.ErrorMessagesEnum;
import autobot.app.admin.util.APIUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * The route that client nodes call to register with this admin.
 */
@CrossOrigin(origins = "*", maxAge = 3600)
@RestController
@RequestMapping("/api/client")
public class ClientNodeController {

	private static Logger logger = LoggerFactory.getLogger(ClientNodeController.class);

	@Autowired
	ClientNodeService clientNodeService;

	@RequestMapping(value = "/connect", method = RequestMethod.POST)
	public ResponseEntity connect(@RequestBody ConnectToServerRequestDTO requestDTO) {
		try {
			ConnectToServerResponseDTO dtoResponse = clientNodeService.registerClientNode(requestDTO);
			ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse, ErrorMessagesEnum.nodeConnectError.getMeaning());
			return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
		} catch (Exception e) {
			logger.error("ClientNodeController->connect:", e);
			// Catching Exception also catches InvalidInputException from the service, so a
			// validation failure reaches the node as FAIL with its own message.
			return APIUtil.parseException(e);
		}
	}
}
