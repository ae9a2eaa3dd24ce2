/*
 * Runs the admin side of an exam session: it checks a new exam against the allowed settings and
 * saves it, then starts it. Starting deletes the old node rows, sends a start notice over
 * messaging topics and schedules two timers. Each node then joins, submits answers and finally
 * submits its exam, and each change pushes a fresh session snapshot to the admin topic. A
 * fixed-rate sweep flags lagging nodes as disconnected, and a one-shot task ends the exam unless
 * the admin ends it first and cancels both. Node rows are read and counted without regard to exam
 * UUID, so they describe the most recently started exam. Creation must come before start, since
 * start accepts only a PENDING exam, while upload is guarded only by the uploaded flag.
 */
package autobot.app.admin.exam;

import autobot.app.admin.center.CenterEntity;
import autobot.app.admin.center.CenterRepository;
import autobot.app.admin.clientnode.ClientNodeEntity;
import autobot.app.admin.clientnode.ClientNodeRepository;
import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.dto.SimpleMessageDTO;
import autobot.app.admin.enums.ErrorMessagesEnum;
import autobot.app.admin.enums.ResponseCodes;
import autobot.app.admin.enums.SubjectsEnum;
import autobot.app.admin.exceptions.InvalidInputException;
import autobot.app.admin.http.AutobotClient;
import autobot.app.admin.socket.CustomSocketMessage;
import autobot.app.admin.socket.SocketMessagePayloadTypesEnum;
import autobot.app.admin.util.ArraysUtil;
import autobot.app.admin.util.UUIDUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;

/**
 * Join, answer, node submit, the status sweep and endExam are synchronized on this one instance,
 * so they run one at a time; startExam, monitorExam and uploadExam take no lock.
 */
@Service
public class ExamServiceImpl implements ExamService {

    /**
     * Sends the start notice, the session snapshots pushed to the admin topic after each change,
     * and the end notice to all nodes.
     */
    @Autowired
    SimpMessagingTemplate simpMessagingTemplate;

    @Autowired
    private ExamDefaultRepository examDefaultRepository;

    @Autowired
    private ExamSessionRepository examSessionRepository;

    @Autowired
    private ExamSessionNodeRepository examSessionNodeRepository;

    @Autowired
    private CenterRepository centerRepository;

    @Autowired
    private ClientNodeRepository clientNodeRepository;

    /**
     * Remote server client, used both to fetch exam defaults and to upload a session.
     */
    @Autowired
    private AutobotClient autobotClient;

    private static Logger logger = LoggerFactory.getLogger(ExamServiceImpl.class);

    /**
     * Turns allowed-value arrays into the JSON text stored on the defaults entity, and writes the
     * JSON log snapshots.
     */
    private ObjectMapper mapper = new ObjectMapper();

    /**
     * Two threads shared by every exam's status sweep and end task.
     */
    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(2);

    /**
     * Each started exam's status-update and end-of-exam tasks, until the exam ends.
     */
    private Map<String, List<ScheduledFuture<?>>> examSchedulers = new ConcurrentHashMap<>();

    /**
     * Requires a registered center: an empty center table makes get(0) throw, which becomes
     * InvalidInputException. Any failure while reading the stored defaults falls back to the
     * built-in lists named Exam00 instead of throwing.
     */
    @Override
    public ExamDefaultDTO getExamDefaultSettings() throws InvalidInputException {

        try{
            Optional<CenterEntity> centerEntity = Optional.ofNullable(centerRepository.findAll().get(0));
        } catch (Exception exception) {
            logger.error("Center not registered:", exception);
            throw new InvalidInputException("Center not registered:");

        }
        try {

            // An empty defaults table makes get(0) throw, which lands in the catch below.
            Optional<ExamDefaultEntity> entity = Optional.ofNullable(examDefaultRepository.findAll().get(0));

            // The suggested name counts all saved sessions: with 4 sessions stored, it is Exam E5.
            Long examCount = examSessionRepository.count();
            String examName = String.format("Exam E%d", (examCount+1));

            ExamDefaultEntity examDefaultEntity = entity.get();
            if (examDefaultEntity != null) {
                return new ExamDefaultDTO(examDefaultEntity,mapper, examName);
            } else {
                getExamDefaultValuesFromServer();
                return createExamDefaultDTO(examName);
            }
        } catch (Exception exception) {
            logger.error("Error retrieving exam defaults from database:", exception);
            return createExamDefaultDTO(null);
        }
    }

