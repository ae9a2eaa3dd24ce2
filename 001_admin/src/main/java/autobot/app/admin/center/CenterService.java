/*
 * Contract for center operations: looking up and verifying the center, building the computer,
 * center and exam reports, and uploading the first two.
 */
package autobot.app.admin.center;

import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.exceptions.InvalidInputException;

public interface CenterService {
    CenterDetailsDTO getCenterDetails();

    CenterDetailsDTO verifyReferenceNumber(String referenceNumber);

    ComputerReportResponseDTO getComputerReport();

    CenterReportResponseDTO getCenterReport();

    ExamReportResponseDTO getExamReport();

    ResponseMessage uploadCenterReport() throws InvalidInputException;

    ResponseMessage uploadComputerReport() throws InvalidInputException;
}
