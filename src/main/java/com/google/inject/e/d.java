/*
 * One-method interface whose a takes a T and returns a boolean.
 */
package com.google.inject.e;

public interface d<T> {
   boolean a(T value);
}
