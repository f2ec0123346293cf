/*
 * Counts how many bytes a string or substring takes in UTF-8 without producing the encoded bytes.
 */
package app.core;

public final class Utf8Utils {
   private Utf8Utils() {
   }

   public static long utf8Size(String string) {
      return utf8Size(string, 0, string.length());
   }

   public static long utf8Size(String string, int begin, int end) {
      // Arguments are checked before counting; an empty range (begin equal to end) returns 0.
      if (string == null) {
         throw new IllegalArgumentException("string == null");
      } else if (begin < 0) {
         throw new IllegalArgumentException("beginIndex < 0: " + begin);
      } else if (end < begin) {
         throw new IllegalArgumentException("endIndex < beginIndex: " + end + " < " + begin);
      } else if (end > string.length()) {
         throw new IllegalArgumentException("endIndex > string.length: " + end + " > " + string.length());
      } else {
         long result = 0L;

         int i = begin;
         while (i < end) {
            char c = string.charAt(i);
            // Per char, values below 0x80 count one byte, values below 0x800 count two, and
            // non-surrogates count three; for example, "aé€" gives 1 + 2 + 3 = 6.
            if (c < '\u0080') {
               ++result;
            } else if (c < '\u0800') {
               result += 2L;
            } else if (c < '\ud800' || c > '\udfff') {
               result += 3L;
            } else {
               int next = i + 1;
               // A high surrogate at the last index of the range has no partner, and '\0' fails
               // the low-surrogate test, so it counts as unpaired even if the string continues
               // past end.
               char low = next < end ? string.charAt(next) : '\0';
               if (c <= '\udbff' && low >= '\udc00' && low <= '\udfff') {
                  // valid surrogate pair takes four bytes
                  result += 4L;
                  i += 2;
                  continue;
               }

               // unpaired surrogate counts as one byte
               ++result;
               i = next;
               continue;
            }

            ++i;
         }

         return result;
      }
   }
}
