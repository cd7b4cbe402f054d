/*
 * Declares one method, b, taking an annotation class.
 */
package com.google.inject.d;

import java.lang.annotation.Annotation;

public interface b {
   void b(Class<? extends Annotation> annotationType);
}
