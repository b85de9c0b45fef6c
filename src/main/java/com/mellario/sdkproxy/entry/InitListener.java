/*
 * Forwards listener calls by reflection to a game object whose type the proxy cannot name. call
 * looks up a public method by name and argument count, then invokes it with the given arguments.
 */
package com.mellario.sdkproxy.entry;

import java.lang.reflect.Method;

/**
 * Wraps the game's listener object: each call goes on to the game's method of the same name and
 * arguments, since the game's listener types are its own.
 */
public class InitListener {

	Object obj;

	public InitListener(Object obj) {
		this.obj = obj;
	}

	public void onInitSuccess() {
		call("onInitSuccess");
	}

	void call(String name, Object... args) {
		for (Method method : obj.getClass().getMethods()) {
			// Only the name and the parameter count are matched, so the first public method found
			// with that count wins. When nothing matches, the call is silently dropped.
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				try {
					method.setAccessible(true);
					method.invoke(obj, args);
				} catch (Exception e) {
					// A failure from invoke is rethrown unchecked to the caller, including an
					// exception thrown inside the game's own method.
					throw new RuntimeException(e);
				}
				return;
			}
		}
	}
}
