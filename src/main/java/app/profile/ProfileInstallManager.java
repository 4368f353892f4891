/*
 * Holds the state used to install a profile: an executor, a diagnostics listener, an asset name, a
 * target file, and a format header chosen once in the constructor from the API level.
 * openAssetStream opens an asset and reports compressed assets to the listener instead of
 * throwing. postResult wraps a result code and its data in a ResultPoster and hands it to the
 * executor.
 */
package app.profile;

import android.content.res.AssetManager;
import android.os.Build;

import tasks.ResultPoster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class ProfileInstallManager {
    public final Executor executor;
    public final DiagnosticsListener diagnostics;
    public boolean ready = false;
    public final String profileName;
    public byte[] profileBytes;
    public final byte[] profileHeader;
    public final File profileFile;
    public ProfileCallback[] callbacks;
    /**
     * assetManager is not stored. Callers pass one again to openAssetStream.
     */
    public ProfileInstallManager(AssetManager assetManager, Executor executor, DiagnosticsListener diagnostics, String profileName, File profileFile) {
        this.executor = executor;
        this.diagnostics = diagnostics;
        this.profileName = profileName;
        this.profileFile = profileFile;
        // Pick the profile format bytes for this API level; unsupported levels get none.
        if(Build.VERSION_CODES.S <= Build.VERSION.SDK_INT)
            this.profileHeader = ProfileHeaders.API_31;
        else if(Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1)
            this.profileHeader = Build.VERSION.SDK_INT==Build.VERSION_CODES.O?ProfileHeaders.API_26:
                    Build.VERSION.SDK_INT==Build.VERSION_CODES.O_MR1?ProfileHeaders.API_27:
                            ProfileHeaders.API_24_25;
        else if(Build.VERSION_CODES.P <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
            this.profileHeader = ProfileHeaders.API_28_30;
        else
            this.profileHeader = null;
    }
    public final FileInputStream openAssetStream(AssetManager assetManager, String assetName) throws IOException {
        // openFd cannot open an asset stored compressed in the APK and throws
        // FileNotFoundException. The message is then checked for "compressed".
        try { return assetManager.openFd(assetName).createInputStream(); }
        catch(FileNotFoundException e) {
            String message = e.getMessage();
            if(message != null && message.contains("compressed"))
                this.diagnostics.onProfileCompressed();
            // Every FileNotFoundException gives null, compressed or not. Other IOExceptions from
            // the open pass to the caller.
            return null;
        }
    }
    public final void postResult(int resultCode, Serializable data) {
        // ResultPoster receives the code, the fixed value 3, this manager and the data.
        ResultPoster task = new ResultPoster(
                resultCode, 3, this, data
        );
        // The executor decides the thread, so delivery may happen after postResult has returned.
        this.executor.execute(task);
    }
}
