/*
 * Takes a snapshot of this computer's hardware through OSHI and puts it in a flat map of strings
 * that serve as the node's system properties. A new SystemInfo is built on every call, so nothing
 * is cached between calls. The keys cover the system, the CPU, memory, the first disk and one
 * chosen network interface. Numbers are stored as strings, so callers must parse them.
 */
package autobot.app.clientnode.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.ComputerSystem;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HWDiskStore;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.NetworkIF;
import oshi.hardware.PhysicalMemory;
import oshi.util.FormatUtil;

/**
 * Reads this computer's hardware. Sizes are in bytes, speeds in hertz and bits per second, each
 * also given as text in its *Str key. A figure the hardware does not tell is left out or -1.
 */
@Component
public class SystemInfoUtil {

    public Map<String, String> getSystemInformation() {
        SystemInfo systemInfo = new SystemInfo();
        HardwareAbstractionLayer hardware = systemInfo.getHardware();
        Map<String, String> information = new HashMap<>();

        ComputerSystem computerSystem = hardware.getComputerSystem();
        information.put("sysModel", computerSystem.getModel());
        information.put("sysOEM", computerSystem.getManufacturer());
        information.put("sysSerial", computerSystem.getSerialNumber());
        information.put("uuidUniqueId", computerSystem.getHardwareUUID());
        information.put("motherBoardSerial", computerSystem.getBaseboard().getSerialNumber());
        // The hostname comes from the operating system's network parameters, not from the hardware
        // layer.
        information.put("osHostname", systemInfo.getOperatingSystem().getNetworkParams().getHostName());

        CentralProcessor processor = hardware.getProcessor();
        CentralProcessor.ProcessorIdentifier identifier = processor.getProcessorIdentifier();
        information.put("cpuManufacturer", identifier.getVendor());
        information.put("cpuBrand", identifier.getName());
        information.put("cpuProcessorID", identifier.getProcessorID());
        // cpuCores and cpuProcessors both hold the logical count: 4 physical cores with two
        // threads each give cpuCores = cpuProcessors = 8 and cpuPhysicalCores = 4.
        information.put("cpuCores", String.valueOf(processor.getLogicalProcessorCount()));
        information.put("cpuPhysicalCores", String.valueOf(processor.getPhysicalProcessorCount()));
        information.put("cpuProcessors", String.valueOf(processor.getLogicalProcessorCount()));
        // cpuSpeed is the rated speed from the processor identifier, and cpuMaxSpeed below is the
        // maximum the processor reports, so the two can differ.
        information.put("cpuSpeed", String.valueOf(identifier.getVendorFreq()));
        information.put("cpuSpeedStr", FormatUtil.formatHertz(identifier.getVendorFreq()));
        information.put("cpuMaxSpeed", String.valueOf(processor.getMaxFreq()));
        information.put("cpuMaxSpeedStr", FormatUtil.formatHertz(processor.getMaxFreq()));

        // memSize is the memory installed, when the modules can be read; memSizeTotalAvailable is
        // what the operating system has.
        GlobalMemory memory = hardware.getMemory();
        // Module capacities are summed: two 8 GiB modules give 17179869184. When no module can be
        // read, the sum is 0 and the operating system's total is used instead.
        long installed = memory.getPhysicalMemory().stream().mapToLong(PhysicalMemory::getCapacity).sum();
        long memSize = installed > 0 ? installed : memory.getTotal();
        information.put("memSize", String.valueOf(memSize));
        information.put("memSizeStr", FormatUtil.formatBytes(memSize));
        information.put("memSizeTotalAvailable", String.valueOf(memory.getTotal()));
        information.put("memSizeTotalAvailableStr", FormatUtil.formatBytes(memory.getTotal()));

        List<HWDiskStore> disks = hardware.getDiskStores();
        // Only the first disk in OSHI's list is described, and the others are ignored.
        if (!disks.isEmpty()) {
            information.put("dskSerial", disks.get(0).getSerial());
            information.put("dskSize", String.valueOf(disks.get(0).getSize()));
            information.put("dskSizeStr", FormatUtil.formatBytes(disks.get(0).getSize()));
        }

        // The interface that holds this computer's own address, else the first one.
        String ipAddress = IPAddress.getMyIpAddress();
        List<NetworkIF> networkIFs = hardware.getNetworkIFs();
        NetworkIF networkIF = networkIFs.stream()
                .filter(network -> Arrays.asList(network.getIPv4addr()).contains(ipAddress))
                .findFirst().orElse(networkIFs.isEmpty() ? null : networkIFs.get(0));
        if (networkIF != null) {
            // systemIPAddress is the chosen interface's first IPv4 address, or null when it has
            // none, and it can differ from ipAddress when the first interface was taken instead.
            information.put("systemIPAddress", networkIF.getIPv4addr().length > 0 ? networkIF.getIPv4addr()[0] : null);
            information.put("netInterface", networkIF.getName());
            information.put("netMacAddress", networkIF.getMacaddr());
            // The speed is rendered with a decimal prefix (Gbps for 1000000000), while
            // netSpeedLong keeps the raw number.
            information.put("netSpeed", FormatUtil.formatValue(networkIF.getSpeed(), "bps"));
            information.put("netSpeedLong", String.valueOf(networkIF.getSpeed()));
        }
        // A new map is built on every call, so a caller may change it freely.
        return information;
    }
}
