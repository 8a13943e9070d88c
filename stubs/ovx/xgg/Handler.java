// Stand-in for ovx.xgg.Handler, the protector's runtime URL handler: it opens the URL it is given.
package ovx.xgg;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        return new URL(u.toExternalForm()).openConnection();
    }
}
