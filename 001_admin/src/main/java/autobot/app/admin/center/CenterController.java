/*
 * Exposes the center endpoints under /api/me/center. Three reads and a verify step wrap a
 * CenterService result with APIUtil.createDefaultResponse, each passing a fixed ErrorMessagesEnum
 * text for the case where the service returns null, such as when no center row is stored. The two
 * upload endpoints call the service in opposite orders, so either one pushes both reports, and
 * only the second upload can fail the request.
 */
package autobot.app.admin.center;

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
 * Allows calls from any origin and lets browsers cache the preflight answer for 3600 seconds.
 */
@CrossOrigin(origins = "*", maxAge = 3600)
@RestController
@RequestMapping("/api/me/center")
public class CenterController {

	@Autowired
	CenterService centerService;


	private static Logger logger = LoggerFactory.getLogger(CenterController.class);

	@RequestMapping(value = "/retrieve-details", method = RequestMethod.GET)

	public ResponseEntity retrieveCenterDetails() {
		// This is null when no center has been stored locally yet, which is why the
		// centerNotRegistered text is passed.
		CenterDetailsDTO centerDetails = centerService.getCenterDetails();

		ResponseMessage responseMessage = APIUtil.createDefaultResponse(centerDetails,ErrorMessagesEnum.centerNotRegistered.getMeaning());
		return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
	}

	@RequestMapping(value = "/verify", method = RequestMethod.POST)

	public ResponseEntity verifyCenterReference(@RequestBody VerifyCenterRequest request) {
		// Asks the remote server. On success the service also replaces the locally stored center;
		// on any failure it returns null and the centerNotFound text applies.
		CenterDetailsDTO centerDetails = centerService.verifyReferenceNumber(request.getReferenceNumber());
		ResponseMessage responseMessage = APIUtil.createDefaultResponse(centerDetails,ErrorMessagesEnum.centerNotFound.getMeaning());
		return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
	}

	@RequestMapping(value = "/get-computer-report", method = RequestMethod.GET)

	public ResponseEntity getComputerReport() {
		ComputerReportResponseDTO responseDTO = centerService.getComputerReport();
		ResponseMessage responseMessage = APIUtil.createDefaultResponse(responseDTO,ErrorMessagesEnum.reportRetrieveError.getMeaning());
		return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
	}

	@RequestMapping(value = "/upload-computer-report", method = RequestMethod.GET)
	public ResponseEntity uploadComputerReport() {
		try {
			// The center report goes first and its failure is only logged, so a broken center
			// report never blocks the computer report upload.
			try {
				centerService.uploadCenterReport();
			} catch (Exception e) {
				logger.error("OTHER REPORTS ERROR:", e);
			}
			ResponseMessage responseDTO = centerService.uploadComputerReport();
			return ResponseEntity.status(HttpStatus.OK).body(responseDTO);

		} catch (Exception e) {
			logger.error("CenterController->uploadComputerReport:", e);
			// Reached when the computer upload fails, for example with InvalidInputException when
			// no center is registered.
			return APIUtil.parseException(e);
		}
	}

	@RequestMapping(value = "/get-center-report", method = RequestMethod.GET)

	public ResponseEntity getCenterReport() {
		CenterReportResponseDTO responseDTO = centerService.getCenterReport();
		ResponseMessage responseMessage = APIUtil.createDefaultResponse(responseDTO,ErrorMessagesEnum.reportRetrieveError.getMeaning());
		return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
	}

	@RequestMapping(value = "/upload-center-report", method = RequestMethod.GET)
	public ResponseEntity uploadCenterReport() {
		try {
			try {
				// Mirrors the computer upload endpoint: the computer report goes first and is
				// logged and ignored on failure, then the center report decides the response.
				centerService.uploadComputerReport();
			} catch (Exception e) {
				logger.error("OTHER REPORTS ERROR:", e);
			}
			ResponseMessage responseDTO = centerService.uploadCenterReport();
			return ResponseEntity.status(HttpStatus.OK).body(responseDTO);

		} catch (Exception e) {
			logger.error("CenterController->uploadCenterReport:", e);
			return APIUtil.parseException(e);
		}
	}
	@RequestMapping(value = "/get-exam-report", method = RequestMethod.GET)

	public ResponseEntity getExamReport() {
		ExamReportResponseDTO responseDTO = centerService.getExamReport();
		ResponseMessage responseMessage = APIUtil.createDefaultResponse(responseDTO,ErrorMessagesEnum.reportRetrieveError.getMeaning());
		return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
	}

}
