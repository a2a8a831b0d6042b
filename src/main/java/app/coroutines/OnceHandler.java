/*
 * Completion handler that forwards a throwable to the wrapped function at most once, even when
 * invoked repeatedly or from several threads.
 */
package app.coroutines;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class OnceHandler extends CompletionHandler {
    /**
     * The updater locates the volatile int field by this exact name, so renaming _invoked makes
     * class initialisation fail.
     */
    private static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(OnceHandler.class, "_invoked");
    private volatile int _invoked;
    private final Function1 handler;

    public OnceHandler(Function1 function1) {
        this.handler = function1;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public void invoke(Throwable th) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(th);
        }
    }
}
