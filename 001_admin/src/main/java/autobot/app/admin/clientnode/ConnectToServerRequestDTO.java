/*
 * Carries the hardware and system details a client node sends when it connects. Jackson binds the
 * request JSON through the setters, and the registration service reads each value back through the
 * getters. Unknown JSON properties are ignored, and null fields are left out when the object is
 * serialized. Memory size, total available memory and network speed arrive as text, and the
 * service parses them into numbers, logging and skipping any that fail.
 */
package autobot.app.admin.clientnode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectToServerRequestDTO {

    /**
     * This is the only field the service requires; if it is null, registration fails with an
     * invalid-input error.
     */
    private String ipAddress;
    private String  systemIPAddress;
    private String sysModel;
    private String sysSerial;
    private String  sysOEM;
    private String osDistribution;
    private String osArchitecture;
    private String osHostname;
    private String cpuManufacturer;
    private String cpuBrand;
    /**
     * These primitive int counts default to 0 when the JSON omits them, so an absent value looks
     * the same as a reported zero.
     */
    private int cpuProcessors;
    private int cpuPhysicalCores;
    private int cpuCores;
    /**
     * These boxed speeds stay null when absent and are passed on unchanged.
     */
    private Long cpuSpeed;
    private Long cpuMaxSpeed;
    private String cpuSpeedStr;
    private String cpuMaxSpeedStr;
    /**
     * Memory size is held as text and parsed with Long.parseLong by the service; missing text, or
     * text that is not a whole number, leaves the entity's numeric memory size unset.
     */
    private String memSize;
    private String dskType;
    private String dskSerial;
    private String dskSize;
    private String netInterface;
    private String netSpeed;
    /**
     * Network speed as text, parsed the same way as the memory size; netSpeed above is a separate
     * text value that is copied without parsing.
     */
    private String  netSpeedLong;
    private String netMacAddress;
    private String uuidUniqueId;
    private String uuidThinId;

    /**
     * The Str fields hold display text that is copied to the entity unparsed, next to their
     * numeric counterparts.
     */
    private String dskSizeStr;
    private String memSizeStr;
    /**
     * Total available memory is parsed like the memory size, but a failure is logged under its own
     * message.
     */
    private String  memSizeTotalAvailable;
    private String  memSizeTotalAvailableStr;
    private String  motherBoardSerial;
    private String  cpuProcessorID;



    /**
     * The service checks this value first; a null here stops registration before any row is saved.
     */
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

    public String getOsArchitecture() {
        return osArchitecture;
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

    /**
     * Returns 0 rather than null when the client sent no value.
     */
    public int getCpuProcessors() {
        return cpuProcessors;
    }

    public int getCpuPhysicalCores() {
        return cpuPhysicalCores;
    }

    public int getCpuCores() {
        return cpuCores;
    }

    public Long getCpuSpeed() {
        return cpuSpeed;
    }

    public Long getCpuMaxSpeed() {
        return cpuMaxSpeed;
    }

    public String getCpuSpeedStr() {
        return cpuSpeedStr;
    }

    public String getCpuMaxSpeedStr() {
        return cpuMaxSpeedStr;
    }

    /**
     * Returns the raw text; any caller needing a number must parse it and handle text that is not
     * numeric.
     */
    public String getMemSize() {
        return memSize;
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

    public String getNetInterface() {
        return netInterface;
    }

    public String getNetSpeed() {
        return netSpeed;
    }

    /**
     * Raw text as well; it is parsed only during registration.
     */
    public String getNetSpeedLong() {
        return netSpeedLong;
    }

    public String getNetMacAddress() {
        return netMacAddress;
    }

    public String getUuidUniqueId() {
        return uuidUniqueId;
    }

    public String getUuidThinId() {
        return uuidThinId;
    }

    public String getDskSizeStr() {
        return dskSizeStr;
    }

    public String getMemSizeStr() {
        return memSizeStr;
    }

    /**
     * Raw text as well; a parse failure is logged and registration continues.
     */
    public String getMemSizeTotalAvailable() {
        return memSizeTotalAvailable;
    }

    public String getMemSizeTotalAvailableStr() {
        return memSizeTotalAvailableStr;
    }

    public String getMotherBoardSerial() {
        return motherBoardSerial;
    }

    public String getCpuProcessorID() {
        return cpuProcessorID;
    }

    /**
     * Jackson calls the setters while binding request JSON; properties the JSON leaves out keep
     * their defaults, which is null or 0.
     */
    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSystemIPAddress(final String systemIPAddress) {
        this.systemIPAddress = systemIPAddress;
    }

    public void setSysModel(final String sysModel) {
        this.sysModel = sysModel;
    }

    public void setSysSerial(final String sysSerial) {
        this.sysSerial = sysSerial;
    }

    public void setSysOEM(final String sysOEM) {
        this.sysOEM = sysOEM;
    }

    public void setOsDistribution(final String osDistribution) {
        this.osDistribution = osDistribution;
    }

    public void setOsArchitecture(final String osArchitecture) {
        this.osArchitecture = osArchitecture;
    }

    public void setOsHostname(final String osHostname) {
        this.osHostname = osHostname;
    }

    public void setCpuManufacturer(final String cpuManufacturer) {
        this.cpuManufacturer = cpuManufacturer;
    }

    public void setCpuBrand(final String cpuBrand) {
        this.cpuBrand = cpuBrand;
    }

    /**
     * Takes a primitive int, so this count can never be null.
     */
    public void setCpuProcessors(final int cpuProcessors) {
        this.cpuProcessors = cpuProcessors;
    }

    public void setCpuPhysicalCores(final int cpuPhysicalCores) {
        this.cpuPhysicalCores = cpuPhysicalCores;
    }

    public void setCpuCores(final int cpuCores) {
        this.cpuCores = cpuCores;
    }

    public void setCpuSpeed(final Long cpuSpeed) {
        this.cpuSpeed = cpuSpeed;
    }

    public void setCpuMaxSpeed(final Long cpuMaxSpeed) {
        this.cpuMaxSpeed = cpuMaxSpeed;
    }

    public void setCpuSpeedStr(final String cpuSpeedStr) {
        this.cpuSpeedStr = cpuSpeedStr;
    }

    public void setCpuMaxSpeedStr(final String cpuMaxSpeedStr) {
        this.cpuMaxSpeedStr = cpuMaxSpeedStr;
    }

    /**
     * Stores the text without checking it; whether it is valid is only tested when the service
     * parses it.
     */
    public void setMemSize(final String memSize) {
        this.memSize = memSize;
    }

    public void setDskType(final String dskType) {
        this.dskType = dskType;
    }

    public void setDskSerial(final String dskSerial) {
        this.dskSerial = dskSerial;
    }

    public void setDskSize(final String dskSize) {
        this.dskSize = dskSize;
    }

    public void setNetInterface(final String netInterface) {
        this.netInterface = netInterface;
    }

    public void setNetSpeed(final String netSpeed) {
        this.netSpeed = netSpeed;
    }

    /**
     * Stored unchecked, like the memory size.
     */
    public void setNetSpeedLong(final String netSpeedLong) {
        this.netSpeedLong = netSpeedLong;
    }

    public void setNetMacAddress(final String netMacAddress) {
        this.netMacAddress = netMacAddress;
    }

    public void setUuidUniqueId(final String uuidUniqueId) {
        this.uuidUniqueId = uuidUniqueId;
    }

    public void setUuidThinId(final String uuidThinId) {
        this.uuidThinId = uuidThinId;
    }

    public void setDskSizeStr(final String dskSizeStr) {
        this.dskSizeStr = dskSizeStr;
    }

    public void setMemSizeStr(final String memSizeStr) {
        this.memSizeStr = memSizeStr;
    }

    /**
     * Stored unchecked, like the memory size.
     */
    public void setMemSizeTotalAvailable(final String memSizeTotalAvailable) {
        this.memSizeTotalAvailable = memSizeTotalAvailable;
    }

    public void setMemSizeTotalAvailableStr(final String memSizeTotalAvailableStr) {
        this.memSizeTotalAvailableStr = memSizeTotalAvailableStr;
    }

    public void setMotherBoardSerial(final String motherBoardSerial) {
        this.motherBoardSerial = motherBoardSerial;
    }

    public void setCpuProcessorID(final String cpuProcessorID) {
        this.cpuProcessorID = cpuProcessorID;
    }
}
