/*
 * Runs the whole admin application on a random port against an in-memory H2 database. REST routes
 * are driven through MockMvc and topics through a real STOMP client over WebSocket. The Spring
 * context and database carry over from test to test, so setUp empties the session-node, session,
 * client-node and center tables before each test and fetches exam defaults again from the mocked
 * central server, whose answers each test stubs as needed. Helpers build the requests and read the
 * payload from the ResponseMessage envelope. Failures still return HTTP 200, so tests check the
 * envelope's code and message rather than the status. Some tests sleep to let the timed status
 * pass run.
 */
package autobot.app.admin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasSize;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import autobot.app.admin.center.CenterDetailsServerDTO;
import autobot.app.admin.center.CenterReportResponseDTO;
import autobot.app.admin.center.CenterRepository;
import autobot.app.admin.center.ComputerReportResponseDTO;
import autobot.app.admin.clientnode.ClientNodeRepository;
import autobot.app.admin.clientnode.ClientNodeServiceImpl;
import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.exam.ExamDefaultRepository;
import autobot.app.admin.exam.ExamDefaultServerDTO;
import autobot.app.admin.exam.ExamServiceImpl;
import autobot.app.admin.exam.ExamSessionDTO;
import autobot.app.admin.exam.ExamSessionNodeRepository;
import autobot.app.admin.exam.ExamSessionRepository;
import autobot.app.admin.exam.JoinExamRequestDTO;
import autobot.app.admin.http.AutobotClient;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentMatchers;
import org.mockito.InOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.MediaType;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

