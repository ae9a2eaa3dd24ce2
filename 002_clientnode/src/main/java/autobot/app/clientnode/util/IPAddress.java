/*
 * Static helper that SystemInfoUtil uses to pick the interface whose figures it reports. The scan
 * takes the first IPv4 address in the order the platform lists interfaces and addresses, so with
 * several active adapters the result depends on that order.
 */
package autobot.app.clientnode.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IPAddress {

    /**
     * This computer's own IPv4 address on a network interface that is up, else the loopback
     * address.
     */
    public static String getMyIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down and loopback interfaces are skipped, so a loopback address comes back only
                // as the fallback.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The error is printed and the fallback is returned instead of propagating the
            // exception.
            e.printStackTrace();
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
