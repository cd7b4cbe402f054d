package com.google.inject.c;

import com.google.inject.Provider;

/**
 * Holds one value and returns that same reference from every get() call.
 */
final class c implements Provider {
   private Object a;

   c(Object value) {
      this.a = value;
   }

   @Override
   public final Object get() {
      return this.a;
   }

   @Override
   public final String toString() {
      return "of(" + this.a + ")";
   }
}
