// Stands in for the IDE's lifecycle service annotation.
package com._1c.g5.v8.dt.lifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LifecycleService {
	String name();
}
