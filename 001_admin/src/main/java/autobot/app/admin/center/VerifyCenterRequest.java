/*
 * Holds the reference number, both when read from clients and when sent to the remote server.
 */
package autobot.app.admin.center;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class VerifyCenterRequest {
    private String referenceNumber;
}
