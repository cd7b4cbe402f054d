package com.google.inject.c;

import com.google.inject.internal.MoreTypes.ParameterizedTypeImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class e {
   private e() {
   }

   /**
    * Builds the ParameterizedType by passing all three arguments straight to ParameterizedTypeImpl.
    */
   public static ParameterizedType a(Type type, Type otherType, Type... typeArguments) {
      return new ParameterizedTypeImpl(type, otherType, typeArguments);
   }
}
