package com.google.inject.d;

import com.google.inject.Provider;

/**
 * Extends b; the a overloads take a Provider, a Provider class, or a T.
 */
public interface c<T> extends b {
   b a(Provider<? extends T> provider);

   b a(Class<? extends Provider<? extends T>> providerType);

   void a(T instance);
}
