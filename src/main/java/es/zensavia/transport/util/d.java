/*
 * Two static HTTP helpers. One POSTs a body and returns the reply as UTF-8 text. The other builds
 * a URL-encoded query, optionally sets up TLS key and trust stores, and returns the raw reply
 * bytes.
 */
package es.zensavia.transport.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.io.IOUtils;

/**
 * HTTP calls: a body sent and the answer's text, or a query over HTTPS with a key store and a trust store.
 */
public final class d {
    private d() {
    }

    /**
     * The timeouts are in milliseconds, and 0 means no limit. headers must not be null. Its
     * entries are applied after Content-Type, so a Content-Type key in the map replaces
     * contentType.
     */
    public static String a(String url, String contentType, byte[] body, int connectTimeout, int readTimeout,
            Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        headers.forEach(connection::setRequestProperty);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        // A status of 400 or above makes getInputStream throw an IOException, so no error body is
        // returned. The connection is disconnected either way.
        try (InputStream in = connection.getInputStream()) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    public static byte[] a(String url, Map<?, ?> params, e credentials) throws IOException, UnrecoverableKeyException,
            CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException,
            URISyntaxException {
        // Keys and values are form-encoded. For example, {q: "a b", n: 1} gives "q=a+b&n=1", with
        // the pair order taken from the map's iteration.
        String query = params.entrySet().stream()
                .map(p -> URLEncoder.encode(String.valueOf(p.getKey()), StandardCharsets.UTF_8) + "="
                        + URLEncoder.encode(String.valueOf(p.getValue()), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        // An empty params map leaves the URL without a "?". The request uses the default method,
        // GET.
        HttpURLConnection connection = (HttpURLConnection) new URI(url + (query.isEmpty() ? "" : "?" + query)).toURL()
                .openConnection();
        // Only HTTPS connections get the custom context. For a plain http URL, credentials is
        // never read.
        if (connection instanceof HttpsURLConnection) {
            KeyManagerFactory keys = null;
            TrustManagerFactory trust = null;
            // a() and b() are used as the key store's file and password. The same password opens
            // the store and its keys.
            if (credentials.a() != null) {
                keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(load(credentials.a(), credentials.b()), password(credentials.b()));
            }
            if (credentials.c() != null) {
                trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(load(credentials.c(), credentials.d()));
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // A null key or trust manager array makes SSLContext fall back to the platform
            // defaults for that side.
            context.init(keys == null ? null : keys.getKeyManagers(), trust == null ? null : trust.getTrustManagers(),
                    null);
            ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
        }
        try (InputStream in = connection.getInputStream()) {
            return IOUtils.toByteArray(in);
        } finally {
            connection.disconnect();
        }
    }

    private static char[] password(String password) {
        // Keeps null as null, so KeyStore.load and KeyManagerFactory.init receive no password.
        return password == null ? null : password.toCharArray();
    }

    private static KeyStore load(String file, String password)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // Uses the platform's default key store type, so the files must be in that format.
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password(password));
        }
        return store;
    }
}
