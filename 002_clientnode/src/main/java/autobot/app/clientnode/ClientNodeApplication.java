/*
 * Starts the client node as a Spring Boot application, enables the Feign clients that call the
 * Admin, and provides the scheduler that runs this node's timed tasks.
 */
package autobot.app.clientnode;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

@SpringBootApplication
@EnableFeignClients
public class ClientNodeApplication {

    public static void main(String[] args) {
        SpringApplication.run(ClientNodeApplication.class, args);
    }

    /**
     * Runs the timed work of this node, such as the answers submitted during an exam.
     */
    @Bean
    public TaskScheduler messageBrokerTaskScheduler() {
        // Spring starts the scheduler once the bean is registered, so it is not started here.
        ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
        // At most two scheduled tasks run at once, and others wait for a free thread.
        scheduler.setPoolSize(2);
        scheduler.setThreadNamePrefix("node-scheduler-");
        return scheduler;
    }
}
