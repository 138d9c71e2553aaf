package com.ralsadex.mig.commonframework.common.annotation;

import android.view.View;

import com.ralsadex.framework.log.NLog;

import java.lang.reflect.Field;

/**
 * Binds the {@link ViewInject} fields of a target, its superclasses included, to views found in a
 * root view.
 */
public final class ViewInjector {

    private static final String TAG = "ViewInjector";

    private ViewInjector() {
    }

    /**
     * A null target or root does nothing. An inaccessible field throws IllegalStateException.
     */
    public static void inject(Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        Class<?> clazz = target.getClass();
        // getDeclaredFields sees one class only, so the loop climbs to Object to bind annotated
        // fields of base classes too.
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                if (view == null) {
                    NLog.w(TAG, "no view for %s.%s", clazz.getSimpleName(), field.getName());
                    continue;
                }
                try {
                    // Needed so private fields can be set.
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
