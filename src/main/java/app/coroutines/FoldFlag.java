/*
 * Fold step that ignores each element and returns the incoming flag, so a fold started with false
 * ends false; hasCopyableElements relies on it.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class FoldFlag extends Lambda implements Function2 {
    public static final FoldFlag INSTANCE = new FoldFlag();

    FoldFlag() {
        super(2);
    }

    public final Boolean accumulateFlag(boolean flag, CoroutineContext.Element element) {
        return flag;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return accumulateFlag(((Boolean) obj).booleanValue(), (CoroutineContext.Element) obj2);
    }
}
