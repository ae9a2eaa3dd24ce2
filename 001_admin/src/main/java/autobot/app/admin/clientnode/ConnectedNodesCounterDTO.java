/*
 * Count of connected nodes, which the test receives on the watch-connected-nodes-admin topic.
 */
package autobot.app.admin.clientnode;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConnectedNodesCounterDTO {
    private int totalConnectedNodes;
}
