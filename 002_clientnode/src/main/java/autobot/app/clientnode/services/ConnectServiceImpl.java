/*
 * Connects this client node to an Admin in one call. connectToAdmin gathers local details with
 * getSystemDetails and posts them to the Admin's /api/client/connect over HTTP. On an OK code it
 * merges the Admin's assignment into the same DTO, replaces the stored node record through
 * saveNodeDetails, and opens a STOMP session over WebSocket whose handler holds the ExamService.
 * Any other code becomes an InvalidInputException, and nothing is saved or opened. Both URLs share
 * the configured admin.port.
 */
package autobot.app.clientnode.services;

import autobot.app.clientnode.dto.ConnectToAdminResponseDTO;
import autobot.app.clientnode.dto.NodeSystemPropertyDTO;
import autobot.app.clientnode.dto.ResponseMessage;
import autobot.app.clientnode.enums.ErrorMessagesEnum;
import autobot.app.clientnode.enums.ResponseCodes;
import autobot.app.clientnode.exceptions.InvalidInputException;
import autobot.app.clientnode.http.AutobotClient;
import autobot.app.clientnode.socket.AutobotStompSessionHandler;
import autobot.app.clientnode.storage.ClientNodeEntity;
import autobot.app.clientnode.storage.ClientNodeRepository;
import autobot.app.clientnode.util.IPAddress;
import autobot.app.clientnode.util.SystemInfoUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.util.Map;

import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.simp.stomp.StompSessionHandler;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Service;
import org.springframework.web.socket.client.WebSocketClient;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

@Service
public class ConnectServiceImpl implements ConnectService {

    /**
     * Makes the HTTP connect call, and the ResponseMessage it returns decides which branch
     * connectToAdmin takes.
     */
    @Autowired
    private AutobotClient autobotClient;
    private static Logger logger = LoggerFactory.getLogger(ConnectServiceImpl.class);
    /**
     * Shared across calls and used only to turn the reply payload into ConnectToAdminResponseDTO.
     */
    private ObjectMapper mapper = new ObjectMapper();
    /**
     * Holds the single ClientNodeEntity that saveNodeDetails rewrites on every successful connect.
     */
    @Autowired
    ClientNodeRepository clientNodeRepository;

    @Autowired
    private ExamService examService;

    @Autowired
    private SystemInfoUtil systemInfoUtil;

    /**
     * Inserted verbatim after the colon in both the HTTP and the WebSocket URL, so this one
     * setting serves both.
     */
    @Value("${admin.port}")
    private String adminPort;

    @Autowired
    private TaskScheduler messageBrokerTaskScheduler;

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeSystemPropertyDTO connectToAdmin(String adminIpAddress)
            throws InvalidInputException, JsonProcessingException {
        // Prepares to extract the System properties of this Client Node
        NodeSystemPropertyDTO nodeSystemPropertyDTO = getSystemDetails();

        // Prepares to connect to admin's API
        String url = generateAdminHTTPUrl(adminIpAddress);
        String path = "/api/client/connect";
        // The DTO is sent before any Admin fields are set, so the assignment fields and
        // adminIpAddress are still null in this request.
        ResponseMessage responseMessage = autobotClient.connectToAdmin(URI.create(url), nodeSystemPropertyDTO, path);

        // Filled by writing the payload to JSON and reading it back as this type. Extra keys are
        // skipped, and absent keys stay null and are copied below as null.
        ConnectToAdminResponseDTO responseDTO;
        // The code is compared with OK's meaning, ignoring case. Any other code goes to the else
        // branch, while a null code throws NullPointerException here.
        if (responseMessage.getCode().equalsIgnoreCase(ResponseCodes.OK.getMeaning())) {
            // Admin responded
            // Prepare to extract receive payload from Admin
            responseDTO = mapper.readValue(mapper.writeValueAsString(responseMessage.getPayload()),
                    new TypeReference<ConnectToAdminResponseDTO>() {
                    });

            // Copy the Admin's response into the system properties
            nodeSystemPropertyDTO.setNodeUUID(responseDTO.getNodeUUID());
            nodeSystemPropertyDTO.setCandidateName(responseDTO.getCandidateName());
            nodeSystemPropertyDTO.setRegistrationNumber(responseDTO.getRegistrationNumber());
            nodeSystemPropertyDTO.setSubject(responseDTO.getSubject());
            // Taken from the argument, not the reply, so the saved record keeps which Admin was
            // used.
            nodeSystemPropertyDTO.setAdminIpAddress(adminIpAddress);

            // Save the data into the Entity
            saveNodeDetails(nodeSystemPropertyDTO);

            // Connect to the Admin's STOMP endpoint over WebSocket
            String wsURL = String.format("%s/sock-endpoint", generateAdminWSUrl(adminIpAddress));
            // A new client is created on each successful connect, and this service keeps no
            // reference to it.
            WebSocketClient client = new StandardWebSocketClient();
            WebSocketStompClient stompClient = new WebSocketStompClient(client);
            // Lets STOMP message bodies be converted to and from JSON with Jackson.
            stompClient.setMessageConverter(new MappingJackson2MessageConverter());
            // The handler is given the ExamService, whose startExam takes the StompSession
            // alongside the exam details.
            StompSessionHandler sessionHandler = new AutobotStompSessionHandler(this.examService);
            // connect starts the handshake and returns a future that is not awaited.
            // connectToAdmin therefore returns before the session exists, and the outcome goes to
            // that future and the handler, not to this method's caller.
            stompClient.connect(wsURL, sessionHandler);
        } else {
            // Uses the Admin's message when present, otherwise the generic connection-error text.
            // The stored record and the socket are left untouched.
            throw new InvalidInputException(responseMessage.getMessage()!=null?responseMessage.getMessage():ErrorMessagesEnum.connectionError.getMeaning());
        }
        // Reached only on the OK path, and carries both the local details and the Admin's
        // assignment.
        return nodeSystemPropertyDTO;
    }

