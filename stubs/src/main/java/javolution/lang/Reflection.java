/*
 * Stand-in for Javolution 3.x's javolution.lang.Reflection, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.lang;

import java.lang.reflect.InvocationTargetException;

/**
 * Finds methods by their written signature, such as "java.lang.Double.valueOf(java.lang.String)".
 */
public final class Reflection {

	private Reflection() {
	}

	/** A method found by getMethod. */
	public static final class Method {
		private final java.lang.reflect.Method method;

		private Method(java.lang.reflect.Method method) {
			this.method = method;
		}

		/** Calls the method on thisObject (null for a static method) with one argument. */
		public Object invoke(Object thisObject, Object arg) {
			try {
				return method.invoke(thisObject, arg);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Returns the public method of the given signature, or null when there is none.
	 */
	public static Method getMethod(String signature) {
		final int open = signature.indexOf('(');
		final int dot = signature.lastIndexOf('.', open);
		final String args = signature.substring(open + 1, signature.lastIndexOf(')')).trim();
		try {
			final Class<?> owner = Class.forName(signature.substring(0, dot));
			final String[] names = args.isEmpty() ? new String[0] : args.split("\\s*,\\s*");
			final Class<?>[] types = new Class<?>[names.length];
			for (int i = 0; i < names.length; i++)
				types[i] = Class.forName(names[i]);
			return new Method(owner.getMethod(signature.substring(dot + 1, open), types));
		} catch (ClassNotFoundException e) {
			return null;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
}
