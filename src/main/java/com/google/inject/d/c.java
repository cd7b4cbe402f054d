package com.google.inject.d;

import com.google.inject.by;

/**
 * Extends b; the a overloads take a by, a by class, or a T.
 */
public interface c<T> extends b {
   b a(by<? extends T> provider);

   b a(Class<? extends by<? extends T>> providerType);

   void a(T instance);
}