    /**
     * Saves the System properties into the database. Along with the Admin's data.
     *
     * @param requestDTO DTO object from which the data to be extracted.
     */
    private void saveNodeDetails(NodeSystemPropertyDTO requestDTO) {
        // A fresh entity is built each time, and only the fields set below are stored.
        ClientNodeEntity entity = new ClientNodeEntity();
        entity.setIpAddress(requestDTO.getIpAddress());
        entity.setSysModel(requestDTO.getSysModel());
        entity.setSysOEM(requestDTO.getSysOEM());
        entity.setSysSerial(requestDTO.getSysSerial());
        entity.setOsArchitecture(requestDTO.getOsArchitecture());
        entity.setOsDistribution(requestDTO.getOsDistribution());
        entity.setOsHostname(requestDTO.getOsHostname());
        entity.setCpuBrand(requestDTO.getCpuBrand());
        entity.setCpuCores(requestDTO.getCpuCores());
        entity.setCpuManufacturer(requestDTO.getCpuManufacturer());
        entity.setCpuMaxSpeed(requestDTO.getCpuMaxSpeed());
        entity.setCpuPhysicalCores(requestDTO.getCpuPhysicalCores());
        entity.setCpuProcessors(requestDTO.getCpuProcessors());
        entity.setCpuSpeed(requestDTO.getCpuSpeed());
        try {
            // For example, "8192" parses to 8192. A null or text such as "8 GB" throws, is logged,
            // and leaves the entity's memory size at its default while the remaining fields are
            // still saved.
            entity.setMemSize(Long.parseLong(requestDTO.getMemSize()));
        } catch (Exception e) {
            logger.error("Error parsing memory size", e);
        }
        entity.setDskType(requestDTO.getDskType());
        entity.setDskSerial(requestDTO.getDskSerial());
        entity.setDskSize(requestDTO.getDskSize());
        entity.setNetInterface(requestDTO.getNetInterface());
        entity.setNetMacAddress(requestDTO.getNetMacAddress());
        entity.setNetSpeed(requestDTO.getNetSpeed());
        try {
            // Same pattern for network speed: a parse failure is logged and the rest of the record
            // is still written.
            entity.setNetSpeedLong(Long.parseLong(requestDTO.getNetSpeedLong()));
        } catch (Exception e) {
            logger.error("Error parsing network speed", e);
        }
        entity.setUuidThinId(requestDTO.getUuidThinId());
        entity.setUuidUniqueId(requestDTO.getUuidUniqueId());
        entity.setNodeUUID(requestDTO.getNodeUUID());
        entity.setRegistrationNumber(requestDTO.getRegistrationNumber());
        entity.setCandidateName(requestDTO.getCandidateName());
        entity.setAdminIpAddress(requestDTO.getAdminIpAddress());
        // Only one node record is kept
        this.clientNodeRepository.deleteAll();
        this.clientNodeRepository.save(entity);
    }

