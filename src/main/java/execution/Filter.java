package execution;

/**
 * Says whether a name may pass.
 */
public interface Filter {
    boolean isAllowed(CharSequence name);
}
