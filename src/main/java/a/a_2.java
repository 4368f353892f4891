package a;

import androidx.room.o0_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class a_2 {
    private a_2() {}

    /**
     * Runs the suspending block in the caller's coroutine while the database is open; returns its
     * value or the suspension marker.
     */
    public static Object j(o0_2 database, Function1<Object, Object> block, Continuation<Object> continuation) {
        if (!database.isOpen) {
            throw new IllegalStateException("The database is closed.");
        }
        return block.invoke(continuation);
    }
}