    /**
     * Built-in lists used when stored defaults cannot be read; examName replaces Exam00 only when
     * it is non-null.
     */
    private ExamDefaultDTO createExamDefaultDTO(String examName)
    {
        ExamDefaultDTO examDefaultDTO = new ExamDefaultDTO();
        examDefaultDTO.setAllowedCapacities(new int[] { 1, 2, 5, 10, 50, 100, 200, 250 });
        examDefaultDTO.setAllowedDurations(new int[] { 10, 30, 60, 90, 120 });
        examDefaultDTO.setAllowedNumberOfQuestions(new int[] { 180 });
        examDefaultDTO.setDefaultDuration(120);
        examDefaultDTO.setCapacity(250);
        examDefaultDTO.setExamName("Exam00");

        if (examName != null) {
            examDefaultDTO.setExamName(examName);
        }
        return examDefaultDTO;
    }

    /**
     * Each requested value must appear in its allowed list, so with the built-in lists a 45-minute
     * duration or 179 questions is rejected. The exam is saved as PENDING, the only status
     * startExam accepts.
     */
    @Override
    public NewExamResponseDTO createNewExam(NewExamRequestDTO newExamRequestDTO) throws InvalidInputException {
        ExamDefaultDTO examDefaultSettings = getExamDefaultSettings();
        if (examDefaultSettings == null)
        {
            logger.error("Error retrieving exam defaults from database.");
            return null;
        }

        if (!ArraysUtil.contains(examDefaultSettings.getAllowedDurations(), newExamRequestDTO.getDuration()))
        {
            throw new InvalidInputException(String.format("Invalid exam duration provided: %d.", newExamRequestDTO.getDuration()));
        }

        if (!ArraysUtil.contains(examDefaultSettings.getAllowedNumberOfQuestions(), newExamRequestDTO.getNumberOfQuestions()))
        {
            throw new InvalidInputException(String.format("Invalid number of questions provided: %d.", newExamRequestDTO.getNumberOfQuestions()));
        }

        if (!ArraysUtil.contains(examDefaultSettings.getAllowedCapacities(), newExamRequestDTO.getCapacity()))
        {
            throw new InvalidInputException(String.format("Invalid capacity provided: %d.", newExamRequestDTO.getCapacity()));
        }

        ExamSessionEntity entity = new ExamSessionEntity();
        entity.setDurationInMinutes(newExamRequestDTO.getDuration());
        entity.setExamName(newExamRequestDTO.getExamName());
        entity.setSessionCount(1);
        entity.setCapacity(newExamRequestDTO.getCapacity());

        // Without a center row the exception is swallowed and the exam is saved with no center
        // UUID.
        try {
            Optional<CenterEntity> centerEntity = Optional.ofNullable(centerRepository.findAll().get(0));
            entity.setCenterUUID(centerEntity.get().getUuid());
        }
        catch (Exception exception)
        {

        }

        // Records how many client nodes are registered right now; toIntExact throws if that count
        // exceeds the int range.
        Long connectedNodes = clientNodeRepository.count();
        entity.setConnectedNodes(Math.toIntExact(connectedNodes));

        entity.setExamUUID(new UUIDUtil().generate());
        entity.setStatus(ExamStatusEnum.PENDING.toString());

        entity.setSubject(SubjectsEnum.English.toString());

        entity.setNumberOfQuestions(newExamRequestDTO.getNumberOfQuestions());

        examSessionRepository.save(entity);

        return new NewExamResponseDTO(entity);
    }

