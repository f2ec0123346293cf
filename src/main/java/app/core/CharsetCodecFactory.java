/*
 * Codec factory: a builds a ck with the configured charset, while b builds a ck through its
 * no-argument constructor and ignores the charset.
 */
package app.core;

import java.nio.charset.Charset;

@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class CharsetCodecFactory implements gg, hg {
    private final Charset charset;

    public CharsetCodecFactory() {
        // The default constructor stores a null charset.
        this((Charset)null);
    }

    @Override
    public eg a(c81 context) {
        return new ck(this.charset);
    }

    @Override
    public eg b(k91 params) {
        return new ck();
    }

    public CharsetCodecFactory(Charset charset) {
        this.charset = charset;
    }
}
