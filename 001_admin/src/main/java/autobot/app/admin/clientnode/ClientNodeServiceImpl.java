/*
 * Registers a client node from the hardware report it sends. The request is copied into a new
 * entity, which is saved once to obtain its generated id. The entity then gets a candidate name
 * and registration number derived from that id and is saved again. After each registration the
 * total row count is pushed to the admin dashboard topic through the messaging template. The
 * caller gets back the node UUID, candidate name, registration number and subject. On startup
 * every stored node row is deleted, so counts cover only nodes registered since the service
 * started.
 */
package autobot.app.admin.clientnode;

import autobot.app.admin.enums.SubjectsEnum;
import autobot.app.admin.exceptions.InvalidInputException;
import autobot.app.admin.util.UUIDUtil;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;

@Service
public class ClientNodeServiceImpl implements ClientNodeService {

    @Autowired
    SimpMessagingTemplate simpMessagingTemplate;

    @Autowired
    ClientNodeRepository clientNodeRepository;

    private static Logger logger = LoggerFactory.getLogger(ClientNodeServiceImpl.class);

    @Override
    public ConnectToServerResponseDTO registerClientNode(final ConnectToServerRequestDTO requestDTO)
            throws InvalidInputException {

        // A request without an IP address is rejected before anything is stored; every other field
        // may be null and is copied as it is.
        if (requestDTO == null || requestDTO.getIpAddress() == null) {
            throw new InvalidInputException("Cannot register node due to missing information: IP Address.");
        }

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
        entity.setCpuMaxSpeedStr(requestDTO.getCpuMaxSpeedStr());
        entity.setCpuPhysicalCores(requestDTO.getCpuPhysicalCores());
        entity.setCpuProcessors(requestDTO.getCpuProcessors());
        entity.setCpuSpeed(requestDTO.getCpuSpeed());
        entity.setCpuSpeedStr(requestDTO.getCpuSpeedStr());
        try {
            // Long.parseLong throws on null or non-numeric text. The exception is logged and the
            // field is left unset, so registration still goes on; total available memory and
            // network speed below are handled the same way.
            entity.setMemSize(Long.parseLong(requestDTO.getMemSize()));
        } catch (Exception e) {
            logger.error("Error parsing memory size", e);
        }
        entity.setMemSizeStr(requestDTO.getMemSizeStr());
        try {
            entity.setMemSizeTotalAvailable(Long.parseLong(requestDTO.getMemSizeTotalAvailable()));
        } catch (Exception e) {
            logger.error("Error parsing total memory size", e);
        }
        entity.setMemSizeTotalAvailableStr(requestDTO.getMemSizeTotalAvailableStr());
        entity.setDskType(requestDTO.getDskType());
        entity.setDskSerial(requestDTO.getDskSerial());
        entity.setDskSize(requestDTO.getDskSize());
        entity.setDskSizeStr(requestDTO.getDskSizeStr());
        entity.setNetInterface(requestDTO.getNetInterface());
        entity.setNetMacAddress(requestDTO.getNetMacAddress());
        entity.setNetSpeed(requestDTO.getNetSpeed());
        try {
            entity.setNetSpeedLong(Long.parseLong(requestDTO.getNetSpeedLong()));
        } catch (Exception e) {
            logger.error("Error parsing network speed", e);
        }
        entity.setUuidThinId(requestDTO.getUuidThinId());
        entity.setUuidUniqueId(requestDTO.getUuidUniqueId());
        entity.setMotherBoardSerial(requestDTO.getMotherBoardSerial());
        entity.setCpuProcessorID(requestDTO.getCpuProcessorID());

        String uuid = new UUIDUtil().generate();
        entity.setNodeUUID(uuid);
        // saveAndFlush writes the row so that its generated id is on the entity; the candidate
        // name and registration number below are built from that id.
        clientNodeRepository.saveAndFlush(entity);
        // Math.toIntExact throws ArithmeticException if the id does not fit in an int.
        int entityId = Math.toIntExact(entity.getId());
        String candidateName = String.format("Candidate %d", entityId);
        // For example, id 5 gives "Candidate 5" and registration number "7590895"; each larger id
        // gives a smaller number.
        Integer registrationNumberInt = 7590900 - entityId;
        String registrationNumber = registrationNumberInt.toString();
        entity.setRegistrationNumber(registrationNumber);
        entity.setCandidateName(candidateName);
        clientNodeRepository.save(entity);

        // Notify the Admin Dashboard about a new session
        int totalConnectedNodes = (int) clientNodeRepository.count();
        simpMessagingTemplate.convertAndSend("/topic/watch-connected-nodes-admin",
                new ConnectedNodesCounterDTO(totalConnectedNodes));

        // The subject is always English, whatever the request holds.
        return new ConnectToServerResponseDTO(uuid, candidateName, registrationNumber,
                SubjectsEnum.English.toString());
    }

    /**
     * Clear the list of connected nodes on startup.
     */
    @PostConstruct
    public void init() {
        logger.info("Clearing connected node list on startup!");
        clientNodeRepository.deleteAll();
    }
}
