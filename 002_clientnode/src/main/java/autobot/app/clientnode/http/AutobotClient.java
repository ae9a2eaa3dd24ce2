/*
 * Declares the Feign calls this node makes to the Admin: registration, a single answer and the
 * final exam submission. Each method takes the target URI as its first argument, and the DTO
 * argument is sent as the JSON request body.
 */
package autobot.app.clientnode.http;

import autobot.app.clientnode.dto.NodeSystemPropertyDTO;
import autobot.app.clientnode.dto.ResponseMessage;
import autobot.app.clientnode.dto.SubmitAnswerRequestDTO;

import java.net.URI;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Calls to the Admin. The URI argument of each call, the Admin's address given at connect time,
 * replaces the url below.
 */
@FeignClient(name = "autobotClient", url = "http://localhost:${admin.port}")
public interface AutobotClient {

    /**
     * The caller supplies the path, so the registration endpoint is chosen outside this interface.
     */
    @RequestMapping(method = RequestMethod.POST, value = "{path}")
    ResponseMessage connectToAdmin(URI adminUrl, @RequestBody NodeSystemPropertyDTO nodeSystemPropertyDTO,
            @PathVariable("path") String path);

    /**
     * Answers and the final submission use the same request DTO, and only the path differs.
     */
    @RequestMapping(method = RequestMethod.POST, value = "/api/client/exam/submit-answer")
    ResponseMessage submitAnswer(URI adminUrl, @RequestBody SubmitAnswerRequestDTO requestDTO);

    @RequestMapping(method = RequestMethod.POST, value = "/api/client/exam/submit-exam")
    ResponseMessage submitExam(URI adminUrl, @RequestBody SubmitAnswerRequestDTO requestDTO);
}
