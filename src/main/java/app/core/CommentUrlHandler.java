/*
 * Cookie attribute handler labelled "commenturl" that matches every cookie and validates nothing.
 * On parse it stores the value as the comment URL, but only on SetCookie2 cookies; it leaves any
 * other cookie unchanged.
 */
package app.core;

@ThreadingContract(
   threading = ThreadingPolicy.IMMUTABLE
)
public class CommentUrlHandler implements Labeled2 {
   @Override
   public boolean match(Cookie cookie, CookieOrigin origin) {
      return true;
   }

   @Override
   public void validate(Cookie cookie, CookieOrigin origin) throws MalformedCookieException {
   }

   @Override
   public void parse(SetCookie cookie, String value) throws MalformedCookieException {
      if(cookie instanceof SetCookie2) {
         ((SetCookie2)cookie).setCommentURL(value);
      }

   }

   @Override
   public String getLabel() {
      return "commenturl";
   }
}
