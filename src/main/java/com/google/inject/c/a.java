package com.google.inject.c;

import com.google.inject.Module;

public final class a {
   /**
    * Shared instance of b, whose configure(Binder) does nothing with the binder.
    */
   public static final Module a = new b();

   private a() {
   }
}
