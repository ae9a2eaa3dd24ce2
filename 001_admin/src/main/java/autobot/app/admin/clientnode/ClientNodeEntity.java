/*
 * JPA entity holding one registered node's hardware, OS, network and identity details. Many values
 * come in two forms, a display string ending in Str and a parsed number, and ComputerRecordDTO
 * copies only the text forms.
 */
package autobot.app.admin.clientnode;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * A registered client node. The parsed sizes and speed are boxed, so a value the node did not
 * send stays null and is left out of the less-than counts.
 */
@Entity
@Getter
@Setter
public class ClientNodeEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private String nodeUUID;
    private String candidateName;
    private String registrationNumber;
    private String ipAddress;
    private String sysModel;
    private String sysSerial;
    private String sysOEM;
    private String osDistribution;
    private String osArchitecture;
    private String osHostname;
    private String cpuManufacturer;
    private String cpuBrand;
    /**
     * cpuProcessors, cpuPhysicalCores and cpuCores are primitive ints, so an absent value is
     * stored as 0, unlike the boxed Long fields.
     */
    private int cpuProcessors;
    private int cpuPhysicalCores;
    private int cpuCores;
    private Long cpuSpeed;
    private Long cpuMaxSpeed;
    private String cpuSpeedStr;
    private String cpuMaxSpeedStr;
    private Long memSize;
    private String memSizeStr;
    private Long memSizeTotalAvailable;
    private String memSizeTotalAvailableStr;
    private String dskType;
    private String dskSerial;
    private String dskSize;
    private String dskSizeStr;
    private String netInterface;
    /**
     * netSpeed is text and netSpeedLong is its numeric form; the test's register helper sends only
     * netSpeedLong.
     */
    private String netSpeed;
    private Long netSpeedLong;
    private String netMacAddress;
    private String uuidUniqueId;
    private String uuidThinId;
    private String motherBoardSerial;
    private String cpuProcessorID;
}