    /**
     * Moves a PENDING exam to STARTED only when at least as many client nodes are registered as
     * the exam's capacity; capacity 50 with 48 registered is refused.
     */
    @Override
    public ExamSessionDTO startExam(String examUUID) throws InvalidInputException {
        ExamSessionEntity examSessionEntity = examSessionRepository.findByExamUUID(examUUID);
        if (examSessionEntity == null)
        {
            throw new InvalidInputException(ErrorMessagesEnum.examStartInvalidUUID.getMeaning());
        }

        if (!examSessionEntity.getStatus().equalsIgnoreCase(ExamStatusEnum.PENDING.toString()))
        {
            throw new InvalidInputException(ErrorMessagesEnum.examAlreadyStartedError.getMeaning());
        }

        int connectedNodes = (int) clientNodeRepository.count();
        if (connectedNodes < examSessionEntity.getCapacity())
        {
            throw new InvalidInputException(ErrorMessagesEnum.nodesIncompleteError.getMeaning());
        }

        examSessionEntity.setStatus(ExamStatusEnum.STARTED.toString());
        // The connected count starts again at 0 and grows as nodes join.
        examSessionEntity.setConnectedNodes(0);

        // The node queries here are not scoped to one exam, so the previous exam's node rows are
        // deleted before nodes join this one.
        examSessionNodeRepository.deleteAll();
        Date startTime = new Date();
        int duration = examSessionEntity.getDurationInMinutes();
        // The end time is now plus the duration; 120 minutes gives 7,200,000 ms, well inside int
        // range.
        Date endTime = new Date(Calendar.getInstance().getTimeInMillis()+(duration*60*1000));
        examSessionEntity.setStartDateTime(startTime);
        examSessionEntity.setEndDateTime(endTime);
        examSessionRepository.save(examSessionEntity);

        ExamSessionDTO examSessionDTO = new ExamSessionDTO(examSessionEntity);

        examSessionDTO.setNodesList(new ArrayList<>());

        CustomSocketMessage customSocketMessage = new CustomSocketMessage();
        customSocketMessage.setPayloadType(SocketMessagePayloadTypesEnum.START_EXAM_NOTIFICATION.toString());
        customSocketMessage.setPayload(new ExamSessionStartNotificationDTO(examSessionDTO));

        // Nodes subscribed to this topic receive the start notice, then call joinExam.
        simpMessagingTemplate.convertAndSend("/topic/watch-start-exam-node", customSocketMessage);

        int durationInSeconds = (duration * 60);

        // Example: 120 minutes and 180 questions give 7200 s and 40 s per question, so the end
        // task fires after 7240 s, one question's time past the nominal end. The question count
        // must be above zero and at most the duration in seconds, because a zero period makes
        // scheduleAtFixedRate throw.
        int secondsPerQuestion = durationInSeconds / examSessionEntity.getNumberOfQuestions();
        int totalExamDurationInSeconds = durationInSeconds + secondsPerQuestion;

        // The sweep first runs at twice the per-question time (80 s in the example) and then
        // repeats at the per-question interval (40 s).
        ScheduledFuture<?> updateNodesConnectionStatusScheduler = executorService.scheduleAtFixedRate(
                () -> {
                    updateNodesConnectionStatus(examUUID);
                },
                (secondsPerQuestion*2),
                secondsPerQuestion,
                TimeUnit.SECONDS);

        ScheduledFuture<?> endExamScheduler = executorService.schedule(() -> {
            // Passing false lets an in-flight status update finish; endExam waits for it, as
            // updateNodesConnectionStatus, joinExam, submitAnswer, submitExamByNode and endExam
            // are synchronized, so that update cannot overwrite the final status and counts.
            updateNodesConnectionStatusScheduler.cancel(false);
            examSchedulers.remove(examUUID);
            endExamBySchedule(examUUID);
        }, totalExamDurationInSeconds, TimeUnit.SECONDS);
        // Kept so endExamByAdmin can cancel both tasks; the end task removes the entry itself when
        // it fires.
        examSchedulers.put(examUUID, Arrays.asList(updateNodesConnectionStatusScheduler, endExamScheduler));

        return examSessionDTO;
    }

    /**
     * Read-only view: unlike updateExamSessionWithNodeList it computes no counts and saves
     * nothing, returning the entity's stored counts with every node row.
     */
    @Override
    public ExamSessionDTO monitorExam(String examUUID) throws InvalidInputException {

        ExamSessionEntity examSessionEntity = examSessionRepository.findByExamUUID(examUUID);
        if (examSessionEntity == null)
        {
            throw new InvalidInputException(ErrorMessagesEnum.examStartInvalidUUID.getMeaning());
        }

        ExamSessionDTO examSessionDTO = new ExamSessionDTO(examSessionEntity);

        List<ExamSessionNodeEntity> examSessionNodeEntityList = examSessionNodeRepository.findAll();

        List<ExamSessionNodeDTO> nodesList = new ArrayList<ExamSessionNodeDTO>();
        for (ExamSessionNodeEntity examSessionNode : examSessionNodeEntityList)
        {
            nodesList.add(new ExamSessionNodeDTO(examSessionNode));
        }
        examSessionDTO.setNodesList(nodesList);

        return examSessionDTO;
    }

