/*
 * Sets up STOMP messaging. Clients connect at /sock-endpoint. Messages sent to /app destinations
 * go to the application's message-handling methods, and /topic destinations go to Spring's
 * in-memory simple broker, which passes them on to subscribers.
 */
package autobot.app.admin.socket;

import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

/**
 * Plain WebSocket STOMP endpoint for the dashboard and the client nodes, open to any origin.
 */
@Configuration
@EnableWebSocketMessageBroker
public class WebSocketConfig implements WebSocketMessageBrokerConfigurer {

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        // No SockJS fallback is registered, so clients connect with a plain WebSocket client, as
        // the test does.
        registry.addEndpoint("/sock-endpoint").setAllowedOriginPatterns("*");
    }

    @Override
    public void configureMessageBroker(MessageBrokerRegistry registry) {
        registry.enableSimpleBroker("/topic");
        registry.setApplicationDestinationPrefixes("/app");
    }
}
