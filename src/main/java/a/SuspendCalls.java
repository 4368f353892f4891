package a;

import androidx.room.DatabaseScope;
import androidx.work.ListenableWorker;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class SuspendCalls {
    private SuspendCalls() {}

    /**
     * Runs the suspending block in the caller's coroutine while the database is open; returns its
     * value or the suspension marker.
     */
    public static Object runWhileOpen(DatabaseScope database, Function1<Object, Object> block, Continuation<Object> continuation) {
        if (!database.isOpen) {
            throw new IllegalStateException("The database is closed.");
        }
        return block.invoke(continuation);
    }

    /**
     * Starts the worker and waits for its result: returns it at once when it is ready, else the
     * suspension marker, and resumes the continuation with the result or failure later.
     */
    public static Object awaitWork(ListenableWorker worker, Continuation<Object> continuation) throws Exception {
        ListenableFuture<ListenableWorker.Result> future = worker.startWork();
        if (future.isDone()) {
            return result(future);
        }
        future.addListener(() -> {
            try {
                continuation.resumeWith(result(future));
            } catch (Throwable t) {
                continuation.resumeWith(kotlin.ResultKt.createFailure(t));
            }
        }, Runnable::run);
        return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    private static Object result(ListenableFuture<ListenableWorker.Result> future) throws Exception {
        try {
            return future.get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }
}