    /**
     * Ends any existing exam at once, whatever its status, and answers OK; an unknown UUID is
     * rejected.
     */
    @Override
    public SimpleMessageDTO endExamByAdmin(String examUUID) throws InvalidInputException {

        ExamSessionEntity examSessionEntity = examSessionRepository.findByExamUUID(examUUID);
        if (examSessionEntity == null)
        {
            throw new InvalidInputException("Exam session no longer available.");
        }

        logger.info(String.format("Exam %s ended by admin.", examUUID));

        // The exam's timers are cancelled so that they do not run on during a later exam.
        List<ScheduledFuture<?>> schedulers = examSchedulers.remove(examUUID);
        if (schedulers != null) {
            schedulers.forEach(scheduler -> scheduler.cancel(false));
        }

        endExam(examUUID);

        return new SimpleMessageDTO(ResponseCodes.OK.getMeaning());
    }

    /**
     * Sends the exam to the server once, with fresh counts and node list. The uploaded flag is set
     * only when the server answers with the OK code, so a failed or null response leaves the exam
     * open to upload again. The server's response, which may be null, is returned as is.
     */
    @Override
    public ResponseMessage uploadExam(String examUUID) throws InvalidInputException {

        ExamSessionEntity examSessionEntity = examSessionRepository.findByExamUUID(examUUID);
        if (examSessionEntity == null)
        {
            throw new InvalidInputException("Exam session no longer available.");
        }

        if (examSessionEntity.getIsUploaded() > 0)
        {
            throw new InvalidInputException("Exam session already uploaded.");
        }

        // This also saves the recomputed counts on the exam before the upload.
        ExamSessionDTO examSessionDTO = updateExamSessionWithNodeList(examSessionEntity);

        // A missing center is only logged; the upload goes ahead without a reference number.
        try {
            Optional<CenterEntity> centerEntity = Optional.ofNullable(centerRepository.findAll().get(0));
            examSessionDTO.setCenterReferenceNumber(centerEntity.get().getReferenceNumber());
        }
        catch (Exception exception)
        {
            logger.error("error getting reference number-------------------------->", exception);
        }

        ResponseMessage responseMessage = autobotClient.uploadExam(examSessionDTO);

        SimpleMessageDTO messageDTO = new SimpleMessageDTO(ResponseCodes.FAIL.toString());
        if (responseMessage != null)
        {
            if (responseMessage.getCode().equalsIgnoreCase(ResponseCodes.OK.getMeaning())) {
                examSessionEntity.setIsUploaded(1);
                examSessionRepository.save(examSessionEntity);
            }

            messageDTO.setCode(responseMessage.getCode());
            messageDTO.setMessage(responseMessage.getMessage());
        }

        return responseMessage;
    }

