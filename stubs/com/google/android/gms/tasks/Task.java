// Stand-in for Google Play services' Task: the result of an operation of the Firebase stand-ins,
// which finish at once, so a Task is made complete (a result or an exception). Listeners added
// with addOnCompleteListener run on the main looper, posted, as with the real library.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A task that completed successfully with the result. */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    /** A task that failed with the exception. */
    public static <TResult> Task<TResult> forException(Exception exception) {
        if (exception == null) {
            throw new NullPointerException("exception must not be null");
        }
        return new Task<>(null, exception);
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result; throws IllegalStateException (with the cause) if the task failed. */
    public TResult getResult() {
        // The real Task throws RuntimeExecutionException for a failed task, not
        // IllegalStateException.
        if (exception != null) {
            throw new IllegalStateException("Task failed: " + exception, exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
