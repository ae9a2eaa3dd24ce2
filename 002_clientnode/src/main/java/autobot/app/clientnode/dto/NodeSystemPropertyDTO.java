/*
 * Collects one client node's network, hardware and OS details together with the exam assignment
 * the Admin gives it. ConnectServiceImpl.getSystemDetails fills the local part, mostly from
 * SystemInfoUtil's map under keys named like the fields. connectToAdmin passes the object to
 * AutobotClient, then sets nodeUUID, candidateName, registrationNumber, subject and adminIpAddress
 * from the reply before returning it. saveNodeDetails copies only part of it into
 * ClientNodeEntity. The assignment fields are still null when the request is made, and NON_NULL
 * keeps null fields out of Jackson output.
 */
package autobot.app.clientnode.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
/**
 * DTO class object to hold System's properties.
 */
public class NodeSystemPropertyDTO {
    /**
     * Set from IPAddress.getMyIpAddress(), a different source from systemIPAddress on the next
     * line. Only this address is copied into ClientNodeEntity.
     */
    private String ipAddress;
    /**
     * Read from SystemInfoUtil's map under the key systemIPAddress, sent to the Admin and
     * returned, but not stored by saveNodeDetails.
     */
    private String systemIPAddress;
    private String sysModel;
    private String sysSerial;
    private String sysOEM;
    private String osDistribution;
    private String osHostname;
    private String cpuManufacturer;
    private String cpuBrand;
    /**
     * The int counts default to 0. getSystemDetails leaves cpuProcessors and cpuPhysicalCores at 0
     * when their text fails to parse, and Jackson still writes that 0 because an int is never
     * null.
     */
    private int cpuProcessors;
    private int cpuPhysicalCores;
    private int cpuCores;
    /**
     * Boxed Long, so a failed parse leaves null rather than 0. With NON_NULL the key is then
     * omitted, and saveNodeDetails hands the null to the entity unchanged.
     */
    private Long cpuSpeed;
    private Long cpuMaxSpeed;
    /**
     * The Str fields hold text taken as-is from SystemInfoUtil next to the numeric values. None of
     * them is copied into ClientNodeEntity.
     */
    private String cpuMaxSpeedStr;
    private String cpuSpeedStr;
    /**
     * Kept as text and parsed only when the record is saved. A value the Admin already received
     * can therefore still fail that parse and be left out of the local record.
     */
    private String memSize;
    private String memSizeStr;
    private String memSizeTotalAvailable;
    private String memSizeTotalAvailableStr;
    private String dskType;
    private String dskSerial;
    /**
     * Unlike memSize, handed to the entity as a string without parsing.
     */
    private String dskSize;
    private String dskSizeStr;
    private String netInterface;
    private String netSpeed;
    /**
     * Held as a String. saveNodeDetails runs Long.parseLong on it, and a null or non-numeric value
     * is logged and skipped.
     */
    private String netSpeedLong;
    private String netMacAddress;
    private String uuidUniqueId;
    private String osArchitecture;
    private String uuidThinId;
    /**
     * This field and the next three come from the Admin's reply, while adminIpAddress is the
     * address connectToAdmin was called with. Of these five, only subject is not saved to the
     * entity.
     */
    private String nodeUUID;
    private String candidateName;
    private String registrationNumber;
    private String subject;
    private String adminIpAddress;
    /**
     * Sent to the Admin and returned to the caller, but saveNodeDetails stores neither this nor
     * cpuProcessorID.
     */
    private String motherBoardSerial;
    private String cpuProcessorID;

    public String getIpAddress() {
        return ipAddress;
    }

    public String getSystemIPAddress() {
        return systemIPAddress;
    }

    public String getSysModel() {
        return sysModel;
    }

    public String getSysSerial() {
        return sysSerial;
    }

    public String getSysOEM() {
        return sysOEM;
    }

    public String getOsDistribution() {
        return osDistribution;
    }

    public String getOsHostname() {
        return osHostname;
    }

    public String getCpuManufacturer() {
        return cpuManufacturer;
    }

    public String getCpuBrand() {
        return cpuBrand;
    }

    public int getCpuProcessors() {
        return cpuProcessors;
    }

    public int getCpuPhysicalCores() {
        return cpuPhysicalCores;
    }

    public int getCpuCores() {
        return cpuCores;
    }

    /**
     * Returns null when the speed text from SystemInfoUtil did not parse.
     */
    public Long getCpuSpeed() {
        return cpuSpeed;
    }

    public Long getCpuMaxSpeed() {
        return cpuMaxSpeed;
    }

    public String getCpuMaxSpeedStr() {
        return cpuMaxSpeedStr;
    }

    public String getCpuSpeedStr() {
        return cpuSpeedStr;
    }

    public String getMemSize() {
        return memSize;
    }

    public String getMemSizeStr() {
        return memSizeStr;
    }

    public String getMemSizeTotalAvailable() {
        return memSizeTotalAvailable;
    }

    public String getMemSizeTotalAvailableStr() {
        return memSizeTotalAvailableStr;
    }

    public String getDskType() {
        return dskType;
    }

