/*
 * Stand-in for xUtils 2's ViewInject annotation (com.lidroid.xutils, not served by Maven Central).
 * It only marks a field with the id of its view; the screens here look their views up themselves.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

	/** The view's id. */
	int value();
}
