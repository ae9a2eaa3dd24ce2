/*
 * Connects this client node to exam notifications over STOMP and passes them to ExamService. When
 * a session opens, afterConnected stores it and subscribes this handler to two topics, so their
 * frames come back through getPayloadType and handleFrame. handleFrame reads each message's type
 * string, converts its payload into an ExamSessionStartNotificationDTO, then starts or ends an
 * exam. The stored session is handed to startExam, so it relies on afterConnected having run
 * first.
 */
package autobot.app.clientnode.socket;

import autobot.app.clientnode.dto.ExamSessionStartNotificationDTO;
import autobot.app.clientnode.enums.SocketMessagePayloadTypesEnum;
import autobot.app.clientnode.services.ExamService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Type;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.stereotype.Service;

@Service
public class AutobotStompSessionHandler extends StompSessionHandlerAdapter {
	private Logger logger = LogManager.getLogger(AutobotStompSessionHandler.class);
	/**
	 * Set only in afterConnected and null until then.
	 */
	private StompSession session;
	private ObjectMapper mapper = new ObjectMapper();
	private ExamService examService;

	public AutobotStompSessionHandler(ExamService examService) {
		this.examService = examService;
	}

	/**
	 * Passing this as the frame handler routes frames from both topics into handleFrame below.
	 */
	public void afterConnected(StompSession session, StompHeaders connectedHeaders) {
		this.session = session;
		logger.info("New session established : " + session.getSessionId());
		session.subscribe("/topic/watch-start-exam-node", this);
		logger.info("Subscribed to /topic/watch-start-exam-node");
		session.subscribe("/topic/watch-end-exam-all", this);
		logger.info("Subscribed to /topic/watch-end-exam-all");
	}

	public void handleException(StompSession session, StompCommand command, StompHeaders headers, byte[] payload,
			Throwable exception) {
		logger.error("STOMP an exception:-------->", exception);
	}

	/**
	 * Headers are ignored, so every frame on either topic is converted to CustomSocketMessage and
	 * its body must fit that shape.
	 */
	public Type getPayloadType(StompHeaders headers) {
		return CustomSocketMessage.class;
	}

	public void handleFrame(StompHeaders headers, Object payload) {
		logger.info("STOMP Received:--------> ");
		logger.info(payload);
		CustomSocketMessage customSocketMessage = (CustomSocketMessage) payload;
		logger.info("STOMP type:--------> ");
		logger.info(customSocketMessage.getPayloadType());
		// Compares the type with the enum's string form, ignoring case. A type that matches
		// neither check is logged and then dropped.
		if (customSocketMessage.getPayloadType()
				.equalsIgnoreCase(SocketMessagePayloadTypesEnum.START_EXAM_NOTIFICATION.toString())) {
			try {
				logger.info("STOMP payload:--------> ");
				logger.info(this.mapper.writeValueAsString(customSocketMessage));
				// The payload is written back to JSON and read again, which turns whatever object
				// getPayload holds into the DTO.
				ExamSessionStartNotificationDTO examSessionStartNotificationDTO = mapper
						.readValue(mapper.writeValueAsString(customSocketMessage.getPayload()),
								new TypeReference<ExamSessionStartNotificationDTO>() {
								});
						examService.startExam(examSessionStartNotificationDTO,this.session);
			} catch (JsonProcessingException e) {
				// Conversion errors are only logged, so the exam is not started for this frame.
				logger.error("Error converting ExamSessionStartNotificationDTO from Stomp Payload", e);
			}
		}
		if (customSocketMessage.getPayloadType()
				.equalsIgnoreCase(SocketMessagePayloadTypesEnum.STOP_EXAM_NOTIFICATION.toString())) {
			try {
				// Stop notifications are read into the same DTO type as start ones.
				ExamSessionStartNotificationDTO examSessionStartNotificationDTO = mapper
						.readValue(mapper.writeValueAsString(customSocketMessage.getPayload()),
								new TypeReference<ExamSessionStartNotificationDTO>() {
								});
						this.examService.endExam(examSessionStartNotificationDTO);
			} catch (JsonProcessingException e) {
				logger.error("Error converting ExamSessionStartNotificationDTO from Stomp Payload", e);
			}
		}
	}
}
