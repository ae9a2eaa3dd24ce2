/*
 * Carries the nine center fields to API clients and can be filled either from the locally stored
 * CenterEntity or from the remote CenterDetailsServerDTO, copying the same fields in both cases.
 * NON_NULL keeps unset strings out of the JSON, but the two int capacities are always written, as
 * 0 when unset.
 */
package autobot.app.admin.center;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@NoArgsConstructor
public class CenterDetailsDTO {
    private String centerName;
    private String uuid;
    private String referenceNumber;
    private String state;
    private String address;
    private String town;
    private String status;
    private int capacity;
    private int backupCapacity;

    public CenterDetailsDTO(CenterEntity entity) {
        // A null source leaves an empty object with null strings and capacities of 0, so the
        // client sees only capacity and backupCapacity.
        if(entity ==null){
            return;
        }
        this.centerName = entity.getCenterName();
        this.uuid = entity.getUuid();
        this.referenceNumber = entity.getReferenceNumber();
        this.state = entity.getState();
        this.address = entity.getAddress();
        this.town = entity.getTown();
        this.status = entity.getStatus();
        this.capacity = entity.getCapacity();
        this.backupCapacity = entity.getBackupCapacity();
    }

    public CenterDetailsDTO(CenterDetailsServerDTO response) {
        // The same null rule as the entity constructor applies here.
        if(response ==null){
            return;
        }
        this.centerName = response.getCenterName();
        this.uuid = response.getUuid();
        this.referenceNumber = response.getReferenceNumber();
        this.state = response.getState();
        this.address = response.getAddress();
        this.town = response.getTown();
        this.status = response.getStatus();
        this.capacity = response.getCapacity();
        this.backupCapacity = response.getBackupCapacity();

    }


}
