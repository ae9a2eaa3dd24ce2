/*
 * Body naming, by UUID, the exam session that has ended.
 */
package autobot.app.admin.exam;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ExamSessionEndNotificationDTO {
	private String examUUID;
}
