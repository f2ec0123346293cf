/*
 * Result handler whose body reader turns an HTTP body into a String through BodyUtils.readString,
 * while reply handling is left unchanged to the superclass.
 */
package app.core;

import java.io.IOException;

@ThreadingContract(
   threading = ThreadingPolicy.IMMUTABLE
)
public class StringAdapter extends AbstractResultHandler<String> {
   @Override
   public String readBody(HttpBody jsonReader) throws IOException {
      return BodyUtils.readString(jsonReader);
   }

   @Override
   public String handle(HttpReply jsonWriter) throws HttpReplyException, IOException {
      return super.handle(jsonWriter);
   }
}
