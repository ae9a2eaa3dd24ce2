/*
 * Tests the client node end to end inside a Spring Boot context: the connect route is called over
 * MockMvc, and exam notifications are fed straight into an AutobotStompSessionHandler, while
 * AutobotClient is a mock so no Admin has to run. Before each test, setUp empties the node
 * repository and connects a fresh handler to a mocked StompSession. The helpers then stage each
 * case: storeNode saves the node record that exam handling reads, adminInstructs fixes the Admin's
 * reply to every answer, and notify builds a CustomSocketMessage and hands it to handleFrame. The
 * exam tests check the timed calls with Mockito's timeout and after.
 */
package autobot.app.clientnode;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.after;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import autobot.app.clientnode.dto.ResponseMessage;
import autobot.app.clientnode.http.AutobotClient;
import autobot.app.clientnode.services.ExamService;
import autobot.app.clientnode.socket.AutobotStompSessionHandler;
import autobot.app.clientnode.socket.CustomSocketMessage;
import autobot.app.clientnode.storage.ClientNodeEntity;
import autobot.app.clientnode.storage.ClientNodeRepository;

import java.net.URI;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The client node's connect route and exam sitting; the Admin's answers come from a mock of
 * AutobotClient.
 */
@SpringBootTest(properties = "admin.port=1")
@AutoConfigureMockMvc
class ClientNodeApplicationTest {

    static final URI ADMIN = URI.create("http://127.0.0.1:1");

    @Autowired
    MockMvc mockMvc;
    @MockBean
    AutobotClient autobotClient;
    @Autowired
    ExamService examService;
    @Autowired
    ClientNodeRepository clientNodeRepository;

    /**
     * JUnit creates a new test instance for each test method by default, so each test gets a fresh
     * session mock with no earlier sends recorded.
     */
    StompSession stompSession = mock(StompSession.class);
    AutobotStompSessionHandler handler;

    @BeforeEach
    void setUp() {
        // The Spring context and its repository are shared between tests, so this clear is what
        // lets findAll().get(0) and count().isZero() rely on an empty start.
        clientNodeRepository.deleteAll();
        handler = new AutobotStompSessionHandler(examService);
        // Connecting the handler to the mock session makes the handler's sends, such as the
        // join-exam message, land on stompSession, where the tests can verify them.
        handler.afterConnected(stompSession, new StompHeaders());
    }

    void storeNode() {
        ClientNodeEntity node = new ClientNodeEntity();
        node.setNodeUUID("n-1");
        node.setAdminIpAddress("127.0.0.1");
        clientNodeRepository.save(node);
    }

    void notify(String payloadType, Map<String, Object> payload) {
        CustomSocketMessage message = new CustomSocketMessage();
        message.setPayloadType(payloadType);
        message.setPayload(payload);
        handler.handleFrame(new StompHeaders(), message);
    }

    void adminInstructs(String instruction) {
        // Both arguments are matched with any(), so every answer submitted during the test gets
        // the same instruction back.
        when(autobotClient.submitAnswer(any(), any()))
                .thenReturn(new ResponseMessage("OK", null, Map.of("instruction", instruction)));
    }

    @Test
    void connectRegistersWithTheAdminAndStoresItsAnswer() throws Exception {
        when(autobotClient.connectToAdmin(any(), any(), any())).thenReturn(new ResponseMessage("OK", null,
                Map.of("nodeUUID", "n-1", "candidateName", "Candidate 1", "registrationNumber", "7590899")));
        mockMvc.perform(get("/api/me/connect/127.0.0.1")).andExpect(jsonPath("$.code").value("OK"))
                .andExpect(jsonPath("$.payload.nodeUUID").value("n-1"))
                .andExpect(jsonPath("$.payload.adminIpAddress").value("127.0.0.1"));
        // The machine properties depend on the host running the test, so only their presence is
        // checked: an IP address, at least one CPU core and a total memory figure.
        verify(autobotClient).connectToAdmin(eq(ADMIN),
                argThat(properties -> properties.getIpAddress() != null && properties.getCpuCores() > 0
                        && properties.getMemSizeTotalAvailable() != null),
                eq("/api/client/connect"));
        ClientNodeEntity node = clientNodeRepository.findAll().get(0);
        assertThat(node.getCandidateName()).isEqualTo("Candidate 1");
        assertThat(node.getAdminIpAddress()).isEqualTo("127.0.0.1");
    }

