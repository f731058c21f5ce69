/*
 * Sets a field by name on an object, searching its class and then its superclasses, and opens
 * non-public access first.
 */
package com.renretec.manicure.update;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reflection helpers for setting field values, including non-public ones.
 */
public class ReflectionUtil {

    private ReflectionUtil() {
    }

    public static void setFieldValue(Object object, String fieldName, Object value) {
        Field field = getField(object, fieldName);

        // If no class in the chain declares the field, an IllegalArgumentException naming the
        // field and the target is thrown.
        if (field == null) {
            throw new IllegalArgumentException("Could not find field [" + fieldName + "] on target [" + object + ']');
        }

        makeAccessible(field);

        try {
            // An IllegalAccessException is swallowed, so the call can return without the field
            // changed.
            field.set(object, value);
        } catch (IllegalAccessException ex) {
            // do nothing
        }
    }

    protected static Field getField(Object object, String fieldName) {
        return findField(object.getClass(), fieldName);
    }

    @SuppressWarnings("rawtypes")
	protected static Field findField(Class clazz, String name) {
        Class<?> searchType = clazz;

        // getDeclaredField also sees private fields; the walk stops before Object, so fields on
        // Object are not searched.
        while (Object.class != searchType) {
            try {
                return searchType.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                searchType = searchType.getSuperclass();
            }
        }

        return null;
    }

    protected static void makeAccessible(Field field) {
        // Access is opened when either the field or its declaring class is not public.
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }
}
