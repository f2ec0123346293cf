/*
 * Base for auth schemes that parse a challenge into a name-to-value map with case-insensitive keys
 * and carry a charset for credentials. parseChallenge fills the map, and getParameter and getRealm
 * read it back. Custom serialization saves the transient charset by name, together with the
 * inherited protocolVersion.
 */
package app.core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractAuthInfo extends AuthSchemeBase implements Serializable {
   private static final long serialVersionUID = -2845454858205884623L;
   private final Map<String, String> parameters = new HashMap<>();
   /**
    * Marked transient because Charset is not Serializable; writeObject saves its name and
    * readObject rebuilds it.
    */
   private transient Charset charset;

   public AbstractAuthInfo() {
      this(DefaultCharsets.DEFAULT);
   }

   private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      stream.defaultReadObject();
      // The reads mirror writeObject exactly: default fields, then the charset name, then
      // protocolVersion. Reordering either side breaks deserialization.
      this.charset = CharsetUtils.forNameOrThrow(stream.readUTF());
      // A null lookup result falls back to DefaultCharsets.DEFAULT, so the field is set after
      // reading.
      if (this.charset == null) {
         this.charset = DefaultCharsets.DEFAULT;
      }

      this.protocolVersion = (ProtocolVersion) stream.readObject();
   }

   private void readResolve() throws ObjectStreamException {
   }

   private void writeObject(ObjectOutputStream stream) throws IOException {
      stream.defaultWriteObject();
      stream.writeUTF(this.charset.name());
      stream.writeObject(this.protocolVersion);
   }

   @Override
   protected void parseChallenge(CharBuffer2 buffer, int pos, int len) throws MalformedChallengeException {
      // Parses from pos to the end of the buffer.
      ParserCursor cursor = new ParserCursor(pos, buffer.length());
      MenuNode[] elements = HeaderElementParser.defaultInstance.parseHeaderElements(buffer, cursor);
      // Clearing first stops parameters from an earlier challenge from surviving into this one.
      this.parameters.clear();

      for (MenuNode element : elements) {
         // Names are lower-cased with Locale.ROOT, so lookups ignore case the same way under every
         // default locale. A repeated name keeps its last value.
         this.parameters.put(element.getName().toLowerCase(Locale.ROOT), element.getValue());
      }

   }

   @Override
   public String getParameter(String name) {
      String value;
      // A null name returns null instead of reaching toLowerCase.
      if (name == null) {
         value = null;
      } else {
         value = this.parameters.get(name.toLowerCase(Locale.ROOT));
      }

      return value;
   }

   @Override
   public String getRealm() {
      return this.getParameter("realm");
   }

   String getCredentialCharset(HttpContext2 context) {
      // A value set under http.auth.credential-charset in the context params overrides the
      // scheme's own charset. Otherwise the name of getCharset() is returned.
      String charsetName = (String)context.getParams().getParameter("http.auth.credential-charset");
      if (charsetName == null) {
         charsetName = this.getCharset().name();
      }

      return charsetName;
   }

   public Charset getCharset() {
      Charset result = this.charset;
      if (result == null) {
         result = DefaultCharsets.DEFAULT;
      }

      return result;
   }

   protected Map<String, String> getParameters() {
      return this.parameters;
   }

   public AbstractAuthInfo(Charset charset) {
      // A null argument becomes DefaultCharsets.DEFAULT, so the field is non-null after
      // construction.
      Charset result = charset;
      if (charset == null) {
         result = DefaultCharsets.DEFAULT;
      }

      this.charset = result;
   }

   @Deprecated
   public AbstractAuthInfo(ProtocolVersion protocolVersion) {
      // Only the protocol version goes to the superclass; the charset stays the default.
      super(protocolVersion);
      this.charset = DefaultCharsets.DEFAULT;
   }
}
