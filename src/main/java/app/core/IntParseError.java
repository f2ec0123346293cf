/*
 * CodedException built with 69001 that parses the given text as a base-10 int; if parsing fails,
 * parsedValue stays -1 and details records the text.
 */
package app.core;

public class IntParseError extends CodedException {
   private int parsedValue = -1;

   public IntParseError(String value) {
      super(69001);

      try {
         this.parsedValue = Integer.parseInt(value, 10);
      } catch (NumberFormatException e) {
         this.details = "Error " + value;
      }

   }

   public int getParsedValue() {
      return this.parsedValue;
   }
}
