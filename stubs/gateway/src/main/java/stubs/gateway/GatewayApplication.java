/*
 * Replacement for the central server, which cannot be had here: it answers the calls that the
 * admin's AutobotClient makes, from its own data.
 */
package stubs.gateway;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class GatewayApplication {

    public static void main(String[] args) {
        SpringApplication.run(GatewayApplication.class, args);
    }
}