    /**
     * Registers a node in an exam. The node must be a registered client and must not already have
     * a node row, so a second join from the same node is refused.
     */
    @Override
    public synchronized ExamSessionDTO joinExam(JoinExamRequestDTO requestDTO) throws InvalidInputException {
        String examUUID = requestDTO.getExamUUID();
        String nodeUUID = requestDTO.getNodeUUID();

        ExamSessionEntity examSessionEntity = examSessionRepository.findByExamUUID(examUUID);
        if (examSessionEntity == null)
        {
            throw new InvalidInputException("Exam session no longer available.");
        }

        ExamSessionNodeEntity examSessionNodeEntity = examSessionNodeRepository.findByNodeUUID(nodeUUID);
        if (examSessionNodeEntity != null)
        {
            throw new InvalidInputException("Node already connected to exam.");
        }

        ClientNodeEntity clientNodeEntity = clientNodeRepository.findByNodeUUID(nodeUUID);
        if (clientNodeEntity == null)
        {
            throw new InvalidInputException("Invalid Node connection. Please reconnect to admin.");
        }

        // The node row copies candidate details from the client node and the times from the exam,
        // and starts with the full duration left.
        examSessionNodeEntity = new ExamSessionNodeEntity();
        examSessionNodeEntity.setCandidateName(clientNodeEntity.getCandidateName());
        examSessionNodeEntity.setCenterUUID(examSessionEntity.getCenterUUID());
        examSessionNodeEntity.setEndTime(examSessionEntity.getEndDateTime());
        examSessionNodeEntity.setExamName(examSessionEntity.getExamName());
        examSessionNodeEntity.setExamUUID(examUUID);
        examSessionNodeEntity.setIpAddress(clientNodeEntity.getIpAddress());
        examSessionNodeEntity.setNodeUUID(nodeUUID);
        examSessionNodeEntity.setRegistrationNumber(clientNodeEntity.getRegistrationNumber());
        examSessionNodeEntity.setStartTime(examSessionEntity.getStartDateTime());
        examSessionNodeEntity.setStartStatus(ExamNodeStatusEnum.STARTED.toString()); //STARTED because join exam request was received
        examSessionNodeEntity.setConnectedStatus(ExamNodeStatusEnum.CONNECTED.toString());
        examSessionNodeEntity.setEndStatus(ExamNodeStatusEnum.NOT_ENDED.toString());
        examSessionNodeEntity.setSubject(examSessionEntity.getSubject());
        examSessionNodeEntity.setTimeLeftInMinutes(examSessionEntity.getDurationInMinutes());

        examSessionNodeRepository.save(examSessionNodeEntity);

        logger.info("joined exam nodeuuid --------------------->" + examSessionNodeEntity.getNodeUUID());

        // Every node row counts, since rows are cleared at exam start; this count becomes both the
        // connected and the started total.
        int connectedNodeCount = (int) examSessionNodeRepository.count();

        examSessionEntity.setConnectedNodes(connectedNodeCount);

        examSessionEntity.setTotalNodesStarted(connectedNodeCount);

        examSessionRepository.save(examSessionEntity);

        logger.info("total joined exam count --------------------->" + connectedNodeCount);

        // The saved entity keeps the count of CONNECTED rows, while the returned DTO then reports
        // all joined nodes as connected.
        ExamSessionDTO examSessionDTO = updateExamSessionWithNodeList(examSessionEntity);

        examSessionDTO.setConnectedNodes(connectedNodeCount);

        return examSessionDTO;
    }

    /**
     * Records one answer from a joined node and updates its resource usage and time left. It then
     * pushes a session snapshot to the admin topic and tells the node whether to continue.
     */
    @Override
    public synchronized SubmitAnswerResponseDTO submitAnswer(SubmitAnswerRequestDTO requestDTO) throws InvalidInputException {

        String examUUID = requestDTO.getExamUUID();
        String nodeUUID = requestDTO.getNodeUUID();

        ExamSessionEntity examSessionEntity = examSessionRepository.findByExamUUID(examUUID);
        if (examSessionEntity == null)
        {
            throw new InvalidInputException("Exam session no longer available.");
        }

        logger.info("checking for nodeuuid --------------------->" + nodeUUID);

        ExamSessionNodeEntity examSessionNodeEntity = examSessionNodeRepository.findByNodeUUID(nodeUUID);
        if (examSessionNodeEntity == null)
        {
            throw new InvalidInputException("Node disconnected from ongoing exam..");
        }

        // Submission and response counts move together, by one per call.
        int currentSubmissionCount = examSessionNodeEntity.getSubmissionCount();
        currentSubmissionCount += 1;
        examSessionNodeEntity.setSubmissionCount(currentSubmissionCount);
        examSessionNodeEntity.setResponseCount(currentSubmissionCount);

        examSessionNodeEntity.setCpuUsage(requestDTO.getCpuUsage());
        examSessionNodeEntity.setRamUsage(requestDTO.getRamUsage());
        examSessionNodeEntity.setDataSent(requestDTO.getDataSent());
        examSessionNodeEntity.setDataReceived(requestDTO.getDataReceived());

        // An answer marks the node CONNECTED again, undoing a NOT_CONNECTED flag set by the status
        // sweep.
        examSessionNodeEntity.setConnectedStatus(ExamNodeStatusEnum.CONNECTED.toString());

        examSessionNodeEntity.setLastSubmissionDateTime(new Date());

        Date nodeStartTime = examSessionNodeEntity.getStartTime();
        long diff = new Date().getTime() - nodeStartTime.getTime();
        // Minutes are truncated: with 120 minutes and a start 45 min 30 s ago, 45 minutes have
        // passed and 75 remain; after the end the value goes negative.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);

        int timeLeftInMinutes = examSessionEntity.getDurationInMinutes() - (int)minutes;

        examSessionNodeEntity.setTimeLeftInMinutes(timeLeftInMinutes);

        // Flushed at once, before the count queries that follow in updateExamSessionWithNodeList.
        examSessionNodeRepository.saveAndFlush(examSessionNodeEntity);

        //monitor exam
        ExamSessionDTO examSessionDTO  = updateExamSessionWithNodeList(examSessionEntity);

        simpMessagingTemplate.convertAndSend("/topic/watch-exam-session-admin", examSessionDTO);

        SubmitAnswerResponseDTO responseDTO = new SubmitAnswerResponseDTO();
        responseDTO.setExamUUID(examUUID);
        responseDTO.setTotalSubmissionsByNode(currentSubmissionCount);

        responseDTO.setInstruction(SubmitInstructionsEnum.CONTINUE.toString());

        // SUBMIT is sent when this answer brings the count exactly to the question total (the
        // 180th of 180) or once the exam is COMPLETED; otherwise the node gets CONTINUE.
        if (currentSubmissionCount == examSessionEntity.getNumberOfQuestions() || examSessionEntity.getStatus().equalsIgnoreCase(ExamStatusEnum.COMPLETED.toString()))
        {
            responseDTO.setInstruction(SubmitInstructionsEnum.SUBMIT.toString());
        }

        responseDTO.setTimeLeftInMinutes(timeLeftInMinutes);

        return responseDTO;
    }

