package autobot.app.admin.http;

import feign.Logger;

import org.springframework.context.annotation.Bean;

/**
 * Settings of AutobotClient only, so it is not a component picked up by the scan.
 */
public class FeignConfig {

    @Bean
    public Logger.Level feignLoggerLevel() {
        return Logger.Level.BASIC;
    }
}
