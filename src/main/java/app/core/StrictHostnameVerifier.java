/*
 * Hostname verifier that hands every check to the base verifyNames with the final flag true,
 * offers one shared instance and names itself STRICT.
 */
package app.core;

import javax.net.ssl.SSLException;

@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
@Deprecated
public class StrictHostnameVerifier extends BaseHostnameVerifier {
    public static final StrictHostnameVerifier INSTANCE = new StrictHostnameVerifier();

    @Override
    public final String toString() {
        return "STRICT";
    }

    @Override
    public final void verify(String hostname, String[] cns, String[] subjectAlts) throws SSLException {
        verifyNames(hostname, cns, subjectAlts, true);
    }
}
