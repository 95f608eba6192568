package com.netease.cbg.kylin.model;

import java.lang.reflect.Method;

/**
 * One guarded call as handed to a {@link Thunder}: where it was made, on what, and with which
 * arguments. The fields are public because patches read them directly.
 */
public class MethodInfo {
    /** Name of the class whose method made the call, as it is at run time. */
    public final String className;
    /** Name of the calling method, as it is at run time. */
    public final String methodName;
    /** The calling method, or null when reflection cannot resolve it (constructors, for one). */
    public final Method targetMethod;
    /** The instance the method runs on; null for static methods and static-style hooks. */
    public final Object target;
    public final Object[] args;
    /** The declared parameter types; empty when the caller passed none. */
    public final Class<?>[] paramTypes;
    public final boolean isStatic;
    /** The number the caller gives its hook. */
    public final int methodNumber;

    public MethodInfo(String className, String methodName, Method targetMethod, Object target,
                      Object[] args, Class<?>[] paramTypes, boolean isStatic, int methodNumber) {
        this.className = className;
        this.methodName = methodName;
        this.targetMethod = targetMethod;
        this.target = target;
        this.args = args == null ? new Object[0] : args;
        this.paramTypes = paramTypes == null ? new Class<?>[0] : paramTypes;
        this.isStatic = isStatic;
        this.methodNumber = methodNumber;
    }

    /**
     * Returns the run-time signature in the form the name mapping uses, e.g.
     * "a.B#c(int,android.os.Bundle)": '#' before the method, fully qualified types, no spaces.
     */
    public String getSignature() {
        StringBuilder sb = new StringBuilder(className).append('#').append(methodName).append('(');
        for (int i = 0; i < paramTypes.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(typeName(paramTypes[i]));
        }
        return sb.append(')').toString();
    }

    private static String typeName(Class<?> type) {
        if (type == null) {
            return "null";
        }
        return type.isArray() ? typeName(type.getComponentType()) + "[]" : type.getName();
    }

    @Override
    public String toString() {
        return getSignature() + " #" + methodNumber;
    }
}
