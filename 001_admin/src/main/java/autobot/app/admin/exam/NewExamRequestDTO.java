/*
 * Dashboard request to create an exam; the test shows each number checked against the allowed
 * defaults.
 */
package autobot.app.admin.exam;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class NewExamRequestDTO {
	private String examName;
	private int duration;
	private int numberOfQuestions;
	private int capacity;
}