/**
 * Each admin route and topic through the real controllers, services and repositories. The central
 * server is a mock of AutobotClient.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
		properties = "spring.datasource.url=jdbc:h2:mem:admin-test")
@AutoConfigureMockMvc
class AdminApplicationTest {

	@Autowired
	MockMvc mockMvc;
	/**
	 * Mockito replaces the AutobotClient bean; any method left unstubbed that returns an object
	 * answers null.
	 */
	@MockBean
	AutobotClient autobotClient;
	/**
	 * The service implementations are injected so tests can call their init methods and joinExam
	 * directly, without HTTP.
	 */
	@Autowired
	ExamServiceImpl examService;
	@Autowired
	ClientNodeServiceImpl clientNodeService;
	@Autowired
	CenterRepository centerRepository;
	@Autowired
	ClientNodeRepository clientNodeRepository;
	@Autowired
	ExamSessionRepository examSessionRepository;
	@Autowired
	ExamDefaultRepository examDefaultRepository;
	@Autowired
	ExamSessionNodeRepository examSessionNodeRepository;
	/**
	 * The random port given to the embedded server, used to build the STOMP WebSocket URL.
	 */
	@LocalServerPort
	int port;

	/**
	 * A plain ObjectMapper for writing request bodies and reading response JSON, separate from the
	 * application's own.
	 */
	ObjectMapper mapper = new ObjectMapper();

	@BeforeEach
	void setUp() {
		// Session nodes are removed first and the center last. The exam defaults table is not
		// cleared here; the call below fetches from the stub set up next.
		examSessionNodeRepository.deleteAll();
		examSessionRepository.deleteAll();
		clientNodeRepository.deleteAll();
		centerRepository.deleteAll();
		// The stubbed defaults allow durations 1 and 10, question counts 10 and 60, and capacities
		// 1 and 2; createNewTakesOnlyAllowedValues relies on these exact lists.
		ExamDefaultServerDTO defaults = new ExamDefaultServerDTO();
		defaults.setCode("OK");
		defaults.setAllowedDurations(new int[] { 1, 10 });
		defaults.setAllowedNumberOfQuestions(new int[] { 10, 60 });
		defaults.setAllowedCapacities(new int[] { 1, 2 });
		defaults.setCapacity(2);
		defaults.setDefaultDuration(10);
		when(autobotClient.getExamDefaultSettings()).thenReturn(defaults);
		// Called directly so that the defaults the routes check come from this stub, as
		// defaultSettingsComeFromTheCentralServerOnceTheCenterIsVerified confirms with its first
		// duration of 1.
		examService.getExamDefaultValuesFromServer();
	}

	ResultActions call(String path) throws Exception {
		return mockMvc.perform(get(path));
	}

	/**
	 * Posts the object as JSON written by this test's mapper, so a Map becomes a JSON object whose
	 * entries are its fields.
	 */
	ResultActions call(String path, Object body) throws Exception {
		return mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(mapper.writeValueAsString(body)));
	}

	JsonNode payload(ResultActions result) throws Exception {
		// path() gives a missing node rather than null when there is no payload, so callers
		// chaining path(...).asText() do not throw on a FAIL answer.
		return mapper.readTree(result.andReturn().getResponse().getContentAsString()).path("payload");
	}

	void verifyCenter(String referenceNumber) throws Exception {
		// Stubs every reference lookup to return an OK center with capacity 250, then posts
		// verify. The answer is not checked here, so tests that need a stored center call this
		// first.
		CenterDetailsServerDTO center = new CenterDetailsServerDTO();
		center.setCode("OK");
		center.setReferenceNumber(referenceNumber);
		center.setUuid("center-uuid");
		center.setCenterName("Test Centre");
		center.setCapacity(250);
		when(autobotClient.getCenterByReferenceNumber(any())).thenReturn(center);
		call("/api/me/center/verify", Map.of("referenceNumber", referenceNumber));
	}

	String register(String ipAddress, long memory, int processors, long netSpeed) throws Exception {
		// Sizes and speed are sent as strings and cpuProcessors as a number, for example
		// 4000000000L as "4000000000". Returns the nodeUUID from the payload.
		return payload(call("/api/client/connect", Map.of("ipAddress", ipAddress, "memSize", String.valueOf(memory),
				"memSizeTotalAvailable", String.valueOf(memory), "cpuProcessors", processors,
				"netSpeedLong", String.valueOf(netSpeed)))).path("nodeUUID").asText();
	}

	String createExam(int duration, int capacity) throws Exception {
		// Uses 10 questions, an allowed count in the setUp defaults.
		return createExam(duration, 10, capacity);
	}

	String createExam(int duration, int numberOfQuestions, int capacity) throws Exception {
		return payload(call("/api/me/exam/create-new",
				Map.of("examName", "E1", "duration", duration, "numberOfQuestions", numberOfQuestions, "capacity", capacity)))
				.path("examUUID").asText();
	}

	Map<String, Object> answer(String examUUID, String nodeUUID, int cpuUsage) {
		// An answer body with ramUsage "100"; dataSent and dataReceived are absent, so they stay
		// null.
		return Map.of("examUUID", examUUID, "nodeUUID", nodeUUID, "cpuUsage", cpuUsage, "ramUsage", "100");
	}

	/** A started exam of 10 minutes whose node has joined. */
	String[] startedExamWithJoinedNode() throws Exception {
		// Capacity 1 lets the single registered node meet the start rule. Index 0 of the result is
		// the exam UUID and index 1 the node UUID.
		verifyCenter("CTR-1");
		String nodeUUID = register("10.0.0.1", 4000000000L, 4, 1000000000L);
		String examUUID = createExam(10, 1);
		call("/api/me/exam/start-exam/" + examUUID);
		join(examUUID, nodeUUID);
		return new String[] { examUUID, nodeUUID };
	}

	void join(String examUUID, String nodeUUID) throws Exception {
		JoinExamRequestDTO join = new JoinExamRequestDTO();
		join.setExamUUID(examUUID);
		join.setNodeUUID(nodeUUID);
		// Joins through the service rather than STOMP, so the test need not open a socket.
		examService.joinExam(join);
	}

	@Test
	void centerIsVerifiedStoredAndRetrieved() throws Exception {
		// Before any center is stored, retrieval fails.
		call("/api/me/center/retrieve-details").andExpect(jsonPath("$.code").value("FAIL"));
		verifyCenter("CTR-1");
		call("/api/me/center/retrieve-details").andExpect(jsonPath("$.code").value("OK"))
				.andExpect(jsonPath("$.payload.referenceNumber").value("CTR-1"))
				.andExpect(jsonPath("$.payload.centerName").value("Test Centre"));

		// A FAIL code from the central server must leave the stored CTR-1 row in place, which the
		// final assertion checks on the first row.
		CenterDetailsServerDTO unknown = new CenterDetailsServerDTO();
		unknown.setCode("FAIL");
		when(autobotClient.getCenterByReferenceNumber(any())).thenReturn(unknown);
		call("/api/me/center/verify", Map.of("referenceNumber", "NONE")).andExpect(jsonPath("$.code").value("FAIL"))
				.andExpect(jsonPath("$.message").value("Center not found for the reference number."));
		assertThat(centerRepository.findAll().get(0).getReferenceNumber()).isEqualTo("CTR-1");
	}

	@Test
	void computerReportCountsThinZeroThinSlowAndSmallNodes() throws Exception {
		// With no center stored, both report routes fail with the reportRetrieveError text.
		call("/api/me/center/get-computer-report").andExpect(jsonPath("$.message").value("Report could not be retrieved."));
		call("/api/me/center/get-center-report").andExpect(jsonPath("$.message").value("Report could not be retrieved."));
		verifyCenter("CTR-1");
		// Two nodes have their own addresses and two share 10.0.0.3.
		register("10.0.0.1", 1000000000L, 2, 10000000L);
		register("10.0.0.2", 1000000000L, 4, 1000000000L);
		register("10.0.0.3", 4000000000L, 8, 1000000000L);
		register("10.0.0.3", 4000000000L, 8, 1000000000L);
		call("/api/me/center/get-computer-report").andExpect(jsonPath("$.code").value("OK"))
				.andExpect(jsonPath("$.payload.centerReferenceNumber").value("CTR-1"))
				.andExpect(jsonPath("$.payload.totalRealizedNodes").value(4))
				.andExpect(jsonPath("$.payload.totalThinNodes").value(1))
				.andExpect(jsonPath("$.payload.totalZeroThinNodes").value(2))
				.andExpect(jsonPath("$.payload.totalStandaloneNodes").value(2))
				.andExpect(jsonPath("$.payload.totalNodesWithLessThan100mbps").value(1))
				.andExpect(jsonPath("$.payload.totalNodesWithLessThan18GigRam").value(2))
				.andExpect(jsonPath("$.payload.nodeList", hasSize(4)));
	}

	@Test
	void uploadComputerReportSendsBothReports() throws Exception {
		verifyCenter("CTR-1");
		register("10.0.0.1", 4000000000L, 4, 1000000000L);
		// uploadCenterReport is left unstubbed and so answers null; the route's answer carries the
		// computer upload's message.
		when(autobotClient.uploadComputerReport(any())).thenReturn(new ResponseMessage("OK", "stored", null));
		call("/api/me/center/upload-computer-report").andExpect(jsonPath("$.code").value("OK"))
				.andExpect(jsonPath("$.message").value("stored"));
		verify(autobotClient).uploadCenterReport(any(CenterReportResponseDTO.class));
		// The computer report sent holds the one registered node and the verified reference
		// number.
		verify(autobotClient).uploadComputerReport(ArgumentMatchers.<ComputerReportResponseDTO>argThat(
				report -> report.getTotalRealizedNodes() == 1 && "CTR-1".equals(report.getCenterReferenceNumber())));
	}

	@Test
	void centerReportRatiosAndUpload() throws Exception {
		String[] exam = startedExamWithJoinedNode();
		register("10.0.0.2", 1000000000L, 2, 1000000000L);
		// CPU use of 90 is over 80 percent, and the same node then submits the exam.
		call("/api/client/exam/submit-answer", answer(exam[0], exam[1], 90));
		call("/api/client/exam/submit-exam", answer(exam[0], exam[1], 90));
		// 1 session node over 2 nodes, 1 of 2 nodes under 1.8 GB, 1 started and self-ended, 1 over 80% CPU
		call("/api/me/center/get-center-report").andExpect(jsonPath("$.payload.averageSchedulePerformance").value("50.0"))
				.andExpect(jsonPath("$.payload.ramLessThanPointEightPercentage").value("50.0"))
				.andExpect(jsonPath("$.payload.totalStartedVSSelfEnded").value("100.0"))
				.andExpect(jsonPath("$.payload.cpuOverEightyPercentPercentage").value("100.0"))
				.andExpect(jsonPath("$.payload.centerReferenceNumber").value("CTR-1"));

		// Uploading the center report also sends the computer report, as the verify below shows;
		// the answer carries the center upload's message.
		when(autobotClient.uploadCenterReport(any())).thenReturn(new ResponseMessage("OK", "center stored", null));
		call("/api/me/center/upload-center-report").andExpect(jsonPath("$.message").value("center stored"));
		verify(autobotClient).uploadComputerReport(any());
	}

	@Test
	void examReportListsExamsNewestFirst() throws Exception {
		verifyCenter("CTR-1");
		// Capacities 1 and 2 are both allowed. Neither exam is started, and the newer one, with
		// duration 10, is expected first and still PENDING.
		createExam(1, 1);
		createExam(10, 2);
		call("/api/me/center/get-exam-report").andExpect(jsonPath("$.payload.nodeList", hasSize(2)))
				.andExpect(jsonPath("$.payload.nodeList[0].durationInMinutes").value(10))
				.andExpect(jsonPath("$.payload.nodeList[0].status").value("PENDING"));
	}

	@Test
	void defaultSettingsComeFromTheCentralServerOnceTheCenterIsVerified() throws Exception {
		// Defaults were already fetched in setUp, yet the route fails until a center is stored.
		call("/api/me/exam/default-settings").andExpect(jsonPath("$.code").value("FAIL"))
				.andExpect(jsonPath("$.message").value("Center not registered:"));
		verifyCenter("CTR-1");
		// Afterwards it returns the setUp stub's first duration of 1, first question count of 10
		// and capacity of 2, under the exam name Exam E1.
		call("/api/me/exam/default-settings").andExpect(jsonPath("$.payload.examName").value("Exam E1"))
				.andExpect(jsonPath("$.payload.allowedDurations[0]").value(1))
				.andExpect(jsonPath("$.payload.allowedNumberOfQuestions[0]").value(10))
				.andExpect(jsonPath("$.payload.capacity").value(2));
	}

	@Test
	void createNewTakesOnlyAllowedValues() throws Exception {
		verifyCenter("CTR-1");
		call("/api/me/exam/create-new", Map.of("examName", "E1", "duration", 10, "numberOfQuestions", 10, "capacity", 2))
				.andExpect(jsonPath("$.payload.status").value("PENDING"))
				.andExpect(jsonPath("$.payload.examUUID").isNotEmpty());
		// Each rejected call has exactly one value outside the setUp lists: duration 7 against {1,
		// 10}, 11 questions against {10, 60}, or capacity 3 against {1, 2}. The message names that
		// value.
		call("/api/me/exam/create-new", Map.of("duration", 7, "numberOfQuestions", 10, "capacity", 2))
				.andExpect(jsonPath("$.message").value("Invalid exam duration provided: 7."));
		call("/api/me/exam/create-new", Map.of("duration", 10, "numberOfQuestions", 11, "capacity", 2))
				.andExpect(jsonPath("$.message").value("Invalid number of questions provided: 11."));
		call("/api/me/exam/create-new", Map.of("duration", 10, "numberOfQuestions", 10, "capacity", 3))
				.andExpect(jsonPath("$.message").value("Invalid capacity provided: 3."));
		// Only the first, valid call is stored.
		assertThat(examSessionRepository.count()).isEqualTo(1);
	}

	@Test
	void startNeedsCapacityNodesAndAPendingExam() throws Exception {
		verifyCenter("CTR-1");
		register("10.0.0.1", 4000000000L, 4, 1000000000L);
		String examUUID = createExam(10, 2);
		// Capacity 2 with one registered node, so starting fails.
		call("/api/me/exam/start-exam/" + examUUID).andExpect(jsonPath("$.code").value("FAIL"))
				.andExpect(jsonPath("$.message").value("Fewer nodes connected than the exam's capacity."));
		register("10.0.0.2", 4000000000L, 4, 1000000000L);
		// A second node meets the capacity, and the started payload includes an end time as text.
		call("/api/me/exam/start-exam/" + examUUID).andExpect(jsonPath("$.payload.status").value("STARTED"))
				.andExpect(jsonPath("$.payload.endTimeStr").isNotEmpty());
		// A repeated start is refused, and an unknown UUID is reported as not found.
		call("/api/me/exam/start-exam/" + examUUID)
				.andExpect(jsonPath("$.message").value("Exam session already started."));
		call("/api/me/exam/start-exam/unknown").andExpect(jsonPath("$.message").value("Exam session not found."));
	}

	@Test
	void monitorShowsJoinedNodesAndTheirSubmissions() throws Exception {
		String[] exam = startedExamWithJoinedNode();
		// One answer at 30 percent CPU. Monitor shows it as the text "30" with a submission count
		// of 1.
		call("/api/client/exam/submit-answer", answer(exam[0], exam[1], 30));
		call("/api/me/exam/monitor-exam/" + exam[0]).andExpect(jsonPath("$.payload.status").value("STARTED"))
				.andExpect(jsonPath("$.payload.nodesList", hasSize(1)))
				.andExpect(jsonPath("$.payload.nodesList[0].submissionCount").value(1))
				.andExpect(jsonPath("$.payload.nodesList[0].cpuUsage").value("30"))
				.andExpect(jsonPath("$.payload.nodesList[0].connectedStatus").value("CONNECTED"));
	}

	@Test
	void submitAnswerCountsAndSaysSubmitAtTheLastQuestionOrOnceCompleted() throws Exception {
		String[] exam = startedExamWithJoinedNode();
		// With 10 questions, answers 1 to 9 each get CONTINUE and the running count i.
		for (int i = 1; i < 10; i++) {
			call("/api/client/exam/submit-answer", answer(exam[0], exam[1], 10))
					.andExpect(jsonPath("$.payload.totalSubmissionsByNode").value(i))
					.andExpect(jsonPath("$.payload.instruction").value("CONTINUE"));
		}
		// The 10th answer, which brings the count to the number of questions, gets SUBMIT; the
		// 11th gets CONTINUE again.
		call("/api/client/exam/submit-answer", answer(exam[0], exam[1], 10))
				.andExpect(jsonPath("$.payload.instruction").value("SUBMIT"));
		call("/api/client/exam/submit-answer", answer(exam[0], exam[1], 10))
				.andExpect(jsonPath("$.payload.instruction").value("CONTINUE"));

		// Once the exam is ended it shows COMPLETED, and a further answer gets SUBMIT.
		call("/api/me/exam/end-exam/" + exam[0]).andExpect(jsonPath("$.payload.code").value("OK"));
		call("/api/me/exam/monitor-exam/" + exam[0]).andExpect(jsonPath("$.payload.status").value("COMPLETED"));
		call("/api/client/exam/submit-answer", answer(exam[0], exam[1], 10))
				.andExpect(jsonPath("$.payload.instruction").value("SUBMIT"));
		// A node that never joined gets FAIL.
		call("/api/client/exam/submit-answer", answer(exam[0], "not-joined", 10))
				.andExpect(jsonPath("$.code").value("FAIL"));
	}

	@Test
	void statusPassMarksNodesMoreThanThreeSubmissionsBehindAsNotConnected() throws Exception {
		verifyCenter("CTR-1");
		String leader = register("10.0.0.1", 4000000000L, 4, 1000000000L);
		String lagging = register("10.0.0.2", 4000000000L, 4, 1000000000L);
		// 1 minute over 60 questions: the first pass runs 2 seconds after the start, before any
		// node has joined, then every second.
		String examUUID = createExam(1, 60, 2);
		call("/api/me/exam/start-exam/" + examUUID);
		Thread.sleep(2500);
		join(examUUID, leader);
		join(examUUID, lagging);
		// The lagging node answers once and the leader five times, leaving them 5 - 1 = 4
		// submissions apart, more than three.
		call("/api/client/exam/submit-answer", answer(examUUID, lagging, 10));
		for (int i = 0; i < 5; i++) {
			call("/api/client/exam/submit-answer", answer(examUUID, leader, 10));
		}
		// The pass at 4 seconds counts the node that the pass at 3 seconds marked.
		Thread.sleep(3000);
		// Only the lagging node is marked, and the session counts one network failure and one
		// permanent loss.
		assertThat(examSessionNodeRepository.findByNodeUUID(lagging).getConnectedStatus()).isEqualTo("NOT_CONNECTED");
		assertThat(examSessionNodeRepository.findByNodeUUID(leader).getConnectedStatus()).isEqualTo("CONNECTED");
		assertThat(examSessionRepository.findByExamUUID(examUUID))
				.returns(1, session -> session.getTotalNetworkFailureCount())
				.returns(1, session -> session.getPermanentNetworkLossCount());
	}

	@Test
	void endingAnExamEarlyStopsItsStatusPass() throws Exception {
		verifyCenter("CTR-1");
		register("10.0.0.1", 4000000000L, 4, 1000000000L);
		// One minute over 60 questions again. Ending right after the start and then waiting 2.5
		// seconds covers the point at which the first pass would run.
		String examUUID = createExam(1, 60, 1);
		call("/api/me/exam/start-exam/" + examUUID);
		call("/api/me/exam/end-exam/" + examUUID);
		Thread.sleep(2500);
		// No loss is expected to be counted after the early end.
		assertThat(examSessionRepository.findByExamUUID(examUUID).getPermanentNetworkLossCount()).isZero();
	}

	@Test
	void submitExamIsTakenOncePerNode() throws Exception {
		String[] exam = startedExamWithJoinedNode();
		// The first submit-exam is accepted: the node shows ENDED and one node is counted as
		// submitted. A second submit is refused with its own message.
		call("/api/client/exam/submit-exam", answer(exam[0], exam[1], 10)).andExpect(jsonPath("$.payload.code").value("OK"));
		call("/api/me/exam/monitor-exam/" + exam[0]).andExpect(jsonPath("$.payload.totalNodesSubmitted").value(1))
				.andExpect(jsonPath("$.payload.nodesList[0].endStatus").value("ENDED"));
		call("/api/client/exam/submit-exam", answer(exam[0], exam[1], 10))
				.andExpect(jsonPath("$.code").value("FAIL")).andExpect(jsonPath("$.message").value("Node already submitted."));
	}

	@Test
	void uploadExamSendsTheReportsThenTheExamOnce() throws Exception {
		String[] exam = startedExamWithJoinedNode();
		// The exam is ended before upload, and all three central calls are stubbed OK so the chain
		// runs to the end.
		call("/api/me/exam/end-exam/" + exam[0]);
		when(autobotClient.uploadComputerReport(any())).thenReturn(new ResponseMessage("OK", null, null));
		when(autobotClient.uploadCenterReport(any())).thenReturn(new ResponseMessage("OK", null, null));
		when(autobotClient.uploadExam(any())).thenReturn(new ResponseMessage("OK", "exam stored", null));
		call("/api/me/exam/upload-exam/" + exam[0]).andExpect(jsonPath("$.message").value("exam stored"));
		// InOrder checks the computer report first, then the center report, then the exam, which
		// must carry CTR-1 and its one joined node.
		InOrder order = inOrder(autobotClient);
		order.verify(autobotClient).uploadComputerReport(any());
		order.verify(autobotClient).uploadCenterReport(any());
		order.verify(autobotClient).uploadExam(ArgumentMatchers.<ExamSessionDTO>argThat(
				session -> "CTR-1".equals(session.getCenterReferenceNumber()) && session.getNodesList().size() == 1));
		// The exam report then shows the session flagged as uploaded with 1, and a second upload
		// is refused.
		call("/api/me/center/get-exam-report").andExpect(jsonPath("$.payload.nodeList[0].isUploaded").value(1));
		call("/api/me/exam/upload-exam/" + exam[0]).andExpect(jsonPath("$.message").value("Exam session already uploaded."));
	}

	@Test
	void uploadExamStopsAtAFailedReport() throws Exception {
		// Here the exam has not been ended. A FAIL from the computer upload is passed back as the
		// route's message, and the exam is never sent.
		String[] exam = startedExamWithJoinedNode();
		when(autobotClient.uploadComputerReport(any())).thenReturn(new ResponseMessage("FAIL", "unknown center", null));
		call("/api/me/exam/upload-exam/" + exam[0]).andExpect(jsonPath("$.message").value("unknown center"));
		verify(autobotClient, never()).uploadExam(any());
	}

	@Test
	void startUpClearsNodesAndFetchesDefaults() throws Exception {
		verifyCenter("CTR-1");
		register("10.0.0.1", 4000000000L, 4, 1000000000L);
		// init empties the client-node table.
		clientNodeService.init();
		assertThat(clientNodeRepository.count()).isZero();

		// A new stub with one allowed value per list; init fetches again and the route shows 30
		// and 5.
		ExamDefaultServerDTO defaults = new ExamDefaultServerDTO();
		defaults.setCode("OK");
		defaults.setAllowedDurations(new int[] { 30 });
		defaults.setAllowedNumberOfQuestions(new int[] { 180 });
		defaults.setAllowedCapacities(new int[] { 5 });
		when(autobotClient.getExamDefaultSettings()).thenReturn(defaults);
		examService.init();
		call("/api/me/exam/default-settings").andExpect(jsonPath("$.payload.allowedDurations[0]").value(30))
				.andExpect(jsonPath("$.payload.allowedCapacities[0]").value(5));

		// With the table empty and the server throwing, init must not fail. The route still
		// answers with exam name Exam E1 and a first allowed duration of 60.
		examDefaultRepository.deleteAll();
		when(autobotClient.getExamDefaultSettings()).thenThrow(new RuntimeException("central server unreachable"));
		examService.init();
		call("/api/me/exam/default-settings").andExpect(jsonPath("$.payload.examName").value("Exam E1"))
				.andExpect(jsonPath("$.payload.allowedDurations[0]").value(60));
	}

	@Test
	void stompCountsConnectedNodesStartsJoinsAndEndsTheExam() throws Exception {
		verifyCenter("CTR-1");
		// A plain WebSocket client, matching the endpoint that WebSocketConfig registers without
		// SockJS. The Jackson converter turns JSON frames into Maps.
		WebSocketStompClient stompClient = new WebSocketStompClient(new StandardWebSocketClient());
		stompClient.setMessageConverter(new MappingJackson2MessageConverter());
		StompSession session = stompClient.connect("ws://localhost:" + port + "/sock-endpoint",
				new StompSessionHandlerAdapter() {
				}).get(10, TimeUnit.SECONDS);
		BlockingQueue<Map<String, Object>> counts = subscribe(session, "/topic/watch-connected-nodes-admin");
		BlockingQueue<Map<String, Object>> starts = subscribe(session, "/topic/watch-start-exam-node");
		BlockingQueue<Map<String, Object>> sessions = subscribe(session, "/topic/watch-exam-session-admin");
		BlockingQueue<Map<String, Object>> ends = subscribe(session, "/topic/watch-end-exam-all");
		// Subscribing is asynchronous, so this short pause lets the broker record all four
		// subscriptions before the first event.
		Thread.sleep(300);

		String nodeUUID = register("10.0.0.1", 4000000000L, 4, 1000000000L);
		// poll waits up to 5 seconds and returns null on timeout, which then fails the assertion.
		assertThat(counts.poll(5, TimeUnit.SECONDS)).containsEntry("totalConnectedNodes", 1);
		String examUUID = createExam(10, 1);
		call("/api/me/exam/start-exam/" + examUUID);
		Map<String, Object> start = starts.poll(5, TimeUnit.SECONDS);
		assertThat(start).containsEntry("payloadType", "START_EXAM_NOTIFICATION");
		// Jackson decodes nested objects as Maps and small JSON numbers as Integer, so 10 compares
		// equal to the int 10.
		assertThat((Map<String, Object>) start.get("payload")).containsEntry("examUUID", examUUID)
				.containsEntry("durationInMinutes", 10).containsEntry("numberOfQuestions", 10);

		// Sends go to /app destinations, which the /app prefix routes to the application's
		// message-handling methods; the ping's result is not checked.
		session.send("/app/ping", "ping");
		session.send("/app/join-exam", Map.of("examUUID", examUUID, "nodeUUID", nodeUUID));
		Map<String, Object> joined = sessions.poll(5, TimeUnit.SECONDS);
		// Joining over STOMP publishes the session with one connected node and marks the node
		// STARTED.
		assertThat(joined).containsEntry("examUUID", examUUID).containsEntry("connectedNodes", 1);
		assertThat(examSessionNodeRepository.findByNodeUUID(nodeUUID).getStartStatus()).isEqualTo("STARTED");

		// Ending the exam publishes a stop notification naming it on the end topic.
		call("/api/me/exam/end-exam/" + examUUID);
		Map<String, Object> end = ends.poll(5, TimeUnit.SECONDS);
		assertThat(end).containsEntry("payloadType", "STOP_EXAM_NOTIFICATION");
		assertThat((Map<String, Object>) end.get("payload")).containsEntry("examUUID", examUUID);
		session.disconnect();
	}

	BlockingQueue<Map<String, Object>> subscribe(StompSession session, String topic) {
		BlockingQueue<Map<String, Object>> queue = new LinkedBlockingQueue<>();
		// Each subscription gets its own queue. getPayloadType tells the converter to decode the
		// body as a Map, and handleFrame hands frames from the client's thread to the test, which
		// waits in poll.
		session.subscribe(topic, new StompFrameHandler() {
			@Override
			public Type getPayloadType(StompHeaders headers) {
				return Map.class;
			}

			@Override
			@SuppressWarnings("unchecked")
			public void handleFrame(StompHeaders headers, Object payload) {
				queue.add((Map<String, Object>) payload);
			}
		});
		return queue;
	}
}