    /**
     * Extract this Node's system properties to be sent to the Admin.
     *
     * @return DTO object with this System's properties
     */
    private NodeSystemPropertyDTO getSystemDetails() {
        NodeSystemPropertyDTO nodeSystemPropertyDTO = new NodeSystemPropertyDTO();
        // Keys missing from this map yield null. The String setters store that null as-is, and the
        // parse calls below reject it.
        Map<String, String> systemInformation = this.systemInfoUtil.getSystemInformation();
        // Comes from IPAddress rather than the map, so it can differ from systemIPAddress set on
        // the next line.
        nodeSystemPropertyDTO.setIpAddress(IPAddress.getMyIpAddress());
        nodeSystemPropertyDTO.setSystemIPAddress(systemInformation.get("systemIPAddress"));
        nodeSystemPropertyDTO.setSysModel(systemInformation.get("sysModel"));
        nodeSystemPropertyDTO.setSysOEM(systemInformation.get("sysOEM"));
        nodeSystemPropertyDTO.setSysSerial(systemInformation.get("sysSerial"));
        // These two values come from the JVM properties os.arch and os.version.
        nodeSystemPropertyDTO.setOsArchitecture(SystemUtils.OS_ARCH);
        nodeSystemPropertyDTO.setOsDistribution(SystemUtils.OS_VERSION);
        nodeSystemPropertyDTO.setOsHostname(systemInformation.get("osHostname"));
        nodeSystemPropertyDTO.setCpuBrand(systemInformation.get("cpuBrand"));
        // Parsed outside any try, so a missing or non-numeric cpuCores throws
        // NumberFormatException out of connectToAdmin before any request is sent.
        nodeSystemPropertyDTO.setCpuCores(Integer.parseInt(systemInformation.get("cpuCores")));
        nodeSystemPropertyDTO.setCpuManufacturer(systemInformation.get("cpuManufacturer"));
        nodeSystemPropertyDTO.setCpuMaxSpeedStr(systemInformation.get("cpuMaxSpeedStr"));
        nodeSystemPropertyDTO.setCpuSpeedStr(systemInformation.get("cpuSpeedStr"));
        // Each of these four parses catches its own failure, prints the trace and leaves the field
        // at its default: null for the Long speeds and 0 for the int counts.
        try {
            nodeSystemPropertyDTO.setCpuMaxSpeed(Long.parseLong(systemInformation.get("cpuMaxSpeed")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            nodeSystemPropertyDTO.setCpuPhysicalCores(Integer.parseInt(systemInformation.get("cpuPhysicalCores")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            nodeSystemPropertyDTO.setCpuProcessors(Integer.parseInt(systemInformation.get("cpuProcessors")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            nodeSystemPropertyDTO.setCpuSpeed(Long.parseLong(systemInformation.get("cpuSpeed")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Memory, disk and network values stay as text here. saveNodeDetails parses memSize and
        // netSpeedLong later.
        nodeSystemPropertyDTO.setMemSize(systemInformation.get("memSize"));
        nodeSystemPropertyDTO.setMemSizeStr(systemInformation.get("memSizeStr"));
        nodeSystemPropertyDTO.setMemSizeTotalAvailable(systemInformation.get("memSizeTotalAvailable"));
        nodeSystemPropertyDTO.setMemSizeTotalAvailableStr(systemInformation.get("memSizeTotalAvailableStr"));
        nodeSystemPropertyDTO.setDskSerial(systemInformation.get("dskSerial"));
        nodeSystemPropertyDTO.setDskSize(systemInformation.get("dskSize"));
        nodeSystemPropertyDTO.setDskSizeStr(systemInformation.get("dskSizeStr"));
        nodeSystemPropertyDTO.setDskType(systemInformation.get("dskType"));
        nodeSystemPropertyDTO.setNetSpeed(systemInformation.get("netSpeed"));
        nodeSystemPropertyDTO.setNetSpeedLong(systemInformation.get("netSpeedLong"));
        nodeSystemPropertyDTO.setNetInterface(systemInformation.get("netInterface"));
        nodeSystemPropertyDTO.setNetMacAddress(systemInformation.get("netMacAddress"));
        nodeSystemPropertyDTO.setUuidThinId(systemInformation.get("uuidThinId"));
        nodeSystemPropertyDTO.setUuidUniqueId(systemInformation.get("uuidUniqueId"));
        nodeSystemPropertyDTO.setMotherBoardSerial(systemInformation.get("motherBoardSerial"));
        nodeSystemPropertyDTO.setCpuProcessorID(systemInformation.get("cpuProcessorID"));
        return nodeSystemPropertyDTO;
    }

    /**
     * Forms the Admin's URL
     *
     * @param ipAddress Admin's IP address
     * @return Admin's URL
     */
    private String generateAdminUrl(String ipAddress) {
        return String.format("%s:%s", ipAddress, adminPort);
    }

    /**
     * Forms the Admin's HTTP URL
     *
     * @param ipAddress Admin's IP address
     * @return Admin's HTTP URL
     */
    private String generateAdminHTTPUrl(String ipAddress) {
        return String.format("http://%s:%s", ipAddress, adminPort);
    }

    /**
     * Forms the Admin's WebSocket URL
     *
     * @param ipAddress Admin's IP address
     * @return Admin's WebSocket URL
     */
    private String generateAdminWSUrl(String ipAddress) {
        // Builds the same form with the ws scheme, and connectToAdmin appends /sock-endpoint to
        // it.
        return String.format("ws://%s:%s", ipAddress, adminPort);
    }
}
