/*
 * Plain JUnit test, without Robolectric, of helpers used by Guice callers: it builds an injector,
 * a provider and a parameterized type, and checks the values each helper call returns.
 */
package com.fenvidor.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Provider;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class GuiceHelpersTest {
    @Test
    public void helpersServeGuiceCallers() {
        // The empty module installs into a real injector.
        Guice.createInjector(com.google.inject.c.a.a);

        Object value = new Object();
        Provider<Object> provider = com.google.inject.c.d.a(value);
        // assertSame requires the provider to return the very instance it was given; an equal copy
        // would fail.
        assertSame(value, provider.get());

        // Even with null as the first argument, the result must report List as its raw type and
        // String as its single type argument.
        ParameterizedType type = com.google.inject.c.e.a(null, List.class, String.class);
        assertEquals(List.class, type.getRawType());
        assertEquals(String.class, type.getActualTypeArguments()[0]);

        // Map's check must accept HashMap and reject List; the one built from value must accept
        // that same object, while the one built from "a" must reject an equal but distinct new
        // String; the no-argument one must accept null.
        assertTrue(com.google.inject.e.c.a(Map.class).a(java.util.HashMap.class));
        assertFalse(com.google.inject.e.c.a(Map.class).a(List.class));
        assertTrue(com.google.inject.e.c.a(value).a(value));
        assertFalse(com.google.inject.e.c.a("a").a(new String("a")));
        assertTrue(com.google.inject.e.c.a().a(null));
    }
}
