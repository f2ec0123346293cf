/*
 * Defines an HTTP connection that receives request headers, sends response headers and entities,
 * sends a request header from a response, and flushes.
 */
package app.core;

import java.io.IOException;

public interface ServerConnection extends Connection {
   void sendResponseHeader(HttpResponse response) throws HttpException, IOException;

   void flush() throws IOException;

   void sendResponseEntity(EntityEnclosingRequest request) throws HttpException, IOException;

   HttpContext2 receiveRequestHeader() throws HttpException, IOException;

   void sendRequestHeader(HttpResponse response) throws HttpException, IOException;
}
