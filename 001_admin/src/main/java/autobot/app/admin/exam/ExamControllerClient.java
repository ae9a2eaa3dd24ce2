/*
 * Exposes the exam endpoints for client nodes under /api/client/exam. Each one forwards a
 * SubmitAnswerRequestDTO to ExamService and answers HTTP 200 with the result wrapped by
 * APIUtil.createDefaultResponse, or returns the ResponseEntity from APIUtil.parseException when
 * anything throws.
 */
package autobot.app.admin.exam;

import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.dto.SimpleMessageDTO;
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

@CrossOrigin(origins = "*", maxAge = 3600)
@RestController
@RequestMapping("/api/client/exam")
public class ExamControllerClient {
	
	private static Logger logger = LoggerFactory.getLogger(ExamControllerClient.class);
	
	@Autowired
    ExamService examService;
	
	/**
	 * Records one answer through submitAnswer; the examContinueError meaning is the one passed to
	 * createDefaultResponse.
	 */
	@RequestMapping(value = "/submit-answer", method = RequestMethod.POST)
	public ResponseEntity submitAnswer(@RequestBody SubmitAnswerRequestDTO requestDTO) {
		try {
			SubmitAnswerResponseDTO dtoResponse = examService.submitAnswer(requestDTO);
			ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse, ErrorMessagesEnum.examContinueError.getMeaning());
			return ResponseEntity.status(HttpStatus.OK).body(responseMessage);			
		} catch (Exception e) {
			logger.error("ExamController->submitAnswer:",e);
			return APIUtil.parseException(e);
		}

	}
	/**
	 * Takes the same request type as submit-answer but finishes the exam for the node through
	 * submitExamByNode, returning only a SimpleMessageDTO.
	 */
	@RequestMapping(value = "/submit-exam", method = RequestMethod.POST)
	public ResponseEntity submitExam(@RequestBody SubmitAnswerRequestDTO requestDTO) {
		try {
			SimpleMessageDTO dtoResponse = examService.submitExamByNode(requestDTO);
			ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse, ErrorMessagesEnum.examContinueError.getMeaning());
			return ResponseEntity.status(HttpStatus.OK).body(responseMessage);			
		} catch (Exception e) {
			logger.error("ExamController->submitExam:",e);
			return APIUtil.parseException(e);
		}

	}
}
