/*
 * Converts a Response to and from a byte stream with Java object serialization, wrapping the given
 * stream in an object stream for a single call. Each method closes its object stream in a finally
 * block, which also closes the caller's stream, so one stream serves only one call.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

@ThreadingContract(
   threading = ThreadingPolicy.IMMUTABLE
)
public class ObjectStreamSerializer implements Serializer {
    @Override
   public Response deserialize(InputStream stream) throws IOException {
      // Building the object stream reads the serialization header at once, so a malformed stream
      // fails here with an IOException.
      ObjectInputStream objectStream = new ObjectInputStream(stream);

      Response result;
      try {
         result = (Response)objectStream.readObject();
      } catch (ClassNotFoundException e) {
         // A class missing on the reading side is rethrown as a SerializationException that keeps
         // the original exception as its cause.
         throw new SerializationException("Class not found: " + e.getMessage(), e);
      } finally {
         objectStream.close();
      }

      return result;
   }

    @Override
   public void serialize(Response response, OutputStream stream) throws IOException {
      ObjectOutputStream objectStream = new ObjectOutputStream(stream);

      try {
         objectStream.writeObject(response);
      } finally {
         objectStream.close();
      }

   }
}
