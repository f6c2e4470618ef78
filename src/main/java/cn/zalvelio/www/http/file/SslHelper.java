/*
 * Sets up an OkHttp client to use TLS backed by the platform's default trust store and the default
 * HTTPS hostname verifier. configureSsl asks createSslConfig for a matched socket factory and
 * trust manager, which createSslConfig builds from systemTrustManager.
 */
package cn.zalvelio.www.http.file;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class SslHelper {

    /**
     * Pairs the socket factory with the trust manager it was initialised from. OkHttp's
     * sslSocketFactory takes both, and they must belong together.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Exceptions are printed and the builder keeps its previous SSL settings. An AssertionError
     * from createSslConfig is an Error, not an Exception, so it is not caught here and propagates.
     */
    public static void configureSsl(OkHttpClient.Builder builder) {
        try {
            SslConfig sslConfig = createSslConfig();
            builder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
            builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建SSL配置，使用系统默认的证书校验
     */
    private static SslConfig createSslConfig() {
        SslConfig config = new SslConfig();
        
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager trustManager = systemTrustManager();
            // With null key managers no client certificate is offered, and server certificates are
            // checked only by the system trust manager.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            
            config.socketFactory = sslContext.getSocketFactory();
            config.trustManager = trustManager;
            
            return config;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 获取系统默认的X509TrustManager
     */
    private static X509TrustManager systemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted CAs.
        factory.init((KeyStore) null);
        // Returns the first X509TrustManager found. The KeyStoreException below reaches callers as
        // an AssertionError through createSslConfig.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }
}
