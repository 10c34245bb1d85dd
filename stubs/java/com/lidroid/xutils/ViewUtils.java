// Stand-in for the xUtils library's view injection (com.lidroid.xutils), written from the app's calls:
// inject sets each @ViewInject field (of the class and its superclasses) to findViewById(its id), and makes
// each @OnClick / @OnItemClick method of the class the listener of the views found by its ids.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	/** Sets the activity's @ViewInject fields to the activity's views and wires its event methods. */
	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					set(field, activity, activity.findViewById(inject.value()));
				}
			}
		}
		for (Method method : activity.getClass().getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick != null) {
				for (int id : onClick.value()) {
					setOnClick(activity.findViewById(id), activity, method);
				}
			}
			OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
			if (onItemClick != null) {
				for (int id : onItemClick.value()) {
					setOnItemClick(activity.findViewById(id), activity, method);
				}
			}
		}
	}

	/** Sets the view's own @ViewInject fields to its child views and wires its own event methods. */
	public static void inject(View view) {
		for (Class<?> c = view.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					set(field, view, view.findViewById(inject.value()));
				}
			}
		}
		for (Method method : view.getClass().getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick != null) {
				for (int id : onClick.value()) {
					setOnClick(view.findViewById(id), view, method);
				}
			}
			OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
			if (onItemClick != null) {
				for (int id : onItemClick.value()) {
					setOnItemClick(view.findViewById(id), view, method);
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

	/** A click on the view calls method(view) on the target; a view not found is skipped. */
	private static void setOnClick(View view, final Object target, final Method method) {
		if (view == null) {
			return;
		}
		method.setAccessible(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invoke(method, target, v);
			}
		});
	}

	/** An item click on the list calls method(parent, view, position, id) on the target; other views are skipped. */
	private static void setOnItemClick(View view, final Object target, final Method method) {
		if (!(view instanceof AdapterView)) {
			return;
		}
		method.setAccessible(true);
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				invoke(method, target, parent, v, position, id);
			}
		});
	}

	private static void invoke(Method method, Object target, Object... args) {
		try {
			method.invoke(target, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("cannot call " + method, e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		}
	}
}