    /**
     * Marks one node's exam as finished, at most once, then refreshes the submitted and terminated
     * totals and pushes a snapshot to the admin.
     */
    @Override
    public synchronized SimpleMessageDTO submitExamByNode(SubmitAnswerRequestDTO requestDTO) throws InvalidInputException {

        ExamSessionEntity examSessionEntity = examSessionRepository.findByExamUUID(requestDTO.getExamUUID());
        if (examSessionEntity == null)
        {
            throw new InvalidInputException("Exam session no longer available.");
        }

        ExamSessionNodeEntity examSessionNodeEntity = examSessionNodeRepository.findByNodeUUID(requestDTO.getNodeUUID());
        if (examSessionNodeEntity == null)
        {
            throw new InvalidInputException("Node disconnected from ongoing exam.");
        }

        if (examSessionNodeEntity.getEndStatus().equalsIgnoreCase(ExamNodeStatusEnum.ENDED.toString()))
        {
            throw new InvalidInputException("Node already submitted.");
        }

        examSessionNodeEntity.setEndStatus(ExamNodeStatusEnum.ENDED.toString());

        examSessionNodeEntity.setLastSubmissionDateTime(new Date());

        Date nodeStartTime = examSessionNodeEntity.getStartTime();
        long diff = new Date().getTime() - nodeStartTime.getTime();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);

        int timeLeftInMinutes = examSessionEntity.getDurationInMinutes() - (int)minutes;

        examSessionNodeEntity.setTimeLeftInMinutes(timeLeftInMinutes);

        examSessionNodeRepository.saveAndFlush(examSessionNodeEntity);

        int totalSubmissions = (int) examSessionNodeRepository.countAllByEndStatusEquals(ExamNodeStatusEnum.ENDED.toString());
        examSessionEntity.setTotalNodesSubmitted(totalSubmissions);

        // Nodes that started but have not submitted: 10 started and 7 submitted give 3, and a
        // negative result is stored as 0.
        int totalTerminated = (examSessionEntity.getTotalNodesStarted() - totalSubmissions);
        examSessionEntity.setTotalTerminated(totalTerminated >= 0 ? totalTerminated : 0);

        examSessionRepository.save(examSessionEntity);

        ExamSessionDTO examSessionDTO  = updateExamSessionWithNodeList(examSessionEntity);

        simpMessagingTemplate.convertAndSend("/topic/watch-exam-session-admin", examSessionDTO);

