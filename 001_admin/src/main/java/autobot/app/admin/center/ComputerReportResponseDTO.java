/*
 * Computer report for the dashboard and the central server: the center's identity, node counts by
 * kind and by low network speed or memory, and the list of node records.
 */
package autobot.app.admin.center;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@NoArgsConstructor
public class ComputerReportResponseDTO {
    private String centerReferenceNumber;
    private String centerUUID;
    /**
     * In the test, four registered nodes give 4 here and a nodeList of size 4.
     */
    private int totalRealizedNodes;
    private int totalStandaloneNodes;
    private int totalThinNodes;
    private int totalZeroThinNodes;
    private int totalThinNodeServers;
    private int totalNodesWithLessThan100mbps;
    private int totalNodesWithLessThan18GigRam;
    private List<ComputerRecordDTO> nodeList;
}
