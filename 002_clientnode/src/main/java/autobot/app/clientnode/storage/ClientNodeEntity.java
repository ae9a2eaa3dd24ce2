/*
 * JPA entity that keeps this node's registration data in one row with a generated id, with Lombok
 * generating getters and setters for every field. Many field names match keys of SystemInfoUtil's
 * map, where every value is a string. Here the counts are int, and cpuSpeed, cpuMaxSpeed, memSize
 * and netSpeedLong are Long.
 */
package autobot.app.clientnode.storage;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * This node's record: its system properties, the values the Admin assigned and the Admin's
 * address. Only one is kept.
 */
@Entity
@Getter
@Setter
public class ClientNodeEntity {
    /**
     * AUTO lets the JPA provider pick how ids are generated.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    /**
     * ExamServiceImpl sends this value as the node's identity in joins, answers and submissions.
     */
    private String nodeUUID;
    private String candidateName;
    private String registrationNumber;
    /**
     * Read on every Admin call to build the target URL; the port comes from configuration.
     */
    private String adminIpAddress;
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
     * The counts are primitive int, so an unset count is 0, while an unset Long field stays null.
     */
    private int cpuProcessors;
    private int cpuPhysicalCores;
    private int cpuCores;
    private Long cpuSpeed;
    private Long cpuMaxSpeed;
    private Long memSize;
    private String dskType;
    private String dskSerial;
    private String dskSize;
    private String netInterface;
    private String netSpeed;
    private Long netSpeedLong;
    private String netMacAddress;
    private String uuidUniqueId;
    private String uuidThinId;
}
