package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A node's answer with its figures at that moment: CPU use in percent, RAM use and network bytes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@NoArgsConstructor
public class SubmitAnswerRequestDTO {
	private String examUUID;
	private String nodeUUID;
	private long cpuUsage;
	private String ramUsage;
	private String dataSent;
	private String dataReceived;
}
