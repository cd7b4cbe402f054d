package com.google.inject.c;

import com.google.inject.by;

/**
 * Holds one value and returns that same reference from every a() call.
 */
final class c implements by {
   private Object a;

   c(Object value) {
      this.a = value;
   }

   @Override
   public final Object a() {
      return this.a;
   }

   @Override
   public final String toString() {
      return "of(" + this.a + ")";
   }
}
