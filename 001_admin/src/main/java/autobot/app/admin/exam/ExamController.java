/*
 * Exposes the admin-side exam REST endpoints under /api/me/exam and delegates each one to
 * ExamService, with CenterService used only by the upload route. Every handler follows the same
 * shape: call the service, pass the result and an ErrorMessagesEnum meaning to
 * APIUtil.createDefaultResponse, and return that with HTTP 200. Any exception is logged and handed
 * to APIUtil.parseException, whose ResponseEntity is returned instead. The upload handler chains
 * three calls in a fixed order and stops at the first one that reports FAIL or throws.
 */
package autobot.app.admin.exam;

import autobot.app.admin.center.CenterService;
import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.dto.SimpleMessageDTO;
import autobot.app.admin.enums.ErrorMessagesEnum;
import autobot.app.admin.enums.ResponseCodes;
import autobot.app.admin.util.APIUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Any origin may call these endpoints, and browsers may cache the CORS preflight answer for 3600
 * seconds.
 */
@CrossOrigin(origins = "*", maxAge = 3600)
@RestController
@RequestMapping("/api/me/exam")
public class ExamController {
	
	private static Logger logger = LoggerFactory.getLogger(ExamController.class);
	
	@Autowired
    ExamService examService;
	@Autowired
	CenterService centerService;
	
	/**
	 * The second argument to createDefaultResponse is the examDefaultError meaning, which
	 * createNewExam below reuses.
	 */
	@RequestMapping(value = "/default-settings", method = RequestMethod.GET)
	public ResponseEntity getExamDefaultSettings() {
		try {
			ExamDefaultDTO dtoResponse = examService.getExamDefaultSettings();
			ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse, ErrorMessagesEnum.examDefaultError.getMeaning());
			return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
		} catch (Exception e) {
			logger.error("ExamController->getExamDefaultSettings:",e);
            return APIUtil.parseException(e);
		}

    }
	/**
	 * Spring binds the JSON body to NewExamRequestDTO before this method runs, so a body that
	 * cannot be read fails inside Spring and never reaches this try block.
	 */
	@RequestMapping(value = "/create-new", method = RequestMethod.POST)
	public ResponseEntity createNewExam(@RequestBody NewExamRequestDTO requestDTO) {
		try {
			NewExamResponseDTO dtoResponse = examService.createNewExam(requestDTO);
			ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse, ErrorMessagesEnum.examDefaultError.getMeaning());
			return ResponseEntity.status(HttpStatus.OK).body(responseMessage);			
		} catch (Exception e) {
			logger.error("ExamController->createNewExam:",e);
			return APIUtil.parseException(e);
		}

	}
	/**
	 * startExam and monitorExam both return an ExamSessionDTO and share the examStartError
	 * meaning; the UUID comes straight from the path with no checks here, so any validation rests
	 * with ExamService.
	 */
	@RequestMapping(value = "/start-exam/{examUUID}", method = RequestMethod.GET)
	public ResponseEntity startExam(@PathVariable(value = "examUUID") String examUUID) {
		try {
			ExamSessionDTO dtoResponse = examService.startExam(examUUID);
			ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse, ErrorMessagesEnum.examStartError.getMeaning());
			return ResponseEntity.status(HttpStatus.OK).body(responseMessage);			
		} catch (Exception e) {
			logger.error("ExamController->startExam:",e);
			return APIUtil.parseException(e);
		}

	}
	@RequestMapping(value = "/monitor-exam/{examUUID}", method = RequestMethod.GET)
	public ResponseEntity monitorExam(@PathVariable(value = "examUUID") String examUUID) {
		try {
			ExamSessionDTO dtoResponse = examService.monitorExam(examUUID);
			ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse, ErrorMessagesEnum.examStartError.getMeaning());
			return ResponseEntity.status(HttpStatus.OK).body(responseMessage);			
		} catch (Exception e) {
			logger.error("ExamController->monitorExam:",e);
			return APIUtil.parseException(e);
		}

	}
	/**
	 * Ends the session through endExamByAdmin; like start and upload, this route is a GET.
	 */
	@RequestMapping(value = "/end-exam/{examUUID}", method = RequestMethod.GET)
	public ResponseEntity endExam(@PathVariable(value = "examUUID") String examUUID) {
		try {
			SimpleMessageDTO dtoResponse = examService.endExamByAdmin(examUUID);
			ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse, ErrorMessagesEnum.examEndError.getMeaning());
			return ResponseEntity.status(HttpStatus.OK).body(responseMessage);			
		} catch (Exception e) {
			logger.error("ExamController->endExam:",e);
			return APIUtil.parseException(e);
		}

	}
	/**
	 * Runs three uploads in order: the computer report, then the center report, then the exam
	 * itself, and only the last step uses examUUID. A FAIL code from either report is returned at
	 * once with HTTP 200, so the failure travels in the body and the later steps are skipped; for
	 * example, if uploadComputerReport returns FAIL, neither uploadCenterReport nor uploadExam
	 * runs.
	 */
	@RequestMapping(value = "/upload-exam/{examUUID}", method = RequestMethod.GET)
	public ResponseEntity uploadExam(@PathVariable(value = "examUUID") String examUUID) {
		try {
			ResponseMessage responseMessage =  centerService.uploadComputerReport();
			// A null ResponseMessage or a null code throws here and is caught below, ending the
			// request before the next upload.
			if(responseMessage.getCode().equals(ResponseCodes.FAIL.toString())) {
				return ResponseEntity.status(HttpStatus.OK).body(responseMessage);		
			}
		} catch (Exception e) {
			logger.error("Via Exam upload - centerService.uploadComputerReport() ERROR:",e);
			return APIUtil.parseException(e);
		}
		try {
			ResponseMessage responseMessage =  centerService.uploadCenterReport();
			if(responseMessage.getCode().equals(ResponseCodes.FAIL.toString())) {
				return ResponseEntity.status(HttpStatus.OK).body(responseMessage);		
			}
		} catch (Exception e) {
			logger.error("Via Exam upload - centerService.uploadCenterReport() ERROR:",e);
			return APIUtil.parseException(e);
		}
		try {
			logger.info("uploading:"+examUUID);
			// This ResponseMessage is returned as is, without createDefaultResponse, so its own
			// code tells the caller whether the upload worked.
			ResponseMessage responseMessage =  examService.uploadExam(examUUID);
			return ResponseEntity.status(HttpStatus.OK).body(responseMessage);			
		} catch (Exception e) {
			logger.error("ExamController->uploadExam:",e);
			return APIUtil.parseException(e);
		}

	}
}
