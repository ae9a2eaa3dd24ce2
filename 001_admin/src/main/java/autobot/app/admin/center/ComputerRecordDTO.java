/*
 * A flat JSON view of one client node. The constructor copies a subset of ClientNodeEntity's
 * fields and leaves out the database id and the parsed numeric sizes and speeds, so only their
 * text forms reach the report. Null fields are omitted when writing, and unknown fields are
 * ignored when reading.
 */
package autobot.app.admin.center;

import autobot.app.admin.clientnode.ClientNodeEntity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One registered computer as the computer report lists it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@NoArgsConstructor
public class ComputerRecordDTO {
    private String nodeUUID;
    private String candidateName;
    private String registrationNumber;
    private String ipAddress;
    private String sysModel;
    private String sysOEM;
    private String sysSerial;
    private String osDistribution;
    private String osArchitecture;
    private String cpuBrand;
    /**
     * This is a primitive int, so it always appears in the JSON, as 0 when the entity holds 0;
     * NON_NULL drops only null reference fields.
     */
    private int cpuProcessors;
    private String cpuSpeedStr;
    private String memSizeStr;
    private String memSizeTotalAvailableStr;
    private String dskSizeStr;
    private String netSpeed;
    private String netMacAddress;
    private String uuidThinId;

    /**
     * The entity must be non-null.
     */
    public ComputerRecordDTO(ClientNodeEntity entity) {
        // A field-by-field copy with no conversion. A null text field on the entity stays null
        // here and is then left out of the JSON.
        this.nodeUUID = entity.getNodeUUID();
        this.candidateName = entity.getCandidateName();
        this.registrationNumber = entity.getRegistrationNumber();
        this.ipAddress = entity.getIpAddress();
        this.sysModel = entity.getSysModel();
        this.sysOEM = entity.getSysOEM();
        this.sysSerial = entity.getSysSerial();
        this.osDistribution = entity.getOsDistribution();
        this.osArchitecture = entity.getOsArchitecture();
        this.cpuBrand = entity.getCpuBrand();
        this.cpuProcessors = entity.getCpuProcessors();
        this.cpuSpeedStr = entity.getCpuSpeedStr();
        this.memSizeStr = entity.getMemSizeStr();
        this.memSizeTotalAvailableStr = entity.getMemSizeTotalAvailableStr();
        this.dskSizeStr = entity.getDskSizeStr();
        this.netSpeed = entity.getNetSpeed();
        this.netMacAddress = entity.getNetMacAddress();
        this.uuidThinId = entity.getUuidThinId();
    }
}
