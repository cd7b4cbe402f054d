package com.google.inject.c;

import com.google.inject.Binder;
import com.google.inject.Module;

/**
 * Implements Module with a configure(Binder) that registers nothing on the binder.
 */
final class b implements Module {
   @Override
   public final void configure(Binder binder) {
   }
}
