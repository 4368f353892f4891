/*
 * Keeps the five constructor arguments in public final fields, in the order passed, so they cannot
 * be reassigned after construction.
 */
package factoryimpl;

import factory.Result;

/**
 * A Result holding the five values it was built from.
 */
public final class ResultImpl implements Result {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public ResultImpl(Object first, Object second, Object third, Object fourth, Object fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
