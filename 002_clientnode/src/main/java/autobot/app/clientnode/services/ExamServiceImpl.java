/*
 * Drives a simulated candidate through an exam. On a start notification, startExam joins over
 * STOMP and schedules submitAnswer at a fixed rate on the shared scheduler. Each run posts figures
 * gathered by measure, and a SUBMIT reply ends the exam. endExam and that SUBMIT path both go
 * through submitExam, which claims the exam's entry in examSubmissions, cancels its schedule and
 * posts the final submission. Every method reads the node as the first repository row, so one must
 * already be stored.
 */
package autobot.app.clientnode.services;

import autobot.app.clientnode.dto.ExamSessionStartNotificationDTO;
import autobot.app.clientnode.dto.ResponseMessage;
import autobot.app.clientnode.dto.SubmitAnswerRequestDTO;
import autobot.app.clientnode.http.AutobotClient;
import autobot.app.clientnode.storage.ClientNodeEntity;
import autobot.app.clientnode.storage.ClientNodeRepository;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Service;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.NetworkIF;

/**
 * Sits an exam as a candidate would: joins it, then submits an answer at the Admin's pace with
 * this computer's figures, until the Admin says SUBMIT or the exam ends.
 */
@Service
public class ExamServiceImpl implements ExamService {

    private static Logger logger = LoggerFactory.getLogger(ExamServiceImpl.class);
    /**
     * Used only to turn the untyped reply payload into a tree so its instruction field can be
     * read.
     */
    private ObjectMapper mapper = new ObjectMapper();

    @Autowired
    private AutobotClient autobotClient;

    @Autowired
    ClientNodeRepository clientNodeRepository;

    @Autowired
    private TaskScheduler messageBrokerTaskScheduler;

    @Value("${admin.port}")
    private String adminPort;

    /**
     * The submissions of each exam being sat, by exam UUID. Whoever removes an exam's entry
     * submits that exam, so it is submitted once.
     */
    private final Map<String, ScheduledFuture<?>> examSubmissions = new ConcurrentHashMap<>();

    /**
     * One hardware view is kept and reused for all measurements.
     */
    private final HardwareAbstractionLayer hardware = new SystemInfo().getHardware();

