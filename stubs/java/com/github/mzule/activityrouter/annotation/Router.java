/*
 * Stand-in for the activity router library (com.github.mzule.activityrouter), which no registry
 * here serves: the @Router annotation that names a screen's route.
 */
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    /** The route's name, the host of the URLs that open this activity. */
    String value();
}
