/*
 * Produces random version 4 UUID strings, a new value on each call.
 */
package autobot.app.admin.util;

import java.util.UUID;

public class UUIDUtil {

    public String generate() {
        return UUID.randomUUID().toString();
    }
}
