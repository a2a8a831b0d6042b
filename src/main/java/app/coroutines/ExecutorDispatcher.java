/*
 * Closeable dispatcher base with a polymorphic key that chains to CoroutineDispatcher.KEY and uses
 * DispatcherCast. A lookup through it therefore finds the dispatcher only when that dispatcher is
 * an ExecutorDispatcher.
 */
package app.coroutines;

import java.io.Closeable;

import kotlin.coroutines.AbstractCoroutineContextKey;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ExecutorDispatcher extends CoroutineDispatcher implements Closeable {
    public static final Key KEY = new Key(null);

    public static final class Key extends AbstractCoroutineContextKey {
        private Key() {
            super(CoroutineDispatcher.KEY, DispatcherCast.INSTANCE);
        }

        public Key(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
