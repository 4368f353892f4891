package app.profile;

/**
 * Hears the profile installer's result codes and its diagnostics.
 */
public interface DiagnosticsListener {
    void onResult(int resultCode, Object data);

    void onProfileCompressed();
}
