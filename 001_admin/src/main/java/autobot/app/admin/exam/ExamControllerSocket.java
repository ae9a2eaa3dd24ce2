/*
 * Handles STOMP messages for exams: joinExam passes a join request to ExamService and broadcasts
 * the resulting ExamSessionDTO to every subscriber of /topic/watch-exam-session-admin, while ping
 * accepts a message and sends nothing back.
 */
package autobot.app.admin.exam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.messaging.handler.annotation.SendTo;
import org.springframework.stereotype.Controller;

@Controller
public class ExamControllerSocket {
	
	@Autowired
    ExamService examService;
	
	@MessageMapping("/join-exam")
	@SendTo("/topic/watch-exam-session-admin")
	public ExamSessionDTO joinExam(JoinExamRequestDTO requestDTO) throws Exception {
		return examService.joinExam(requestDTO);
	}

	@MessageMapping("/ping")
	public void ping(String requestDTO) throws Exception {
	}

}
