/*
 * Serves one fixed body over HTTPS on the loopback address for tests that fetch a URL. The
 * constructor has keytool make a fresh RSA key pair in a temporary PKCS12 file and loads it into
 * one SSLContext. That context is both the server's key and the trust that HttpsURLConnection uses
 * by default while the server runs. close stops the server and puts back the default socket
 * factory and hostname verifier captured at construction, so the object belongs in a use block.
 */
package rs.browser

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * An HTTPS server on this machine's loopback address, with a certificate made for the test by
 * the JDK's keytool; while it runs, HTTPS connections trust that certificate.
 */
class LocalHttpsServer(private val body: String) : AutoCloseable {
    private val server: HttpsServer
    /**
     * Read before init replaces the defaults, so close restores whatever was in place before this
     * server.
     */
    private val previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
    private val previousVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    init {
        // The temp file is deleted right after its name is taken, so keytool creates a new
        // keystore instead of opening an empty file.
        val keyStoreFile = File.createTempFile("local-https", ".p12").apply { delete() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "local", "-keyalg", "RSA", "-keysize", "2048",
            "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", keyStoreFile.path, "-storepass", PASSWORD, "-keypass", PASSWORD
        ).redirectErrorStream(true).start()
        // With stderr merged into stdout, a non-zero keytool exit fails check with all of
        // keytool's output as the message.
        check(process.waitFor() == 0) { process.inputStream.bufferedReader().readText() }
        val keyStore = KeyStore.getInstance("PKCS12").apply { keyStoreFile.inputStream().use { load(it, PASSWORD.toCharArray()) } }
        keyStoreFile.delete()
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, PASSWORD.toCharArray()) }
        // The trust store is the same keystore, so clients trust exactly this self-signed
        // certificate.
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        val context = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, trust.trustManagers, null) }

        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.httpsConfigurator = HttpsConfigurator(context)
        // Every path gets status 200 and the same body. The length is the byte count, so
        // multi-byte characters are counted right.
        server.createContext("/") { exchange ->
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
        HttpsURLConnection.setDefaultHostnameVerifier { host, _ -> host == "127.0.0.1" }
    }

    /**
     * The path is fixed for callers, but the server answers it like any other path.
     */
    val url: String get() = "https://127.0.0.1:${server.address.port}/RSBrowser.json"

    override fun close() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0)
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory)
        HttpsURLConnection.setDefaultHostnameVerifier(previousVerifier)
    }

    private companion object {
        const val PASSWORD = "local-https"
    }
}
