/*
 * Starts a local HTTPS server with one queued response and makes the test JVM trust its
 * certificate, so the app's remote config request reaches it. Construct it before the launch, read
 * the request path afterwards, and close it to shut the server down.
 */
package com.solvilia.imagecompressor;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The remote config host for tests: config.example is mapped to this machine by
 * src/test/resources/hosts (-Djdk.net.hosts.file), and this HTTPS server answers on port 443 with a
 * certificate that the test JVM is told to trust.
 */
final class ConfigServer implements Closeable {

    private final MockWebServer server = new MockWebServer();

    ConfigServer(String body) throws IOException, GeneralSecurityException {
        this(new MockResponse().setBody(body));
    }

    ConfigServer(MockResponse response) throws IOException, GeneralSecurityException {
        // The subject alternative name must match the host name the app connects to, or hostname
        // verification rejects the handshake.
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("config.example")
                .build();
        server.useHttps(new HandshakeCertificates.Builder()
                .heldCertificate(certificate)
                .build()
                .sslSocketFactory(), false);
        server.enqueue(response);
        // Port 443 is the default HTTPS port, so a URL with no explicit port lands here. The
        // response is queued before start so that the first request is answered.
        server.start(InetAddress.getByName("127.0.0.1"), 443);

        // The trust store holds only this certificate and is written to a temporary file, because
        // the javax.net.ssl properties take a file path.
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("config.example", certificate.certificate());
        File file = File.createTempFile("config-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    String requestedPath() throws InterruptedException {
        // takeRequest blocks until a request has arrived.
        return server.takeRequest().getPath();
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
