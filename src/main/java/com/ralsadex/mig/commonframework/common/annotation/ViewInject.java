package com.ralsadex.mig.commonframework.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field of a BaseActivity or BaseFragment; the field is bound to the view with this
 * id once the content view has been set or the fragment's view created.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /**
     * The resource id passed to findViewById. When no view is found, the field keeps its value and
     * a warning is logged.
     */
    int id();
}
