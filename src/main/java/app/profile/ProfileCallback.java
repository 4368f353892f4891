package app.profile;

/**
 * A party told of a profile installation.
 */
public interface ProfileCallback {
}
