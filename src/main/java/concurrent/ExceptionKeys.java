package concurrent;

import execution.ExecutionContext;

public final class ExceptionKeys {
    /** The key of a context's ExceptionHandler. */
    public static final ExecutionContext.Key HANDLER = new ExecutionContext.Key();

    private ExceptionKeys() {}
}