    @Test
    void connectAnswersFailWithTheAdminsMessageOrTheConnectionError() throws Exception {
        when(autobotClient.connectToAdmin(any(), any(), any())).thenReturn(new ResponseMessage("FAIL", "Refused", null));
        mockMvc.perform(get("/api/me/connect/127.0.0.1")).andExpect(jsonPath("$.code").value("FAIL"))
                .andExpect(jsonPath("$.message").value("Refused"));
        // With the Admin's message null, the route must answer with its own fallback text instead.
        when(autobotClient.connectToAdmin(any(), any(), any())).thenReturn(new ResponseMessage("FAIL", null, null));
        mockMvc.perform(get("/api/me/connect/127.0.0.1")).andExpect(jsonPath("$.message").value("Could not connect to the Admin."));
        // Neither failed connect may leave a node record behind.
        assertThat(clientNodeRepository.count()).isZero();
    }

    @Test
    void startNotificationJoinsOnceAndSubmitsAnswersAtTheExamsPace() {
        storeNode();
        adminInstructs("CONTINUE");
        // With 60 questions in 1 minute, the pace is one answer a second, so two answers fit
        // inside the 3500 ms timeout below.
        notify("START_EXAM_NOTIFICATION", Map.of("examUUID", "e-1", "durationInMinutes", 1, "numberOfQuestions", 60));
        // A node connected twice gets the notification once per session.
        notify("START_EXAM_NOTIFICATION", Map.of("examUUID", "e-1", "durationInMinutes", 1, "numberOfQuestions", 60));
        // verify defaults to times(1), so a second join for the repeated notification would fail
        // this check.
        verify(stompSession).send("/app/join-exam", Map.of("examUUID", "e-1", "nodeUUID", "n-1"));
        verify(autobotClient, timeout(3500).atLeast(2)).submitAnswer(eq(ADMIN), argThat(answer -> "e-1".equals(answer.getExamUUID())
                && "n-1".equals(answer.getNodeUUID()) && answer.getRamUsage() != null && answer.getDataSent() != null));
        notify("STOP_EXAM_NOTIFICATION", Map.of("examUUID", "e-1"));
        // Answers sent before the stop are cleared, so after(2500).never() counts only what
        // arrives in the 2.5 s after it, which is more than two one-second intervals.
        clearInvocations(autobotClient);
        verify(autobotClient, after(2500).never()).submitAnswer(any(), any());
    }

    @Test
    void stopNotificationSubmitsTheExamOnce() {
        storeNode();
        // With 10 questions in 10 minutes, the first answer is not due for about a minute, so the
        // immediate stop should leave submitAnswer uncalled.
        notify("START_EXAM_NOTIFICATION", Map.of("examUUID", "e-2", "durationInMinutes", 10, "numberOfQuestions", 10));
        notify("STOP_EXAM_NOTIFICATION", Map.of("examUUID", "e-2"));
        // A repeated stop for the same exam must not submit the exam a second time.
        notify("STOP_EXAM_NOTIFICATION", Map.of("examUUID", "e-2"));
        verify(autobotClient, times(1)).submitExam(eq(ADMIN), argThat(answer -> "e-2".equals(answer.getExamUUID())));
        verify(autobotClient, times(0)).submitAnswer(any(), any());
    }

    @Test
    void submitInstructionSubmitsTheExamAndStopsTheAnswers() {
        storeNode();
        // The first answer's reply carries SUBMIT, which should end the sitting at once.
        adminInstructs("SUBMIT");
        notify("START_EXAM_NOTIFICATION", Map.of("examUUID", "e-3", "durationInMinutes", 1, "numberOfQuestions", 60));
        verify(autobotClient, timeout(3000)).submitExam(eq(ADMIN), argThat(answer -> "e-3".equals(answer.getExamUUID())));
        // Waiting 2 s and still finding exactly one answer shows that answers stopped after the
        // SUBMIT reply.
        verify(autobotClient, after(2000).times(1)).submitAnswer(any(), any());
    }
}
