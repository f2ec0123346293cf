/*
 * Request body part that holds an in-memory byte array under a file name, with the octet-stream
 * content type by default. Its length and its written bytes both come straight from that array.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

public class BinaryBody extends a0 {
    private final byte[] data;
    private final String fileName;

    public BinaryBody(byte[] data, String fileName) {
        // Chains through the deprecated String-typed constructor.
        this(data, "application/octet-stream", fileName);
    }

    @Override
    public String a() {
        return "binary";
    }

    @Override
    public String c() {
        return null;
    }

    @Override
    public String f() {
        return this.fileName;
    }

    @Override
    public long getContentLength() {
        // The length comes from the same array that writeTo emits in full, so the two always
        // agree.
        return (long)this.data.length;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        stream.write(this.data);
    }

    @Deprecated
    public BinaryBody(byte[] data, String contentType, String fileName) {
        this(data, k50.a(contentType), fileName);
    }

    public BinaryBody(byte[] data, k50 contentType, String fileName) {
        super(contentType);
        xd.j(data, "byte[]");
        // The array is kept by reference, so caller changes after construction alter what is
        // written.
        this.data = data;
        this.fileName = fileName;
    }
}
