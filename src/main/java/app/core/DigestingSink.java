package app.core;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DigestingSink extends ForwardingSink {
    @NullabilityUnknown
    private final MessageDigest digest;
    @NullabilityUnknown
    private final Mac mac;

    private DigestingSink(Sink sink, String str) {
        super(sink);
        try {
            this.digest = MessageDigest.getInstance(str);
            this.mac = null;
        } catch (NoSuchAlgorithmException unused) {
            throw new AssertionError();
        }
    }

    public static DigestingSink hmacSha1(Sink sink, ByteString byteString) {
        return new DigestingSink(sink, byteString, "HmacSHA1");
    }

    public static DigestingSink hmacSha256(Sink sink, ByteString byteString) {
        return new DigestingSink(sink, byteString, "HmacSHA256");
    }

    public static DigestingSink hmacSha512(Sink sink, ByteString byteString) {
        return new DigestingSink(sink, byteString, "HmacSHA512");
    }

    public static DigestingSink md5(Sink sink) {
        return new DigestingSink(sink, "MD5");
    }

    public static DigestingSink sha1(Sink sink) {
        return new DigestingSink(sink, "SHA-1");
    }

    public static DigestingSink sha256(Sink sink) {
        return new DigestingSink(sink, "SHA-256");
    }

    public static DigestingSink sha512(Sink sink) {
        return new DigestingSink(sink, "SHA-512");
    }

    @Override
    public void write(Buffer source, long j) throws IOException {
        Util.checkOffsetAndCount(source.size, 0L, j);
        Segment segment = source.head;
        long j2 = 0;
        while (j2 < j) {
            int iMin = (int) Math.min(j - j2, segment.limit - segment.pos);
            MessageDigest messageDigest = this.digest;
            if (messageDigest != null) {
                messageDigest.update(segment.data, segment.pos, iMin);
            } else {
                this.mac.update(segment.data, segment.pos, iMin);
            }
            j2 += iMin;
            segment = segment.next;
        }
        super.write(source, j);
    }

    public final ByteString hash() {
        MessageDigest messageDigest = this.digest;
        byte[] bArrDigest = messageDigest != null ? messageDigest.digest() : this.mac.doFinal();
        return ByteString.of(bArrDigest);
    }

    private DigestingSink(Sink sink, ByteString byteString, String str) {
        super(sink);
        try {
            this.mac = Mac.getInstance(str);
            this.mac.init(new SecretKeySpec(byteString.toByteArray(), str));
            this.digest = null;
        } catch (NoSuchAlgorithmException unused) {
            throw new AssertionError();
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
