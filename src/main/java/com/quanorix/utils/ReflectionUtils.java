package com.quanorix.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for the plugin's classes and the hidden platform parser.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /** Calls the method with the given parameter types; a null receiver calls a static method. */
    public static Object invoke(Class<?> clazz, Object target, String name, Class<?>[] parameterTypes,
                                Object[] args) throws Exception {
        Method method = clazz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /** Calls the method whose parameter types are those of the arguments. */
    public static Object invoke(Class<?> clazz, Object target, String name, Object[] args) throws Exception {
        Class<?>[] parameterTypes = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            parameterTypes[i] = args[i].getClass();
        }
        return invoke(clazz, target, name, parameterTypes, args);
    }

    /** Like invoke, but a failure is printed and gives null. */
    public static Object invokeMethod(Class<?> clazz, Object target, String name, Class<?>[] parameterTypes,
                                      Object... args) {
        try {
            return invoke(clazz, target, name, parameterTypes, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Reads a field; a null receiver reads a static field. */
    public static Object getField(Class<?> clazz, Object target, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
