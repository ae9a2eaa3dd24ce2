/*
 * Declares the exam operations called by the admin, client and socket controllers in this package,
 * from default settings and creation through start, monitoring, end, upload, node joins and answer
 * submission. Every method but getExamDefaultValuesFromServer declares InvalidInputException,
 * which the REST controllers catch and pass to APIUtil.parseException.
 */
package autobot.app.admin.exam;

import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.dto.SimpleMessageDTO;
import autobot.app.admin.exceptions.InvalidInputException;

public interface ExamService {
	public void getExamDefaultValuesFromServer();
	public ExamDefaultDTO getExamDefaultSettings() throws InvalidInputException;
	public NewExamResponseDTO createNewExam(NewExamRequestDTO requestDTO) throws InvalidInputException;
	public ExamSessionDTO startExam(String examUUID) throws InvalidInputException;
	public ExamSessionDTO monitorExam(String examUUID) throws InvalidInputException;
	public SimpleMessageDTO endExamByAdmin(String examUUID) throws InvalidInputException;
	public ResponseMessage uploadExam(String examUUID) throws InvalidInputException;
	public ExamSessionDTO joinExam(JoinExamRequestDTO requestDTO) throws InvalidInputException;
	
	public SubmitAnswerResponseDTO submitAnswer(SubmitAnswerRequestDTO requestDTO) throws InvalidInputException;	
	public SimpleMessageDTO submitExamByNode(SubmitAnswerRequestDTO requestDTO) throws InvalidInputException;	

}
