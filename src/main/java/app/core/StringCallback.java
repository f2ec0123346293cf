package app.core;

public interface StringCallback {
   /**
    * Called with the result string, which is declared non-null.
    */
   void onResult(@NonNull2 String s);
}
