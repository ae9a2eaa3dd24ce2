/*
 * Builds the center, computer and exam reports from the local repositories, and exchanges center
 * data and finished reports with the remote server through AutobotClient. The center table is
 * expected to hold one row: verifyReferenceNumber replaces its contents with the remotely
 * confirmed center, and the other methods read its first row. The computer and center reports
 * compute all their figures first and then return null when no center row exists, which the upload
 * methods turn into InvalidInputException before anything is sent. getExamReport runs two
 * repository updates before reading, so the listed exams reflect them.
 */
package autobot.app.admin.center;

import autobot.app.admin.clientnode.ClientNodeEntity;
import autobot.app.admin.clientnode.ClientNodeRepository;
import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.enums.ErrorMessagesEnum;
import autobot.app.admin.enums.ResponseCodes;
import autobot.app.admin.exam.ExamNodeStatusEnum;
import autobot.app.admin.exam.ExamSessionEntity;
import autobot.app.admin.exam.ExamSessionNodeEntity;
import autobot.app.admin.exam.ExamSessionNodeRepository;
import autobot.app.admin.exam.ExamSessionRepository;
import autobot.app.admin.exceptions.InvalidInputException;
import autobot.app.admin.http.AutobotClient;

import feign.FeignException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class CenterServiceImpl implements CenterService {

    @Autowired
    private CenterRepository centerRepository;

    @Autowired
    private AutobotClient autobotClient;

    @Autowired
    ClientNodeRepository clientNodeRepository;

    @Autowired
    ExamSessionNodeRepository examSessionNodeRepository;
    @Autowired
    ExamSessionRepository examSessionRepository;
    private static Logger logger = LoggerFactory.getLogger(CenterServiceImpl.class);

    @Override
    public CenterDetailsDTO getCenterDetails() {
        try {
            // findAll().get(0) throws on an empty table; the catch below logs it and the method
            // returns null, meaning no center is registered.
            Optional<CenterEntity> centerEntity = Optional.ofNullable(centerRepository.findAll().get(0));
            return new CenterDetailsDTO(centerEntity.get());
        } catch (Exception exception) {
            logger.error("Center not registered:", exception);
        }
        return null;
    }

    @Override
    public CenterDetailsDTO verifyReferenceNumber(String referenceNumber) {
        try {
            VerifyCenterRequest requestPayload = new VerifyCenterRequest();
            requestPayload.setReferenceNumber(referenceNumber);
            // A FeignClientException from this call, or any other failure in this method, is
            // logged below and yields null.
            CenterDetailsServerDTO centerDetailsServerDTO = autobotClient.getCenterByReferenceNumber(requestPayload);
            if (centerDetailsServerDTO == null) {
                return null;
            }
            // Any code other than OK leaves the local center untouched and returns null; a null
            // code throws and also ends in null.
            if (!centerDetailsServerDTO.getCode().equalsIgnoreCase(ResponseCodes.OK.getMeaning())) {
                return null;
            }
            // Clearing before saving keeps a single row, so getCenterDetails and the reports pick
            // up this center as their first row.
            centerRepository.deleteAll();
            CenterEntity entity = new CenterEntity();
            entity.setAddress(centerDetailsServerDTO.getAddress());
            entity.setBackupCapacity(centerDetailsServerDTO.getBackupCapacity());
            entity.setCapacity(centerDetailsServerDTO.getCapacity());
            entity.setCenterName(centerDetailsServerDTO.getCenterName());
            entity.setReferenceNumber(centerDetailsServerDTO.getReferenceNumber());
            entity.setState(centerDetailsServerDTO.getState());
            entity.setStatus(centerDetailsServerDTO.getStatus());
            entity.setTown(centerDetailsServerDTO.getTown());
            entity.setUuid(centerDetailsServerDTO.getUuid());
            centerRepository.save(entity);
            return new CenterDetailsDTO(centerDetailsServerDTO);
        } catch (FeignException.FeignClientException exception) {
            logger.error("FeignClientException:", exception);
        } catch (Exception exception) {
            logger.error("Center not found:", exception);
        }
        return null;
    }

    @Override
    public ComputerReportResponseDTO getComputerReport() {
        // These counts come from repository queries with fixed limits: net speed below 100,000,000
        // and available memory below 1,800,000,000.
        int nodesWithLessThan100mbps=(int)clientNodeRepository.countAllByNetSpeedLongLessThan(100000000L);
        int nodesWithLessThan18GigRam=(int)clientNodeRepository.countAllByMemSizeTotalAvailableLessThan(1800000000L);
        int totalThinClients=0;

        int totalNodes=(int)clientNodeRepository.count();
        List<ClientNodeEntity> nodeEntityList=clientNodeRepository.findAll();
        ComputerReportResponseDTO responseDTO = new ComputerReportResponseDTO();
        List<ComputerRecordDTO> nodesList = new ArrayList<>();
        for (ClientNodeEntity node:nodeEntityList
        ) {
            // The record is added before the try, so a node whose fields fail to read still
            // appears in the list, just not as thin.
            nodesList.add(new ComputerRecordDTO(node));
            try {
                int logicalProcessorCount = node.getCpuProcessors();
                long totalMemoryBytes =node.getMemSizeTotalAvailable();

                // Thin means under 2 GiB (2,147,483,648 bytes) of available memory and at most 2
                // logical processors; for example, 1,500,000,000 bytes with 2 processors is thin,
                // while the same memory with 4 processors is not.
                boolean isThinClient = totalMemoryBytes < ( 2L * 1024 * 1024 * 1024) && logicalProcessorCount <= 2;
                // A non-empty thin UUID also marks the node thin, whatever its hardware.
                if (isThinClient||(node.getUuidThinId() != null&&node.getUuidThinId().length()>0)) {
                    totalThinClients++;
                }
            } catch (Exception x) {
                logger.error("thinClient error:", x);
            }
        }
        responseDTO.setNodeList(nodesList);
        // Nodes that share an IP address count as zero-thin.
        int totalZeroThinClients = totalNumberOfNonUniqueIpAddresses(nodeEntityList);
        responseDTO.setTotalZeroThinNodes(totalZeroThinClients);
        responseDTO.setTotalNodesWithLessThan100mbps(nodesWithLessThan100mbps);
        responseDTO.setTotalThinNodes(totalThinClients);
        responseDTO.setTotalRealizedNodes(totalNodes);
        responseDTO.setTotalNodesWithLessThan18GigRam(nodesWithLessThan18GigRam);
        // Standalone nodes are the ones not sharing an IP; for example, 10 nodes with 5 on shared
        // IPs give 5, and the max keeps the value from going negative.
        int totalStandaloneNodes = Math.max(totalNodes - totalZeroThinClients, 0);

        responseDTO.setTotalStandaloneNodes(totalStandaloneNodes);
        // Thin node servers are reported as 0 in every case.
        responseDTO.setTotalThinNodeServers(0);
        // Without a stored center row there is no report, and the caller answers with its error
        // message.
        Optional<CenterEntity> centerEntity = centerRepository.findAll().stream().findFirst();
        if (!centerEntity.isPresent()) {
            return null;
        }
        responseDTO.setCenterReferenceNumber(centerEntity.get().getReferenceNumber());
        responseDTO.setCenterUUID(centerEntity.get().getUuid());
        return responseDTO;
    }

    /**
     * Returns how many computers share their IP with at least one other; for example, IPs A, A, B,
     * C, C, C give 2 + 3 = 5, while B adds nothing. HashMap accepts a null key, so computers
     * without an IP are grouped together, and two or more of them are counted too. An empty list
     * gives 0.
     */
    public static int totalNumberOfNonUniqueIpAddresses(List<ClientNodeEntity> computers) {
        // Use a Map to store the count of each IP address
        Map<String, Integer> ipAddressCounts = new HashMap<>();

        // Count occurrences of each IP address
        for (ClientNodeEntity computer : computers) {
            String ipAddress = computer.getIpAddress();
            ipAddressCounts.put(ipAddress, ipAddressCounts.getOrDefault(ipAddress, 0) + 1);
        }

        // Count the total number of non-unique IP addresses
        int nonUniqueCount = 0;
        for (int count : ipAddressCounts.values()) {
            if (count > 1) {
                nonUniqueCount += count;
            }
        }

        return nonUniqueCount;
    }

    @Override
    public CenterReportResponseDTO getCenterReport() {
        int totalNodes = (int) clientNodeRepository.count();
        int totalSessionNodes = (int) examSessionNodeRepository.count();
        int totalStarted = 0;
        int totalSelfEnded = 0;
        int cpuOverEightyPercent = 0;
        List<ExamSessionNodeEntity> examSessionNodeEntities = examSessionNodeRepository.findAll();
        for (ExamSessionNodeEntity entity : examSessionNodeEntities
        ) {
            // Each session node needs non-null start and end statuses; a null one throws out of
            // the method, since nothing here catches it.
            if (entity.getStartStatus().equalsIgnoreCase(ExamNodeStatusEnum.STARTED.toString())) {
                totalStarted += 1;
            }
            if (entity.getEndStatus().equalsIgnoreCase(ExamNodeStatusEnum.ENDED.toString())) {
                totalSelfEnded += 1;
            }
            if (entity.getCpuUsage() > 80) {
                cpuOverEightyPercent += 1;
            }
        }

        int ramLessThanPointEightCount = 0;
        List<ClientNodeEntity> clientNodeEntities = clientNodeRepository.findAll();
        for (ClientNodeEntity entity : clientNodeEntities
        ) {

            // Uses total memory size, not the available memory used by the computer report, with
            // the same 1,800,000,000 limit.
            if (entity.getMemSize() < 1800000000) {
                ramLessThanPointEightCount += 1;
            }
        }
        logger.info("PCs with ramLessThanPointEightCount:" + ramLessThanPointEightCount);
        double totalSessionNodesD = totalSessionNodes;
        double totalNodesD = totalNodes;
        double totalSelfEndedD = totalSelfEnded;
        double totalStartedD = totalStarted;
        double cpuOverEightyPercentD = cpuOverEightyPercent;
        double ramLessThanPointEightCountD = ramLessThanPointEightCount;
        double averageSchedulePerformance = 0.0;
        double ramLessThanPointEightPercentage = 0.0;
        double totalStartedVSSelfEnded = 0.0;
        double totalCapacityAgainstSelfEnded = 0.0;
        double cpuOverEightyPercentPercentage = 0.0;
        // Percentages are computed in double and left at 0.0 when the divisor is 0; for example,
        // 30 session nodes on 20 nodes give 150.0, so this figure can exceed 100.
        if (totalNodesD > 0) {
            averageSchedulePerformance = (totalSessionNodesD / totalNodesD) * 100;
        }
        if (totalNodesD > 0) {
            ramLessThanPointEightPercentage = (ramLessThanPointEightCountD / totalNodesD) * 100;
        }
        if (totalStartedD > 0) {
            // The share of started session nodes that also ended; for example, 9 ended out of 12
            // started give 75.0.
            totalStartedVSSelfEnded = (totalSelfEndedD / totalStartedD) * 100;
        }
        if (totalSessionNodesD > 0) {
            cpuOverEightyPercentPercentage = (cpuOverEightyPercentD / totalSessionNodesD) * 100;
        }
        CenterReportResponseDTO responseDTO = new CenterReportResponseDTO();
        // Values go out as String.valueOf text such as "75.0". totalCapacityAgainstSelfEnded is
        // never computed, so it is always "0.0".
        responseDTO.setAverageSchedulePerformance(String.valueOf(averageSchedulePerformance));
        responseDTO.setTotalStartedVSSelfEnded(String.valueOf(totalStartedVSSelfEnded));
        responseDTO.setTotalCapacityAgainstSelfEnded(String.valueOf(totalCapacityAgainstSelfEnded));
        responseDTO.setCpuOverEightyPercentPercentage(String.valueOf(cpuOverEightyPercentPercentage));
        responseDTO.setRamLessThanPointEightPercentage(String.valueOf(ramLessThanPointEightPercentage));
        // As in the computer report, a missing center row discards the computed figures and
        // returns null.
        Optional<CenterEntity> centerEntity = centerRepository.findAll().stream().findFirst();
        if (!centerEntity.isPresent()) {
            return null;
        }
        responseDTO.setCenterReferenceNumber(centerEntity.get().getReferenceNumber());
        responseDTO.setCenterUUID(centerEntity.get().getUuid());
        return responseDTO;
    }

    @Override
    public ExamReportResponseDTO getExamReport() {
        // Both updates run before the read, so the returned exams carry the adjusted disconnect
        // and terminate counts.
        examSessionRepository.updateOlderExamsDisconnectCount();
        examSessionRepository.updateOlderExamsTerminateCount();
        // Sorted by id descending, so the highest id comes first.
        List<ExamSessionEntity> nodeEntityList = examSessionRepository.findAll(Sort.by(Sort.Direction.DESC, "id"));
        List<ExamRecordDTO> nodesList = new ArrayList<>();
        for (ExamSessionEntity node : nodeEntityList
        ) {
            nodesList.add(new ExamRecordDTO(node));
        }
        ExamReportResponseDTO responseDTO = new ExamReportResponseDTO();
        responseDTO.setNodeList(nodesList);
        return responseDTO;
    }

    @Override
    public ResponseMessage uploadCenterReport() throws InvalidInputException {
        // The report is rebuilt from current data on each upload; a null means no center row, and
        // nothing is sent.
        CenterReportResponseDTO reportDTO = getCenterReport();
        if (reportDTO == null) {
            throw new InvalidInputException(ErrorMessagesEnum.centerNotRegistered.getMeaning());
        }
        // Returns the server's ResponseMessage as is, and Feign errors propagate to the
        // controller.
        return autobotClient.uploadCenterReport(reportDTO);
    }

    @Override
    public ResponseMessage uploadComputerReport() throws InvalidInputException {
        ComputerReportResponseDTO computerReportDTO = getComputerReport();
        if (computerReportDTO == null) {
            throw new InvalidInputException(ErrorMessagesEnum.centerNotRegistered.getMeaning());
        }
        // Follows the same flow as the center upload, using the computer report.
        return autobotClient.uploadComputerReport(computerReportDTO);
    }

    @PostConstruct
    public void init() {
    }
}
