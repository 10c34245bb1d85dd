// Stand-in for the xUtils library's view injection (com.lidroid.xutils), written from the app's calls:
// inject sets each @ViewInject field (of the class and its superclasses) to findViewById(its id).
// Event annotations are not handled.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	/** Sets the activity's @ViewInject fields to the activity's views. */
	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					set(field, activity, activity.findViewById(inject.value()));
				}
			}
		}
	}

	/** Sets the view's own @ViewInject fields to its child views. */
	public static void inject(View view) {
		for (Class<?> c = view.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					set(field, view, view.findViewById(inject.value()));
				}
			}
		}
	}

	private static void set(Field field, Object target, View value) {
		try {
			field.setAccessible(true);
			field.set(target, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("cannot inject " + field, e);
		}
	}
}
