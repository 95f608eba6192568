package com.netease.cbg.kylin;

import android.util.Log;

import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.Thunder;

import java.lang.reflect.Method;

/**
 * The hooks that guarded methods call. A method whose class's static Thunder is set asks
 * {@link #canDrop} first, and if the patch claims the call, returns what {@link #drop} or
 * {@link #dropVoid} hands back instead of running its own body.
 * The calling method is identified from the stack (its class and name) and the given parameter
 * types.
 */
public final class ThunderUtil {
    /** Read once: "adb shell setprop log.tag.Kylin VERBOSE" before start turns tracing on. */
    private static final boolean TRACE = Log.isLoggable(PatchLogCallBack.TAG, Log.VERBOSE);

    private ThunderUtil() {
    }

    /**
     * Returns whether thunder claims this call. False when thunder is null, and when the patch's
     * own check throws (the method then runs unpatched and the error is logged).
     */
    public static boolean canDrop(Object[] args, Class<?>[] paramTypes, Object target, Thunder thunder,
                                  boolean isStatic, int methodNumber) {
        if (thunder == null) {
            return false;
        }
        MethodInfo info = methodInfo(args, paramTypes, target, isStatic, methodNumber);
        try {
            return thunder.canDrop(info);
        } catch (RuntimeException e) {
            Kylin.get().error("canDrop failed for " + info, e);
            return false;
        }
    }

    /** Runs the claimed call through thunder and returns its result. */
    public static Object drop(Object[] args, Class<?>[] paramTypes, Object target, Thunder thunder,
                              boolean isStatic, int methodNumber) {
        return thunder.drop(methodInfo(args, paramTypes, target, isStatic, methodNumber));
    }

    /** Runs the claimed call of a void method through thunder. */
    public static void dropVoid(Object[] args, Class<?>[] paramTypes, Object target, Thunder thunder,
                                boolean isStatic, int methodNumber) {
        thunder.drop(methodInfo(args, paramTypes, target, isStatic, methodNumber));
    }

    /**
     * Called where a method goes on to run its own body. When tracing is on it logs the method's
     * number; returns whether it did.
     */
    public static boolean canTrace(int methodNumber) {
        if (TRACE) {
            Kylin.get().log("method " + methodNumber + " runs its own body");
        }
        return TRACE;
    }

    private static MethodInfo methodInfo(Object[] args, Class<?>[] paramTypes, Object target,
                                         boolean isStatic, int methodNumber) {
        StackTraceElement caller = callerFrame();
        String className = caller != null ? caller.getClassName() : null;
        String methodName = caller != null ? caller.getMethodName() : null;
        return new MethodInfo(className, methodName,
                resolve(className, methodName, paramTypes, target),
                target, args, paramTypes, isStatic, methodNumber);
    }

    /** The first frame outside this class: the guarded method. */
    private static StackTraceElement callerFrame() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (!ThunderUtil.class.getName().equals(frame.getClassName())) {
                return frame;
            }
        }
        return null;
    }

    private static Method resolve(String className, String methodName, Class<?>[] paramTypes, Object target) {
        if (className == null || methodName == null || methodName.startsWith("<")) {
            return null;
        }
        ClassLoader loader = target != null ? target.getClass().getClassLoader() : ThunderUtil.class.getClassLoader();
        try {
            Class<?> owner = Class.forName(className, false, loader);
            return owner.getDeclaredMethod(methodName, paramTypes == null ? new Class<?>[0] : paramTypes);
        } catch (ClassNotFoundException | NoSuchMethodException | RuntimeException e) {
            return null;
        }
    }
}
