/*
 * Declares how a Result is built from a CreateParams.
 */
package factory;

public interface Factory {
    Result create(CreateParams params);
}
