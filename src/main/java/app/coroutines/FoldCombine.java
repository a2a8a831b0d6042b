/*
 * Fold step that adds each element onto the accumulated context. Folding a context from
 * EmptyCoroutineContext with it rebuilds a context of the same elements; combineContexts uses it
 * on the overlay.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class FoldCombine extends Lambda implements Function2 {
    public static final FoldCombine INSTANCE = new FoldCombine();

    FoldCombine() {
        super(2);
    }

    public final CoroutineContext plusElement(CoroutineContext coroutineContext, CoroutineContext.Element element) {
        return coroutineContext.plus(element);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return plusElement((CoroutineContext) obj, (CoroutineContext.Element) obj2);
    }
}
