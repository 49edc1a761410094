/*
 * Wraps one reflected subscriber method and invokes it on dispatch. It holds the target only
 * weakly, so it does not keep that object alive. Whether the method is static and whether it takes
 * parameters are read once in the constructor.
 */
package com.quanorix.android.game.core.event;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class EventDispatcher implements IEventDispatcher {

    private WeakReference<Object> mTarget;
    private boolean mIsStatic;
    private boolean mHasArgs;
    private Method mMethod;

    EventDispatcher(Object target, Method method) {
        mTarget = new WeakReference<>(target);
        mMethod = method;
        // Allows private subscriber methods to be invoked.
        method.setAccessible(true);
        Class<?>[] parames = mMethod.getParameterTypes();
        boolean hasArgs = !(parames == null || parames.length == 0);
        mIsStatic = Modifier.isStatic(mMethod.getModifiers());
        mHasArgs = hasArgs;
    }

    @Override
    public boolean dispatch(Object... objs) {
        try {
            if (mIsStatic) {
                if (mHasArgs) {
                    // objs is passed as the argument array, so each element becomes one parameter;
                    // a count or type mismatch throws and dispatch returns false.
                    mMethod.invoke(null, objs);
                } else {
                    mMethod.invoke(null);
                }
                return true;
            }
            // Once the target is collected, instance methods are no longer called.
            if (null == mTarget.get()) {
                return false;
            }

            if (mHasArgs) {
                mMethod.invoke(mTarget.get(), objs);
            } else {
                mMethod.invoke(mTarget.get());
            }
            return true;
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // invocation failed, reported as not dispatched
        }

        return false;
    }

}
