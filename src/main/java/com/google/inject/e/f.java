/*
 * Returns true for every value, null included; the package constructor delegates to a private one.
 */
package com.google.inject.e;

import java.io.Serializable;

final class f extends b<Object> implements Serializable {
   f() {
      this((byte)0);
   }

   private f(byte ignored) {
   }

   @Override
   public final boolean a(Object o) {
      return true;
   }

   @Override
   public final String toString() {
      return "any()";
   }
}
