/*
 * Wraps a readable source so that the bytes passing through read are fed into a hash engine. With
 * a message digest the engine is MD5, SHA-1 or SHA-256. With an HMAC it is SHA-1 or SHA-256, keyed
 * by the given bytes. The static factories pick the mode, and each constructor sets exactly one of
 * digest and mac, leaving the other null. Callers read through the source first and then call
 * digestBytes for the hash of everything read so far.
 */
package app.core;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DigestingSource extends DelegatingSource {
    /**
     * Null in HMAC mode; read and digestBytes branch on this field to choose the engine.
     */
    private final MessageDigest digest;
    private final Mac mac;

    private DigestingSource(ReadableSource paramSource, String paramString) {
        super(paramSource);
        try {
            this.digest = MessageDigest.getInstance(paramString);
            this.mac = null;
            return;
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            // The factories pass only standard algorithm names, so a missing algorithm is treated
            // as impossible rather than reported.
            throw new AssertionError();
        }
    }

    private DigestingSource(ReadableSource paramSource, ImmutableBytes paramByteString, String paramString) {
        super(paramSource);
        try {
            this.mac = Mac.getInstance(paramString);
            this.mac.init(new SecretKeySpec(paramByteString.toByteArray(), paramString));
            this.digest = null;
            return;
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            throw new AssertionError();
        } catch (InvalidKeyException invalidKeyException) {
            // A key the Mac rejects surfaces as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(invalidKeyException);
        }
    }

    public static DigestingSource hmacSha1(ReadableSource paramSource, ImmutableBytes paramByteString) {
        return new DigestingSource(paramSource, paramByteString, "HmacSHA1");
    }

    public static DigestingSource hmacSha256(ReadableSource paramSource, ImmutableBytes paramByteString) {
        return new DigestingSource(paramSource, paramByteString, "HmacSHA256");
    }

    public static DigestingSource md5(ReadableSource paramSource) {
        return new DigestingSource(paramSource, "MD5");
    }

    public static DigestingSource sha1(ReadableSource paramSource) {
        return new DigestingSource(paramSource, "SHA-1");
    }

    public static DigestingSource sha256(ReadableSource paramSource) {
        return new DigestingSource(paramSource, "SHA-256");
    }

    /**
     * digest() and doFinal() finish the computation and reset the engine, so a second call covers
     * only bytes read after the first.
     */
    public final ImmutableBytes digestBytes() {
        MessageDigest messageDigest = this.digest;
        return ImmutableBytes.of(messageDigest != null ? messageDigest.digest() : this.mac.doFinal());
    }

    @Override
    public long read(Buffer2 paramBuffer, long paramLong) throws IOException {
        // The delegate appends the new bytes at the buffer's tail and returns their count; -1
        // means end of stream and nothing is hashed.
        long l = super.read(paramBuffer, paramLong);
        if (l != -1L) {
            long l1 = paramBuffer.size;
            // l2 is the buffer offset where the new bytes begin; for example, a size of 10 after
            // reading 4 bytes gives 6.
            long l2 = l1 - l;
            BufferSegment segment = paramBuffer.head;
            // walk back to the segment holding the first newly read byte
            for (; l1 > l2; l1 -= (long) (segment.limit - segment.pos)) {
                // Stepping backward via prev, each visited segment's length is subtracted until l1
                // is the offset where the current segment starts, at or before l2.
                segment = segment.prev;
            }
            for (; l1 < paramBuffer.size; l1 = l2) {
                // Index into data of offset l2: pos plus the distance past the segment start. For
                // example, a segment starting at offset 4 with pos 0 and l2 of 6 gives 2. After
                // the first segment l2 equals l1, so i is pos.
                int i = (int) (segment.pos + l2 - l1);
                MessageDigest messageDigest = this.digest;
                if (messageDigest != null) {
                    messageDigest.update(segment.data, i, segment.limit - i);
                } else {
                    this.mac.update(segment.data, i, segment.limit - i);
                }
                // l2 becomes this segment's end offset, and the loop header copies it into l1.
                // Later segments are therefore hashed in full until the buffer size is reached.
                l2 = segment.limit - segment.pos + l1;
                segment = segment.next;
            }
        }
        return l;
    }
}
