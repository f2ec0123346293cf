package app.core;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One answer to an HttpHelper request, read from the connection or from the alternate transport.
 */
public interface ResponseSource {
    String responseMessage() throws IOException;

    int responseCode() throws IOException;

    String body() throws IOException;

    String redirectLocation();

    long writeTo(FileOutputStream out) throws IOException;
}
