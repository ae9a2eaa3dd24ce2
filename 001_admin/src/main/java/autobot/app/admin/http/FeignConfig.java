package autobot.app.admin.http;

/**
 * The configuration that AutobotClient names. It adds no settings, so Feign's defaults apply; it
 * is not a component picked up by the scan.
 */
public class FeignConfig {
}
