package com.google.inject.c;

import com.google.inject.ao;

public final class a {
   /**
    * Shared instance of b, whose a(Binder) does nothing with the binder.
    */
   public static final ao a = new b();

   private a() {
   }
}