    public String getDskSerial() {
        return dskSerial;
    }

    public String getDskSize() {
        return dskSize;
    }

    public String getDskSizeStr() {
        return dskSizeStr;
    }

    public String getNetInterface() {
        return netInterface;
    }

    public String getNetSpeed() {
        return netSpeed;
    }

    public String getNetSpeedLong() {
        return netSpeedLong;
    }

    public String getNetMacAddress() {
        return netMacAddress;
    }

    public String getUuidUniqueId() {
        return uuidUniqueId;
    }

    public String getOsArchitecture() {
        return osArchitecture;
    }

    public String getUuidThinId() {
        return uuidThinId;
    }

    public String getNodeUUID() {
        return nodeUUID;
    }

    public String getCandidateName() {
        return candidateName;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getSubject() {
        return subject;
    }

    public String getAdminIpAddress() {
        return adminIpAddress;
    }

    public String getMotherBoardSerial() {
        return motherBoardSerial;
    }

    public String getCpuProcessorID() {
        return cpuProcessorID;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSystemIPAddress(String systemIPAddress) {
        this.systemIPAddress = systemIPAddress;
    }

    public void setSysModel(String sysModel) {
        this.sysModel = sysModel;
    }

    public void setSysSerial(String sysSerial) {
        this.sysSerial = sysSerial;
    }

    public void setSysOEM(String sysOEM) {
        this.sysOEM = sysOEM;
    }

    public void setOsDistribution(String osDistribution) {
        this.osDistribution = osDistribution;
    }

    public void setOsHostname(String osHostname) {
        this.osHostname = osHostname;
    }

    public void setCpuManufacturer(String cpuManufacturer) {
        this.cpuManufacturer = cpuManufacturer;
    }

    public void setCpuBrand(String cpuBrand) {
        this.cpuBrand = cpuBrand;
    }

    public void setCpuProcessors(int cpuProcessors) {
        this.cpuProcessors = cpuProcessors;
    }

    public void setCpuPhysicalCores(int cpuPhysicalCores) {
        this.cpuPhysicalCores = cpuPhysicalCores;
    }

    public void setCpuCores(int cpuCores) {
        this.cpuCores = cpuCores;
    }

    public void setCpuSpeed(Long cpuSpeed) {
        this.cpuSpeed = cpuSpeed;
    }

    public void setCpuMaxSpeed(Long cpuMaxSpeed) {
        this.cpuMaxSpeed = cpuMaxSpeed;
    }

    public void setCpuMaxSpeedStr(String cpuMaxSpeedStr) {
        this.cpuMaxSpeedStr = cpuMaxSpeedStr;
    }

    public void setCpuSpeedStr(String cpuSpeedStr) {
        this.cpuSpeedStr = cpuSpeedStr;
    }

    public void setMemSize(String memSize) {
        this.memSize = memSize;
    }

    public void setMemSizeStr(String memSizeStr) {
        this.memSizeStr = memSizeStr;
    }

    public void setMemSizeTotalAvailable(String memSizeTotalAvailable) {
        this.memSizeTotalAvailable = memSizeTotalAvailable;
    }

    public void setMemSizeTotalAvailableStr(String memSizeTotalAvailableStr) {
        this.memSizeTotalAvailableStr = memSizeTotalAvailableStr;
    }

    public void setDskType(String dskType) {
        this.dskType = dskType;
    }

    public void setDskSerial(String dskSerial) {
        this.dskSerial = dskSerial;
    }

    public void setDskSize(String dskSize) {
        this.dskSize = dskSize;
    }

    public void setDskSizeStr(String dskSizeStr) {
        this.dskSizeStr = dskSizeStr;
    }

    public void setNetInterface(String netInterface) {
        this.netInterface = netInterface;
    }

    public void setNetSpeed(String netSpeed) {
        this.netSpeed = netSpeed;
    }

    public void setNetSpeedLong(String netSpeedLong) {
        this.netSpeedLong = netSpeedLong;
    }

    public void setNetMacAddress(String netMacAddress) {
        this.netMacAddress = netMacAddress;
    }

    public void setUuidUniqueId(String uuidUniqueId) {
        this.uuidUniqueId = uuidUniqueId;
    }

    public void setOsArchitecture(String osArchitecture) {
        this.osArchitecture = osArchitecture;
    }

    public void setUuidThinId(String uuidThinId) {
        this.uuidThinId = uuidThinId;
    }

    /**
     * Called only after the Admin answers with the OK code, so a DTO built by getSystemDetails
     * alone still has a null node UUID.
     */
    public void setNodeUUID(String nodeUUID) {
        this.nodeUUID = nodeUUID;
    }

    public void setCandidateName(String candidateName) {
        this.candidateName = candidateName;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAdminIpAddress(String adminIpAddress) {
        this.adminIpAddress = adminIpAddress;
    }

    public void setMotherBoardSerial(String motherBoardSerial) {
        this.motherBoardSerial = motherBoardSerial;
    }

    public void setCpuProcessorID(String cpuProcessorID) {
        this.cpuProcessorID = cpuProcessorID;
    }
}
