package execution;

/**
 * The context a task runs in: a set of elements, each under its key.
 */
public interface ExecutionContext {
    Element get(Key key);

    final class Key {
    }

    interface Element extends ExecutionContext {
        Key getKey();

        @Override default Element get(Key key) {
            return getKey() == key ? this : null;
        }
    }
}
