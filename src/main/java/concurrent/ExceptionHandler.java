package concurrent;

import java.lang.reflect.InvocationTargetException;

import execution.ExecutionContext;

/**
 * Handles an exception that escaped a task running in a context.
 */
public interface ExceptionHandler extends ExecutionContext.Element {
    void handleException(ExecutionContext context, Throwable throwable)
            throws IllegalAccessException, InvocationTargetException;
}
