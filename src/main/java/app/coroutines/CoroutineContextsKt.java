/*
 * Builds a new coroutine's context and probes its stack frames. newCoroutineContext merges the
 * owner's context with the parent's through combineContexts, using the fold helpers FoldFlag and
 * FoldCombine, and then makes sure an interceptor is present. findCallerFrame walks frames only
 * when the context carries SelfKeyElement.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

public abstract class CoroutineContextsKt {
    private static final boolean hasCopyableElements(CoroutineContext context) {
        // FoldFlag returns the flag it receives, so folding from false yields false for every
        // context.
        return ((Boolean) context.fold(false, FoldFlag.INSTANCE)).booleanValue();
    }

    public static final String getCoroutineName(CoroutineContext context) {
        return null;
    }

    private static final StackFrameInfo findRootStackFrame(CoroutineStackFrame frame) {
        CoroutineStackFrame prev;
        // Follows getCallerFrame links until one is null, then returns null.
        do {
            prev = frame.getCallerFrame();
            frame = prev;
        } while (prev != null);
        return null;
    }

    public static final StackFrameInfo findCallerFrame(Continuation<?> c, CoroutineContext context, Object withFields) {
        if (!(c instanceof CoroutineStackFrame)) {
            return null;
        }
        // SelfKeyElement acts as a marker; without it no frame walk happens.
        if (context.get(SelfKeyElement.INSTANCE) != null) {
            return findRootStackFrame((CoroutineStackFrame) c);
        }
        return null;
    }

    public static final CoroutineContext newCoroutineContext(CoroutineScopeOwner owner, CoroutineContext parentContext) {
        CoroutineContext combined = combineContexts(owner.getCoroutineContext(), parentContext, true);
        // The default context is added only when nothing already intercepts continuations. A
        // parent holding just a name gains the default, while one with its own dispatcher is left
        // unchanged. A result identical to the default is returned directly.
        return (combined == DefaultContextHolder.getDefault() || combined.get(ContinuationInterceptor.Key) != null) ? combined : combined.plus(DefaultContextHolder.getDefault());
    }

    private static final CoroutineContext combineContexts(CoroutineContext baseContext, CoroutineContext overlayContext, boolean isNewCoroutine) {
        boolean hasBaseCopyable = hasCopyableElements(baseContext);
        boolean hasOverlayCopyable = hasCopyableElements(overlayContext);
        // Plain plus, in which elements of the overlay replace base elements that have the same
        // key.
        if (!hasBaseCopyable && !hasOverlayCopyable) {
            return baseContext.plus(overlayContext);
        }
        ObjectRef minusKeyContinuationInterceptor = new ObjectRef();
        minusKeyContinuationInterceptor.element = overlayContext;
        EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
        final class CombineElement extends Lambda implements Function2 {
            CombineElement() {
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

        // Rebuilds the base context element by element onto an empty context, keeping the same
        // keys.
        CoroutineContext result = (CoroutineContext) baseContext.fold(emptyCoroutineContext, new CombineElement());
        if (hasOverlayCopyable) {
            minusKeyContinuationInterceptor.element = ((CoroutineContext) minusKeyContinuationInterceptor.element).fold(emptyCoroutineContext, FoldCombine.INSTANCE);
        }
        // The overlay is added last, so its elements win on key clashes.
        return result.plus((CoroutineContext) minusKeyContinuationInterceptor.element);
    }
}
