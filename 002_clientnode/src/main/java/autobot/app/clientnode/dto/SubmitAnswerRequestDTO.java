package autobot.app.clientnode.dto;

/**
 * An answer, or the exam's submission, sent to the Admin with this computer's figures at that
 * moment: CPU use in percent, RAM use in bytes and the network bytes sent and received.
 */
public class SubmitAnswerRequestDTO {
    private String examUUID;
    private String nodeUUID;
    private long cpuUsage;
    private String ramUsage;
    private String dataSent;
    private String dataReceived;

    public String getExamUUID() {
        return examUUID;
    }

    public String getNodeUUID() {
        return nodeUUID;
    }

    public long getCpuUsage() {
        return cpuUsage;
    }

    public String getRamUsage() {
        return ramUsage;
    }

    public String getDataSent() {
        return dataSent;
    }

    public String getDataReceived() {
        return dataReceived;
    }

    public void setExamUUID(String examUUID) {
        this.examUUID = examUUID;
    }

    public void setNodeUUID(String nodeUUID) {
        this.nodeUUID = nodeUUID;
    }

    public void setCpuUsage(long cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public void setRamUsage(String ramUsage) {
        this.ramUsage = ramUsage;
    }

    public void setDataSent(String dataSent) {
        this.dataSent = dataSent;
    }

    public void setDataReceived(String dataReceived) {
        this.dataReceived = dataReceived;
    }
}
