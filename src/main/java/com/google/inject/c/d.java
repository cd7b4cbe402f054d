package com.google.inject.c;

import com.google.inject.by;

public final class d {
   private d() {
   }

   /**
    * Wraps value in a c; null is stored as given, with no check.
    */
   public static <T> by<T> a(T value) {
      return new c(value);
   }
}
