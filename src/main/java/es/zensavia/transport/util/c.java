package es.zensavia.transport.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * This machine's device id: the setting {@code device.id}, or one derived from the host name.
 */
public final class c {
    private c() {
    }

    public static String a() {
        String id = es.zensavia.transport.b.a.b().getString("device.id");
        if (id != null) {
            return id;
        }
        try {
            return UUID.nameUUIDFromBytes(InetAddress.getLocalHost().getHostName().getBytes(StandardCharsets.UTF_8))
                    .toString();
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }
}
