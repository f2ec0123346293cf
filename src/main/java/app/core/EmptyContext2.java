package app.core;

// Context element that serves as its own key.
final class EmptyContext2 implements f80.b, f80.c<EmptyContext2> {
   @g62
   public static final EmptyContext2 INSTANCE = new EmptyContext2();

   private EmptyContext2() {
   }

   @Override
   @g62
   public f80 e(@g62 f80.c<?> key) {
      return f80.b.a.c(this, key);
   }

   @Override
   @cb2
   public <E extends f80.b> E g(@g62 f80.c<E> key) {
      return f80.b.a.b(this, key);
   }

   @Override
   @g62
   public f80.c<?> getKey() {
      return this;
   }

   @Override
   public <R> R l(R initial, @g62 mz0<? super R, ? super f80.b, ? extends R> operation) {
      return f80.b.a.a(this, initial, operation);
   }

   @Override
   @g62
   public f80 p0(@g62 f80 context) {
      return f80.b.a.d(this, context);
   }
}
