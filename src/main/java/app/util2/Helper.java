/*
 * Gives a static join that takes a class name and message and does nothing.
 */
package app.util2;

public abstract class Helper {
	public static void join(String className, String msg) {
	}
}
