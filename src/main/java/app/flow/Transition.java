/*
 * Abstract holder of a name and a value, both set at construction.
 */
package app.flow;

public abstract class Transition {
	private String value;
	private String name;

	public Transition(String name, String value) {
		this.value = value;
		this.name = name;
	}
}
