package autobot.app.admin.clientnode;

/**
 * One row of ClientNodeRepository.countByIPAddress: an IP address and how many nodes have it.
 */
public interface ThinClientDBResult {
    String getIpAddress();

    Long getCount();
}
