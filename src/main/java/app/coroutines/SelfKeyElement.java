/*
 * Singleton that is both a context element and its own key, used as a presence marker that
 * findCallerFrame checks. Every operation delegates to the standard element defaults, so get
 * returns it only for its own key, and minusKey of that key leaves an empty context.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

final class SelfKeyElement implements CoroutineContext.Element, CoroutineContext.Key {
    public static final SelfKeyElement INSTANCE = new SelfKeyElement();

    private SelfKeyElement() {
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public Object fold(Object initial, Function2 function2) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, function2);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return this;
    }
}
