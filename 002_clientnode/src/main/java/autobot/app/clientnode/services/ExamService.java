package autobot.app.clientnode.services;

import autobot.app.clientnode.dto.ExamSessionStartNotificationDTO;

import org.springframework.messaging.simp.stomp.StompSession;

/**
 * Service to start and end exam sessions
 */
public interface ExamService {

    /**
     * Start the exam
     *
     * @param examSessionStartNotificationDTO DTO containing data on receiving exam details
     * @param stompSession                    Session handle
     */
    void startExam(ExamSessionStartNotificationDTO examSessionStartNotificationDTO, StompSession stompSession);

    /**
     * End the exam
     *
     * @param examSessionStartNotificationDTO ExamSessionStartNotificationDTO containing the received exam details
     */
    void endExam(ExamSessionStartNotificationDTO examSessionStartNotificationDTO);
}
