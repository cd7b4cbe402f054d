/*
 * Declares an empty checked exception type with no members of its own.
 */
package com.fenvidor.reader.exception;

@SuppressWarnings("serial")
public final class ReaderException extends java.lang.Exception
{
}
