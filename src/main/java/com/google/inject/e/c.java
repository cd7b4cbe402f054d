/*
 * Static factories for d: a shared f that accepts everything, an a subtype test and an e identity
 * test.
 */
package com.google.inject.e;

public final class c {
   private static final d<Object> a = new f();

   private c() {
   }

   public static d<Object> a() {
      return a;
   }

   public static d<Class> a(Class<?> type) {
      return new a(type);
   }

   public static d<Object> a(Object value) {
      return new e(value);
   }
}
