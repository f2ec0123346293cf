/*
 * Abstract ViewState base whose subclasses must call the constructor taking a NoInstances marker,
 * which accepts null as Initial shows. Initial is a singleton reached only through INSTANCE.
 */
package com.raltetix.rx.remote;

import app.core.NoInstances;
import androidx.annotation.NonNull;
import app.core.ViewState;

public abstract class SealedState implements ViewState {
   private SealedState() {
   }

   // Constructor used by the nested subclasses
   public SealedState(NoInstances marker) {
      this();
   }

   public static final class Initial extends SealedState {
      @NonNull
      public static final Initial INSTANCE = new Initial();

      private Initial() {
         super((NoInstances)null);
      }
   }
}
