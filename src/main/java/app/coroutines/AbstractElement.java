/*
 * Base for coroutine context elements that all register under one shared KEY, so a context holds
 * at most one instance of any subclass and adding another replaces it.
 */
package app.coroutines;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AbstractElement extends AbstractCoroutineContextElement {
    public static final Key KEY = new Key(null);

    protected AbstractElement() {
        super(KEY);
    }

    public static final class Key implements CoroutineContext.Key {
        private Key() {
        }

        public Key(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
