package execution;

/**
 * A context element stored under the key it is built with.
 */
public abstract class AbstractExceptionHandler implements ExecutionContext.Element {
    private final ExecutionContext.Key key;

    protected AbstractExceptionHandler(ExecutionContext.Key key) {
        this.key = key;
    }

    @Override public ExecutionContext.Key getKey() {
        return key;
    }
}
