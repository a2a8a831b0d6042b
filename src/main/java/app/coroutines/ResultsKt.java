/*
 * Wraps a raw Kotlin Result value. Failures become FailureResult, and successes are returned as
 * they are or wrapped with an onSuccess transform.
 */
package app.coroutines;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public abstract class ResultsKt {
    public static Object wrapResult$default(Object obj, Function1 function1, int i, Object obj2) {
        // Bit 0 of the mask means the caller omitted onSuccess, so it defaults to null and the
        // success value is returned unwrapped.
        if ((i & 1) != 0) {
            function1 = null;
        }
        return wrapResult(obj, function1);
    }

    public static final Object mapFailure(Object result, ResultHandler onFailure) {
        Throwable throwable = Result.exceptionOrNull(result);
        return throwable != null ? new FailureResult(throwable, false, 2, null) : result;
    }

    public static final Object wrapResult(Object result, Function1 onSuccess) {
        Throwable throwable = Result.exceptionOrNull(result);
        return throwable != null ? new FailureResult(throwable, false, 2, null) : onSuccess != null ? new TransformedResult(result, onSuccess) : result;
    }
}
