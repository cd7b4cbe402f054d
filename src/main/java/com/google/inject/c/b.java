package com.google.inject.c;

import com.google.inject.Binder;
import com.google.inject.ao;

/**
 * Implements ao with an a(Binder) that registers nothing on the binder.
 */
final class b implements ao {
   @Override
   public final void a(Binder binder) {
   }
}
