package com.fenvidor.reader.GYProtocol;

/**
 * Checked exception that carries only a message.
 */
public final class GYException extends Exception {
   public GYException(String message) {
      super(message);
   }
}
