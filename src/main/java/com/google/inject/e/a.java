/*
 * Tests a class against the stored type and returns true for that type or any subtype. equals and
 * hashCode depend only on the stored class.
 */
package com.google.inject.e;

import com.google.inject.internal.Preconditions;

import java.io.Serializable;

final class a extends b implements Serializable {
   private final Class<?> a;

   @Override
   public final boolean a(Object o) {
      // The argument must be a Class; anything else throws ClassCastException.
      Class type = (Class)o;
      return this.a.isAssignableFrom(type);
   }

   public a(Class<?> type) {
      // A null type is rejected at construction.
      this.a = Preconditions.checkNotNull(type, "superclass");
   }

   @Override
   public final boolean equals(Object o) {
      return o instanceof a && ((a)o).a.equals(this.a);
   }

   @Override
   public final int hashCode() {
      return this.a.hashCode() * 37;
   }

   @Override
   public final String toString() {
      return "subclassesOf(" + this.a.getSimpleName() + ".class)";
   }
}