        return new SimpleMessageDTO(ResponseCodes.OK.getMeaning());
    }

    /**
     * Periodic sweep run by the fixed-rate task from startExam. It recomputes the permanent and
     * temporary network loss counts and marks lagging nodes NOT_CONNECTED; for a missing exam it
     * does nothing.
     */
    private synchronized void updateNodesConnectionStatus(String examUUID)
    {
        ExamSessionEntity examSessionEntity = examSessionRepository.findByExamUUID(examUUID);
        if (examSessionEntity == null)
        {
            return;
        }

        int totalExamCapacity = examSessionEntity.getCapacity();

        int totalNodesConnected = (int) examSessionNodeRepository.countAllByConnectedStatusEquals(ExamNodeStatusEnum.CONNECTED.toString());

        // Capacity minus CONNECTED rows, floored at 0: capacity 50 with 46 connected gives 4.
        int permanentNetworkLossCount = totalExamCapacity - totalNodesConnected >= 0 ? totalExamCapacity - totalNodesConnected : 0;

        int temporaryNetworkLossCount = 0;

        ExamSessionNodeEntity nodeEntityWithMaxSubmission = examSessionNodeRepository.findFirstByOrderBySubmissionCountDesc();
        // Before any node has joined there is no leader, and no node lags.
        int maxSubmissionCount = nodeEntityWithMaxSubmission == null ? 0 : nodeEntityWithMaxSubmission.getSubmissionCount();

        // nodes more than 3 submissions behind the leader are treated as disconnected
        int laggingSubmissionCount = maxSubmissionCount - 3;

        // Counted before the update, so the figure covers every node under the threshold,
        // including nodes flagged in earlier sweeps that are still behind. With a leader at 20 the
        // threshold is 17, so nodes at 16 or fewer count. While the leader is at 3 or fewer the
        // threshold is 0 or less, so a node with 0 submissions is not flagged.
        temporaryNetworkLossCount = (int) examSessionNodeRepository.countAllBySubmissionCountLessThan(laggingSubmissionCount);
        // A flagged node that answers again is set back to CONNECTED by submitAnswer.
        examSessionNodeRepository.updateAllSetConnectedStatusWhereSubmissionCountLessThan(ExamNodeStatusEnum.NOT_CONNECTED.toString(), laggingSubmissionCount);

        examSessionEntity.setPermanentNetworkLossCount(permanentNetworkLossCount);
        examSessionEntity.setTotalNetworkFailureCount(temporaryNetworkLossCount);
        examSessionRepository.save(examSessionEntity);
    }

    /**
     * Builds the session DTO from the entity plus every node row and recomputes the connected,
     * started and disconnected totals from those rows. It writes the totals back to the entity and
     * saves it, so each caller both returns and persists fresh counts.
     */
    private ExamSessionDTO updateExamSessionWithNodeList(ExamSessionEntity examSessionEntity)
    {
        // On every call, JSON snapshots of the entity, the DTO and the node list go to the info
        // log.
        logger.info("this moment examSessionEntity -------->");
        try {
            logger.info(mapper.writeValueAsString(examSessionEntity));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        ExamSessionDTO examSessionDTO = new ExamSessionDTO(examSessionEntity);

        logger.info("this moment examSessionDTO -------->");
        try {
            logger.info(mapper.writeValueAsString(examSessionDTO));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        List<ExamSessionNodeEntity> examSessionNodeEntityList = examSessionNodeRepository.findAll();

        List<ExamSessionNodeDTO> nodesList = new ArrayList<ExamSessionNodeDTO>();
        for (ExamSessionNodeEntity examSessionNode : examSessionNodeEntityList)
        {
            nodesList.add(new ExamSessionNodeDTO(examSessionNode));
        }
        logger.info("this moment nodesList count -------->",nodesList.size());
        logger.info(String.valueOf(nodesList.size()));
        logger.info("this moment nodesList -------->");
        try {
            logger.info(mapper.writeValueAsString(nodesList));
        } catch (JsonProcessingException e) {
            logger.error("updateExamSessionWithNodeList error :", e);
        }

        int totalConnected = (int) examSessionNodeRepository.countAllByConnectedStatusEquals(ExamNodeStatusEnum.CONNECTED.toString());
        int totalStarted = (int) examSessionNodeRepository.countAllByStartStatusEquals(ExamNodeStatusEnum.STARTED.toString());

        // Disconnected means capacity minus the nodes that started, floored at 0: capacity 50 with
        // 48 started gives 2.
        int totalDisconnected = (examSessionDTO.getCapacity() - totalStarted);
        totalDisconnected = (totalDisconnected >= 0 ? totalDisconnected : 0);

        examSessionDTO.setConnectedNodes(totalConnected);
        examSessionDTO.setDisconnectedNodes(totalDisconnected);
        examSessionDTO.setTotalNodesStarted(totalStarted);
        examSessionDTO.setNodesList(nodesList);


        examSessionEntity.setTotalNodesStarted(totalStarted);
        examSessionEntity.setConnectedNodes(totalConnected);
        examSessionEntity.setDisconnectedNodes(totalDisconnected);

        examSessionRepository.save(examSessionEntity);

        return examSessionDTO;
    }

    /**
     * Runs from the one-shot task in startExam, after that task has cancelled the sweep and
     * removed the timer entry.
     */
    private void endExamBySchedule(String examUUID)
    {
        logger.info(String.format("Exam %s ended by schedule.", examUUID));
        endExam(examUUID);
    }

    private synchronized void endExam(String examUUID)
    {
        // Both the admin path and the scheduled task reach here. Ending by the admin cancels the
        // scheduled end.
        ExamSessionEntity examSessionEntity = examSessionRepository.findByExamUUID(examUUID);

        // COMPLETED is saved before the snapshot is built, so the admin view and any later
        // submitAnswer see the final status.
        examSessionEntity.setStatus(ExamStatusEnum.COMPLETED.toString());
        examSessionRepository.save(examSessionEntity);

        ExamSessionDTO examSessionDTO = updateExamSessionWithNodeList(examSessionEntity);

        simpMessagingTemplate.convertAndSend("/topic/watch-exam-session-admin", examSessionDTO);

        ExamSessionEndNotificationDTO endNotificationDTO = new ExamSessionEndNotificationDTO();
        endNotificationDTO.setExamUUID(examUUID);

        CustomSocketMessage customSocketMessage = new CustomSocketMessage();
        customSocketMessage.setPayloadType(SocketMessagePayloadTypesEnum.STOP_EXAM_NOTIFICATION.toString());
        customSocketMessage.setPayload(endNotificationDTO);

        // Every node listening on this topic gets the stop notice, which carries only the exam
        // UUID.
        simpMessagingTemplate.convertAndSend("/topic/watch-end-exam-all", customSocketMessage);
    }

    /**
     * Refreshes the stored defaults from the server once, at startup.
     */
    @PostConstruct
    public void init()
    {
        logger.info("Retrieving exam defaults!");
        getExamDefaultValuesFromServer();
    }

    /**
     * Stops the exam timers when the application shuts down.
     */
    @PreDestroy
    public void destroy()
    {
        // shutdownNow also interrupts a sweep or end task that is already running, not just the
        // pending ones.
        executorService.shutdownNow();
    }

    /**
     * Replaces the stored defaults with the server's when the server answers with the OK code; a
     * null or non-OK answer leaves them unchanged.
     */
    @Override
    public void getExamDefaultValuesFromServer()
    {
        try {
            ExamDefaultServerDTO examDefaultServerDTO = autobotClient.getExamDefaultSettings();
            if (examDefaultServerDTO != null && examDefaultServerDTO.getCode().equalsIgnoreCase(ResponseCodes.OK.getMeaning())) {
                // Old rows are removed before the new one is saved, since getExamDefaultSettings
                // reads only the first row.
                examDefaultRepository.deleteAll();
                ExamDefaultEntity entity = new ExamDefaultEntity();
                // The arrays are stored as JSON text, in the same form as the fallback values
                // below, such as [180].
                entity.setAllowedDurations(mapper.writeValueAsString(examDefaultServerDTO.getAllowedDurations()));
                entity.setAllowedNumberOfQuestions(mapper.writeValueAsString(examDefaultServerDTO.getAllowedNumberOfQuestions()));
                entity.setAllowedCapacities(mapper.writeValueAsString(examDefaultServerDTO.getAllowedCapacities()));
                entity.setCapacity(examDefaultServerDTO.getCapacity());
                entity.setDefaultDurationInMinutes(examDefaultServerDTO.getDefaultDuration());
                examDefaultRepository.save(entity);
            }
        } catch (Exception exception) {
            // Any failure, even one after deleteAll, saves a fallback row without removing
            // existing rows; its lists differ from the built-in ones in createExamDefaultDTO.
            logger.error("Error retrieving exam defaults from server:", exception);
            ExamDefaultEntity entity = new ExamDefaultEntity();
            entity.setAllowedDurations("[60,90,120]");
            entity.setAllowedNumberOfQuestions("[180]");
            entity.setAllowedCapacities("[100,120,140,160,180,200,220,240,250]");
            entity.setBackupCapacity(25);
            entity.setCapacity(250);
            entity.setDefaultDurationInMinutes(120);
            examDefaultRepository.save(entity);
        }
    }
}
