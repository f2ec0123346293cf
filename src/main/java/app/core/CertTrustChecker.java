package app.core;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * 역할 : 서버 인증서 정보 분석하고 신뢰유무를 반환
 */
public interface CertTrustChecker {
    /**
     * Decides from the server certificate chain and auth type whether it is trusted; it may throw
     * CertificateException.
     */
    boolean isTrusted(X509Certificate[] cert,String authType) throws CertificateException;
}
