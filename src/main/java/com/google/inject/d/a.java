/*
 * Generic interface that extends c<T> and adds no methods.
 */
package com.google.inject.d;

public interface a<T> extends c<T> {
}
