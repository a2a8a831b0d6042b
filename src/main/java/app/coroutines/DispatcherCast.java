/*
 * Safe-cast function used by ExecutorDispatcher.Key. It returns a context element as an
 * ExecutorDispatcher, or null for any other kind, so lookups through that key yield only
 * ExecutorDispatcher instances.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DispatcherCast extends Lambda implements Function1 {
    public static final DispatcherCast INSTANCE = new DispatcherCast();

    DispatcherCast() {
        super(1);
    }

    public final ExecutorDispatcher cast(CoroutineContext.Element element) {
        if (element instanceof ExecutorDispatcher) {
            return (ExecutorDispatcher) element;
        }
        return null;
    }

    @Override
    public Object invoke(Object obj) {
        return cast((CoroutineContext.Element) obj);
    }
}
