package com.raltetix.rx.remote;

import app.core.NoInstanceHolder;
import app.core.NonNullField;
import app.core.StateMarker;

public abstract class SealedState implements StateMarker {
   private SealedState() {
   }

   // Constructor used by the nested subclasses
   public SealedState(NoInstanceHolder marker) {
      this();
   }

   public static final class Initial extends SealedState {
      @NonNullField
      public static final Initial INSTANCE = new Initial();

      private Initial() {
         // The null cast selects the marker constructor. The marker is never read, so null is
         // enough.
         super((NoInstanceHolder)null);
      }
   }
}
