/*
 * Replacement for the central server, which cannot be had here. Centers come from its centers data
 * file, exam defaults from its settings, and accepted reports are written as JSON files into its
 * reports folder.
 */
package stubs.gateway;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class GatewayController {

    private final ObjectMapper mapper;
    private final Map<String, Map<String, Object>> centers = new LinkedHashMap<>();
    private final Path reportsFolder;

    @Value("${gateway.exam.allowed-durations}")
    private int[] allowedDurations;
    @Value("${gateway.exam.allowed-number-of-questions}")
    private int[] allowedNumberOfQuestions;
    @Value("${gateway.exam.allowed-capacities}")
    private int[] allowedCapacities;
    @Value("${gateway.exam.capacity}")
    private int capacity;
    @Value("${gateway.exam.default-duration}")
    private int defaultDuration;

    public GatewayController(ObjectMapper mapper, @Value("${gateway.centers}") Resource centersFile,
            @Value("${gateway.reports-folder}") String reportsFolder) throws IOException {
        this.mapper = mapper;
        try (InputStream in = centersFile.getInputStream()) {
            for (JsonNode center : mapper.readTree(in).path("centers")) {
                centers.put(center.path("referenceNumber").asText(), mapper.convertValue(center,
                        new TypeReference<Map<String, Object>>() {
                        }));
            }
        }
        this.reportsFolder = Files.createDirectories(Paths.get(reportsFolder));
    }

    @PostMapping("/retrievecenter")
    public Map<String, Object> retrieveCenter(@RequestBody Map<String, String> request) {
        Map<String, Object> center = centers.get(request.get("referenceNumber"));
        if (center == null) {
            return envelope("FAIL", "No center has reference number " + request.get("referenceNumber"));
        }
        Map<String, Object> answer = envelope("OK", null);
        answer.putAll(center);
        return answer;
    }

    @GetMapping("/examdefault")
    public Map<String, Object> examDefault() {
        Map<String, Object> answer = envelope("OK", null);
        answer.put("allowedDurations", allowedDurations);
        answer.put("allowedNumberOfQuestions", allowedNumberOfQuestions);
        answer.put("allowedCapacities", allowedCapacities);
        answer.put("capacity", capacity);
        answer.put("defaultDuration", defaultDuration);
        return answer;
    }

    @PostMapping("/submitreport")
    public Map<String, Object> submitReport(@RequestBody Map<String, Object> report) throws IOException {
        return store("exam", report);
    }

    @PostMapping("/uploadcenterreport")
    public Map<String, Object> uploadCenterReport(@RequestBody Map<String, Object> report) throws IOException {
        return store("center", report);
    }

    @PostMapping("/uploadcomputerreport")
    public Map<String, Object> uploadComputerReport(@RequestBody Map<String, Object> report) throws IOException {
        return store("computer", report);
    }

    private Map<String, Object> store(String kind, Map<String, Object> report) throws IOException {
        Object referenceNumber = report.get("centerReferenceNumber");
        if (!centers.containsKey(referenceNumber)) {
            return envelope("FAIL", "Report names no known center: " + referenceNumber);
        }
        Path file = reportsFolder.resolve(String.format("%s-%s-%d.json", kind, referenceNumber, System.currentTimeMillis()));
        mapper.writerWithDefaultPrettyPrinter().writeValue(file.toFile(), report);
        Map<String, Object> answer = envelope("OK", "Report stored as " + file.getFileName());
        answer.put("payload", null);
        return answer;
    }

    private Map<String, Object> envelope(String code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }
}