    /**
     * CPU ticks at the last answer, so each answer carries the CPU use since the one before.
     */
    private long[] cpuTicks = hardware.getProcessor().getSystemCpuLoadTicks();

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void startExam(ExamSessionStartNotificationDTO examSessionStartNotificationDTO, StompSession stompSession) {
        // get(0) throws IndexOutOfBoundsException when the repository is empty, so no join is sent
        // in that case.
        ClientNodeEntity node = this.clientNodeRepository.findAll().get(0);
        String examUUID = examSessionStartNotificationDTO.getExamUUID();
        // Each STOMP session gets the notification, but an exam being sat is joined once.
        if (this.examSubmissions.containsKey(examUUID)) {
            // The check and the later put are atomic only because startExam is synchronized; with
            // the map alone, two notifications could both pass the check.
            return;
        }
        Map<String, String> joinRequest = new HashMap<>();
        joinRequest.put("examUUID", examUUID);
        joinRequest.put("nodeUUID", node.getNodeUUID());
        // The join goes out before any answer is scheduled, on the session that delivered the
        // notification.
        stompSession.send("/app/join-exam", joinRequest);

        // The Admin's own pace: the exam's seconds over its questions.
        Duration period = Duration.ofSeconds(examSessionStartNotificationDTO.getDurationInMinutes() * 60L
                / examSessionStartNotificationDTO.getNumberOfQuestions());
        // The period is whole seconds by integer division: 30 minutes over 10 questions gives
        // 1800/10 = 180 s, and 5 over 7 gives 300/7 = 42 s. Zero questions throws
        // ArithmeticException, and a zero period makes the scheduler reject the task. The first
        // answer is sent one period after the start, not at once.
        this.examSubmissions.put(examUUID, this.messageBrokerTaskScheduler.scheduleAtFixedRate(
                () -> submitAnswer(node, examUUID), Instant.now().plus(period), period));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endExam(ExamSessionStartNotificationDTO examSessionStartNotificationDTO) {
        // This method is not synchronized; the atomic remove in submitExam alone decides whether
        // this call or a SUBMIT reply sends the submission.
        submitExam(this.clientNodeRepository.findAll().get(0), examSessionStartNotificationDTO.getExamUUID());
    }

    private void submitAnswer(ClientNodeEntity node, String examUUID) {
        // An exception would stop the schedule, so each failure is only logged.
        try {
            ResponseMessage responseMessage = this.autobotClient.submitAnswer(adminUrl(node), measure(node, examUUID));
            // A payload without an instruction field yields an empty string through path/asText,
            // so the schedule simply continues.
            String instruction = this.mapper.valueToTree(responseMessage.getPayload()).path("instruction").asText();
            logger.info("Answer submitted to exam {}: {} {}", examUUID, responseMessage.getCode(), instruction);
            // The match ignores case, so "submit" also ends the exam.
            if (instruction.equalsIgnoreCase("SUBMIT")) {
                submitExam(node, examUUID);
            }
        } catch (Exception e) {
            logger.error("Error submitting answer", e);
        }
    }

    private void submitExam(ClientNodeEntity node, String examUUID) {
        // Only the caller whose remove returns the future goes on; later calls for the same exam,
        // or calls for an exam never started, return here.
        ScheduledFuture<?> submissions = this.examSubmissions.remove(examUUID);
        if (submissions == null) {
            return;
        }
        // cancel(false) does not interrupt a running task, which matters because after a SUBMIT
        // reply this runs inside that very task.
        submissions.cancel(false);
        try {
            // The final submission carries figures measured now, not those of the last answer.
            ResponseMessage responseMessage = this.autobotClient.submitExam(adminUrl(node), measure(node, examUUID));
            logger.info("Exam {} submitted: {} {}", examUUID, responseMessage.getCode(), responseMessage.getMessage());
        } catch (Exception e) {
            // A failed final submission is only logged, and with the schedule already cancelled
            // nothing retries it.
            logger.error("Error submitting exam", e);
        }
    }

    private SubmitAnswerRequestDTO measure(ClientNodeEntity node, String examUUID) {
        SubmitAnswerRequestDTO requestDTO = new SubmitAnswerRequestDTO();
        requestDTO.setExamUUID(examUUID);
        requestDTO.setNodeUUID(node.getNodeUUID());
        CentralProcessor processor = this.hardware.getProcessor();
        // The load is a fraction from 0 to 1, so 0.374 becomes 37; the first reading compares with
        // the ticks taken when this service was built.
        requestDTO.setCpuUsage(Math.round(processor.getSystemCpuLoadBetweenTicks(this.cpuTicks) * 100));
        // The new snapshot makes the next reading cover only the time since this one. The snapshot
        // is shared by all exams, so with two exams running, each reading covers the time since
        // the other exam's last one.
        this.cpuTicks = processor.getSystemCpuLoadTicks();
        GlobalMemory memory = this.hardware.getMemory();
        // RAM in use is total minus available: 16 GiB total with 6 GiB available gives
        // 10737418240.
        requestDTO.setRamUsage(String.valueOf(memory.getTotal() - memory.getAvailable()));
        long dataSent = 0;
        long dataReceived = 0;
        // The counters are running totals summed over every interface reported, not per-interval
        // amounts.
        for (NetworkIF networkIF : this.hardware.getNetworkIFs()) {
            dataSent += networkIF.getBytesSent();
            dataReceived += networkIF.getBytesRecv();
        }
        requestDTO.setDataSent(String.valueOf(dataSent));
        requestDTO.setDataReceived(String.valueOf(dataReceived));
        return requestDTO;
    }

    private URI adminUrl(ClientNodeEntity node) {
        return URI.create(String.format("http://%s:%s", node.getAdminIpAddress(), this.adminPort));
    }
}
