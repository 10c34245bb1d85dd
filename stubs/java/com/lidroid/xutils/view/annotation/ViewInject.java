// Stand-in for the xUtils library's view injection (com.lidroid.xutils), written from the app's calls:
// marks a field that ViewUtils.inject sets to the view with the given id.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

	/** The view's id. */
	int value();
}
