package com.netease.cbg.kylin.model;

import com.netease.cbg.kylin.util.NameMatchUtil;

import java.lang.reflect.Field;

/**
 * Names one method or field of a class by its source name, and recognises it in the shipped build
 * through {@link NameMatchUtil}'s mapping (names count as unchanged where nothing is registered).
 */
public class NameMatcher {
    public static final int TYPE_FIELD = 1;
    public static final int TYPE_METHOD = 2;

    private final Class<?> mClass;
    private final String mName;
    private final int mType;

    public NameMatcher(Class<?> clazz, String name, int type) {
        mClass = clazz;
        mName = name;
        mType = type;
    }

    /**
     * Returns whether info is a call of this method: same class, and a method whose source name is
     * this matcher's name. An overloaded name matches each of its overloads.
     */
    public boolean matcher(MethodInfo info) {
        if (mType != TYPE_METHOD || info == null || !mClass.getName().equals(info.className)) {
            return false;
        }
        String bareKey = NameMatchUtil.getClassOriginalName(info.className) + "#" + mName;
        String signature = info.getSignature();
        String source = NameMatchUtil.getMethodSourceName(signature);
        if (source != null) {
            return source.startsWith(bareKey + "(");
        }
        String real = NameMatchUtil.getMethodRealName(bareKey);
        if (real != null && NameMatchUtil.getMethodCount(bareKey) == 1) {
            return real.equals(signature);
        }
        return mName.equals(info.methodName);
    }

    /**
     * Reads this field (declared on the matcher's class, under its shipped name) from target; pass
     * null for a static field.
     */
    public Object getFieldObject(Object target) throws NoSuchFieldException, IllegalAccessException {
        if (mType != TYPE_FIELD) {
            throw new IllegalStateException(mName + " is not a field matcher");
        }
        String sourceClass = NameMatchUtil.getClassOriginalName(mClass.getName());
        Field field = mClass.getDeclaredField(NameMatchUtil.getFieldRealName(sourceClass, mName));
        field.setAccessible(true);
        return field.get(target);
    }
}
