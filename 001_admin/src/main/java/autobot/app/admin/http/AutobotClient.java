/*
 * Declares the admin app's HTTP calls to a gateway: fetching center details from a verification
 * request, reading exam default settings, and posting exam sessions, center reports and computer
 * reports. Spring Cloud OpenFeign builds the implementation at runtime.
 */
package autobot.app.admin.http;

import autobot.app.admin.center.CenterDetailsServerDTO;
import autobot.app.admin.center.CenterReportResponseDTO;
import autobot.app.admin.center.ComputerReportResponseDTO;
import autobot.app.admin.center.VerifyCenterRequest;
import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.exam.ExamDefaultServerDTO;
import autobot.app.admin.exam.ExamSessionDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The base URL comes from the server.api.gateway property, and each path below is appended to it;
 * FeignConfig is applied to this client only.
 */
@FeignClient(name = "autobotFeignClient", url = "${server.api.gateway}", configuration = FeignConfig.class)
public interface AutobotClient {

    /**
     * The unannotated parameter is sent as the JSON request body.
     */
    @RequestMapping(method = RequestMethod.POST, value = "/retrievecenter", produces = "application/json")
    CenterDetailsServerDTO getCenterByReferenceNumber(VerifyCenterRequest verifyCenterRequest);
    
    /**
     * A GET with no arguments, so no body is sent.
     */
    @RequestMapping(method = RequestMethod.GET, value =  "/examdefault",  produces = "application/json")
	ExamDefaultServerDTO getExamDefaultSettings();
    
    @RequestMapping(method = RequestMethod.POST, value = "/submitreport", produces = "application/json")
    ResponseMessage uploadExam(ExamSessionDTO examSession);
    
    @RequestMapping(method = RequestMethod.POST, value = "/uploadcenterreport", produces = "application/json")
    ResponseMessage uploadCenterReport(CenterReportResponseDTO centerReportResponseDTO);
    
    @RequestMapping(method = RequestMethod.POST, value = "/uploadcomputerreport", produces = "application/json")
    ResponseMessage uploadComputerReport(ComputerReportResponseDTO computerReportResponseDTO);

}
