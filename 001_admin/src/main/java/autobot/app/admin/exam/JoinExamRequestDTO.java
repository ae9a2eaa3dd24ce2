/*
 * Request by which a node joins an exam session, identifying both by UUID; unknown JSON fields are
 * ignored.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.NoArgsConstructor;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@NoArgsConstructor
public class JoinExamRequestDTO {
	private String examUUID;
	private String nodeUUID;
}
