/*
 * Center report served to the dashboard and uploaded to the central server: the center's identity
 * plus ratio fields. Null fields are left out of the JSON.
 */
package autobot.app.admin.center;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The ratios are percentages written as text.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@NoArgsConstructor
public class CenterReportResponseDTO {
    private String centerReferenceNumber;
    private String centerUUID;
    /**
     * The test expects values with one decimal place here, such as "50.0".
     */
    private String averageSchedulePerformance;
    private String totalStartedVSSelfEnded;
    private String totalCapacityAgainstSelfEnded;
    private String cpuOverEightyPercentPercentage;
    private String ramLessThanPointEightPercentage;
}
