/*
 * Maps one X.509 certificate to another through a single method.
 */
package app.core;

import java.security.cert.X509Certificate;

public interface CertificateTransform {
  X509Certificate transform(X509Certificate certificate);
}
