/*
 * Annotation kept at runtime on classes, carrying short-named elements: two int arrays, an int
 * defaulting to 1, two string arrays and three strings, each tagged with bk1 under its own letter.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@ky3(
   allowedTargets = qb.CLASS
)
@ep3(
   version = "1.3"
)
public @interface KotlinClassMetadata {
   @bk1(
      name = "l"
   )
   int[] l() default {};

   @bk1(
      name = "i"
   )
   int[] i() default {};

   @bk1(
      name = "v"
   )
   int v() default 1;

   @bk1(
      name = "n"
   )
   String[] n() default {};

   @bk1(
      name = "s"
   )
   String[] s() default {};

   @bk1(
      name = "c"
   )
   String c() default "";

   @bk1(
      name = "f"
   )
   String f() default "";

   @bk1(
      name = "m"
   )
   String m() default "";
}
