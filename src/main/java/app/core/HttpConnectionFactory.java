/*
 * Creates connections bound to an already open socket. Each connection is built from one server
 * configuration, two optional b50 settings, and optional writer and parser factories. The shorter
 * constructors pass null for the rest, and a null server configuration is replaced by o20.z1.
 * DEFAULT is an instance built with every argument null.
 */
package app.core;

import java.io.IOException;
import java.net.Socket;

@l60(
   threading = o14.IMMUTABLE_CONDITIONAL
)
public class HttpConnectionFactory implements x71<ad0> {
   public static final HttpConnectionFactory DEFAULT;
   private final o20 serverConfig;
   private final b50 incomingConfig;
   private final b50 outgoingConfig;
   private final d91<v91> requestWriterFactory;
   private final f91<la1> responseParserFactory;

   public HttpConnectionFactory() {
      this(null, null, null, null, null);
   }

   public HttpConnectionFactory(o20 serverConfig) {
      this(serverConfig, null, null, null, null);
   }

   public HttpConnectionFactory(o20 serverConfig, b50 incomingConfig, b50 outgoingConfig, d91<v91> requestWriterFactory, f91<la1> responseParserFactory) {
      // Only serverConfig gets a fallback; the other four fields stay null when passed null and
      // reach each ad0 as null.
      this.serverConfig = serverConfig != null ? serverConfig : o20.z1;
      this.incomingConfig = incomingConfig;
      this.outgoingConfig = outgoingConfig;
      this.requestWriterFactory = requestWriterFactory;
      this.responseParserFactory = responseParserFactory;
   }

   public HttpConnectionFactory(o20 serverConfig, d91<v91> requestWriterFactory, f91<la1> responseParserFactory) {
      this(serverConfig, null, null, requestWriterFactory, responseParserFactory);
   }

   @Override
   public ad0 createConnection(Socket socket) throws IOException {
      // Builds a new ad0 from values read off the server configuration on every call, and binds it
      // to the socket before returning it, so callers receive a connection that is already bound.
      ad0 conn = new ad0(this.serverConfig.h(), this.serverConfig.j(), d20.a(this.serverConfig), d20.b(this.serverConfig), this.serverConfig.l(), this.incomingConfig, this.outgoingConfig, this.requestWriterFactory, this.responseParserFactory);
      conn.bind(socket);
      return conn;
   }

   static {
      DEFAULT = new HttpConnectionFactory();
   }
}
