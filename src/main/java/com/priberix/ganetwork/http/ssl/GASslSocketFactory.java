/*
 * Certificate pinning: initPublicKeys loads RSA public keys from X.509 certificates into a static
 * list, and the trust manager accepts a server chain only if one of those keys is in the chain or
 * signed a certificate reached by walking up it. getSSLSocketFactoryForPay wraps that trust
 * manager in an SSLContext. The key list must be filled before any handshake, otherwise
 * checkServerTrusted rejects every chain.
 */
package com.priberix.ganetwork.http.ssl;

import android.content.Context;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * <p>
 * 提供证书验证机制
 */
public class GASslSocketFactory {
    /**
     * Shared by every trust manager from getX509TrustManager; initPublicKeys appends to it, so
     * repeated calls accumulate duplicate keys.
     */
    private static List<RSAPublicKey> pkListForPay = new ArrayList<>();

    public static final String CERT_ERR_PREFIX = "VENDOR_CertificateException: ";

    /**
     * 初始化证书数据
     *
     * @param context
     * @param certificates
     */
    public static void initPublicKeys(Context context, InputStream... certificates) {
        // Reads exactly the first three streams; with fewer, or a non-RSA certificate, the
        // exception is caught after the earlier keys are added, and streams past the third are
        // ignored.
        try {
            RSAPublicKey pk = getPublicKey(context, certificates[0]);
            pkListForPay.add(pk);
            pk = getPublicKey(context, certificates[1]);
            pkListForPay.add(pk);
            pk = getPublicKey(context, certificates[2]);
            pkListForPay.add(pk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据inputstream 解析公钥
     *
     * @param context 上下文
     * @param stream  证书inputstream
     * @return
     * @throws Exception
     */
    public static RSAPublicKey getPublicKey(Context context, InputStream stream)
            throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        try {
            Certificate c = cf.generateCertificate(stream);
            // A non-RSA certificate fails this cast with ClassCastException.
            RSAPublicKey pk = (RSAPublicKey) c.getPublicKey();

            return pk;
        } finally {
            // The stream is closed whether parsing succeeds or fails, so callers must not reuse
            // it.
            stream.close();
        }
    }


    public static SSLSocketFactory getSSLSocketFactoryForPay() {
        try {
            // Null key managers mean no client certificate is offered; only server trust is
            // customized.
            TrustManager[] trustAllCerts = new TrustManager[]{getX509TrustManager()};
            SSLContext sslc = SSLContext.getInstance("SSL");
            sslc.init(null, trustAllCerts, new SecureRandom());
            return sslc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure becomes an unchecked AssertionError rather than a null factory.
            throw new AssertionError(e);
        }
    }

    public static X509TrustManager getX509TrustManager() {
        X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
                // 不验证
            }

            @android.annotation.SuppressLint("TrustAllX509TrustManager")
            @Override
            public void checkServerTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
                if (chain == null || chain.length <= 0) {
                    throw new CertificateException(
                            CERT_ERR_PREFIX + "server chain is emptey!");
                }
                if (pkListForPay == null || pkListForPay.size() <= 0) {
                    System.out
                            .println("GAHttpClient: please initPublicKeys first. "
                                    + "Basically call GASslSocketFactory.initPublicKeys(context, key,key1,key2)");
                    throw new CertificateException(CERT_ERR_PREFIX
                            + "Can not found public key in APP!");
                }

                // Walks from the leaf upward, e.g. for leaf, intermediate, root with only the root
                // key pinned: step 0 finds the leaf signed by the intermediate; step 1 finds the
                // intermediate, a valid CA, signed by the pinned root key and accepts.
                for (int i = 0; i < chain.length; i++) {
                    X509Certificate cert = chain[i];
                    if (isPinnedKey(cert.getPublicKey())) {
                        return;
                    }
                    // Every other certificate walked must be within its validity dates, and each
                    // one above the leaf must be a CA allowed to sign certificates.
                    cert.checkValidity();
                    if (i > 0 && !isCaCert(cert)) {
                        break;
                    }
                    if (isSignedByPinnedKey(cert)) {
                        return;
                    }
                    // Stops when the next certificate is missing or did not sign this one, so a
                    // broken link ends the walk in failure.
                    if (i + 1 >= chain.length || !isSignedBy(cert, chain[i + 1].getPublicKey())) {
                        break;
                    }
                }
                throw new CertificateException(CERT_ERR_PREFIX
                        + "checkServerTrusted fail!");
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[]{};
            }
        };

        return trustManager;
    }

    /**
     * Compares modulus and public exponent, so keys match by value rather than object identity;
     * non-RSA keys never match.
     */
    private static boolean isPinnedKey(PublicKey publicKey) {
        if (!(publicKey instanceof RSAPublicKey)) {
            return false;
        }
        BigInteger mod = ((RSAPublicKey) publicKey).getModulus();
        BigInteger pubExp = ((RSAPublicKey) publicKey).getPublicExponent();
        for (RSAPublicKey key : pkListForPay) {
            if (mod.compareTo(key.getModulus()) == 0
                    && pubExp.compareTo(key.getPublicExponent()) == 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCaCert(X509Certificate cert) {
        boolean[] keyUsage = cert.getKeyUsage();
        // getBasicConstraints is -1 for non-CA certificates; keyUsage index 5 is keyCertSign, and
        // an absent KeyUsage extension (null) places no limit.
        return cert.getBasicConstraints() >= 0
                && (keyUsage == null || (keyUsage.length > 5 && keyUsage[5]));
    }

    private static boolean isSignedByPinnedKey(X509Certificate cert) {
        for (RSAPublicKey key : pkListForPay) {
            if (isSignedBy(cert, key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * verify throws on a signature mismatch or an unsupported algorithm; both count as not signed.
     */
    private static boolean isSignedBy(X509Certificate cert, PublicKey key) {
        try {
            cert.verify(key);
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
