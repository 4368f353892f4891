package factory;

/**
 * What a Factory builds.
 */
public interface Result {
}
