/*
 * Exam report: a list of ExamRecordDTO entries, which the test reads as one entry per created
 * exam, newest first.
 */
package autobot.app.admin.center;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
@NoArgsConstructor
public class ExamReportResponseDTO {
    private List<ExamRecordDTO> nodeList;
}
