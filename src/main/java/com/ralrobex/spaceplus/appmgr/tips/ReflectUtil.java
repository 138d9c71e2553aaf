package com.ralrobex.spaceplus.appmgr.tips;

import java.lang.reflect.Field;

/**
 * Reads fields that the SDK hides or does not declare on every release.
 */
public class ReflectUtil {

    /**
     * The field is looked up on the object's class and its superclasses; null when it is missing
     * or cannot be read.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        if (obj == null || fieldName == null) {
            return null;
        }
        Class<?> clazz = obj.getClass();
        while (clazz != null) {
            try {
                // getDeclaredField sees only fields declared on this exact class, private ones
                // included, so the loop climbs the superclasses. The nearest match wins over a
                // same-named field further up.
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            } catch (Exception e) {
                // Any other failure, such as refused access, ends the search with null.
                return null;
            }
        }
        return null;
    }
}
