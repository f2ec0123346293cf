/*
 * Parses a reader once with its own EntryListParser, then hands the parsed entries and exceptions
 * to the handler, entries first.
 */
package app.core;

import java.io.IOException;
import java.io.Reader;

@Deprecated
@ThreadingContract(
   threading = ThreadingPolicy.IMMUTABLE
)
public class StreamParser {
   private final ParseHandler handler;
   private final EntryListParser parser;

   StreamParser(ParseHandler handler) {
      this.handler = handler;
      this.parser = new EntryListParser();
   }

   public void parse(Reader reader) throws IOException {
      ParsedEntries entries = this.parser.parse(reader);
      this.handler.setEntries(entries.getEntries());
      this.handler.setExceptions(entries.getExceptions());
   }
}
