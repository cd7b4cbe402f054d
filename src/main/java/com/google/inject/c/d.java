/*
 * Wraps a value in c, which returns that same reference from get().
 */
package com.google.inject.c;

import com.google.inject.Provider;

public final class d {
   private d() {
   }

   public static <T> Provider<T> a(T value) {
      return new c(value);
   }
}
