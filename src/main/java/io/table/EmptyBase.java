/*
 * Lazily creates and caches a single EmptyImpl on the first getInstance call.
 */
package io.table;

public abstract class EmptyBase {
	private static EmptyBase instance;

	public static EmptyBase getInstance() {
		if (instance == null) {
			instance = new EmptyImpl();
		}

		return instance;
	}
}
