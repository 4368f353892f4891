package tasks;

import java.io.Serializable;

import app.profile.ProfileInstallManager;

/**
 * Kind 3 hands a result code and its data to the manager's diagnostics listener.
 */
public final class ResultPoster implements Runnable {
    public final int resultCode;
    public final int kind;
    public final ProfileInstallManager manager;
    public final Serializable data;

    public ResultPoster(int resultCode, int kind, ProfileInstallManager manager, Serializable data) {
        this.resultCode = resultCode;
        this.kind = kind;
        this.manager = manager;
        this.data = data;
    }

    @Override public void run() {
        manager.diagnostics.onResult(resultCode, data);
    }
}
