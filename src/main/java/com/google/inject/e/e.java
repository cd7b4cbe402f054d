/*
 * Returns true only for the same object reference that was given at construction, and null is
 * rejected. equals and hashCode use reference identity, not the stored value's equals.
 */
package com.google.inject.e;

import com.google.inject.internal.Preconditions;

import java.io.Serializable;

final class e extends b<Object> implements Serializable {
   private final Object a;

   public e(Object value) {
      this.a = Preconditions.checkNotNull(value, "value");
   }

   @Override
   public final boolean a(Object o) {
      return this.a == o;
   }

   @Override
   public final boolean equals(Object o) {
      return o instanceof e && ((e)o).a == this.a;
   }

   @Override
   public final int hashCode() {
      return System.identityHashCode(this.a) * 37;
   }

   @Override
   public final String toString() {
      return "identicalTo(" + this.a + ")";
   }
}
