/*
 * Exception carrying an HTTP status code and response body, whose error code is chosen from the
 * status class.
 */
package app.core;

public class HttpStatusException extends CodedException {
   private int statusCode = 0;
   private String body = "";

   public HttpStatusException(int statusCode, String body) {
      super(63801);
      // Integer division gives the hundreds digit: 302 gives 3 and 63802, 404 gives 4 and 63803,
      // 503 gives 5 and 63804. Any other class, such as 200, keeps 63801.
      int statusClass = statusCode / 100;
      if (statusClass != 3) {
         if (statusClass != 4) {
            if (statusClass == 5) {
               this.errorCode = 63804;
            }
         } else {
            this.errorCode = 63803;
         }
      } else {
         this.errorCode = 63802;
      }

      this.statusCode = statusCode;
      this.body = body;
   }

   @Override
   public String getFormattedMessage() {
      // Puts a line such as "[HTTP 404] " followed by the body under the resolved message, then
      // formats the text with the chosen error code.
      return formatMessage(String.format("%s\n[HTTP %d] %s", this.resolveMessage(), this.statusCode, this.body), this.errorCode);
   }

   public String getBody() {
      return this.body;
   }

   public int getStatusCode() {
      return this.statusCode;
   }
}
