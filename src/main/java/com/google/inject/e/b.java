/*
 * Abstract base for d<T> with no members of its own; a, e and f extend it.
 */
package com.google.inject.e;

public abstract class b<T> implements d<T> {
}
