/*
 * Combines several unrelated roles in one class. It is a Filter that rejects every string, a
 * Transformer that reads zzh() from a zzlk, and a Factory that builds a ResultImpl from five
 * parameters. It also reads package signatures and acts as a diagnostics listener that logs
 * profile-install results. The final type field, set in the constructor, turns all logging off
 * when it is 0, and any other value enables it.
 */
package app.profile;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import androidx.profileinstaller.ProfileInstaller;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.internal.play_billing.zzlk;

import execution.Filter;
import factory.CreateParams;
import factory.Factory;
import factory.Result;
import factoryimpl.ResultImpl;

public class ProfileInstallerCallback implements DiagnosticsListener, Filter, Transformer, Factory {
    public static ProfileInstallerCallback instance;
    /**
     * Returns false for every input, null included.
     */
    public boolean isAllowed(CharSequence str) {
        return false;
    }
    @Override
    public Object apply(Object b) {
        // Casts without a check; any input that is not a zzlk throws ClassCastException.
        return ((zzlk) b).zzh();
    }
    private void handleResult(int resultCode, Object data) { }
    private void clearState() { }
    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // With GET_SIGNATURES, the returned PackageInfo has its signatures array filled.
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // this method passes it on.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    @Override
    public Result create(CreateParams args) {
        // Copies the five CreateParams fields, in order, into a new ResultImpl without checking
        // any of them.
        return new ResultImpl(
                args.first, args.second, args.third, args.fourth, args.fifth
        );
    }
    public ProfileInstallerCallback(int type) {
        this.type = type;
    }
    public final int type;
    @Override public void onResult(int resultCode, Object data) {
        // Type 0 silences every diagnostic; onProfileCompressed below returns early in the same
        // way.
        if(this.type == 0)
            return;
        // The text stays empty for any code outside the ten listed, so such a code logs an empty
        // message at debug level.
        String content  = "";
        switch (resultCode) {
            case ProfileInstaller.RESULT_INSTALL_SUCCESS: {
                content  = "RESULT_INSTALL_SUCCESS";
                break;
            }
            case ProfileInstaller.RESULT_ALREADY_INSTALLED: {
                content  = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION: {
                content  = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }
            case ProfileInstaller.RESULT_NOT_WRITABLE: {
                content  = "RESULT_NOT_WRITABLE";
                break;
            }
            case ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED: {
                content  = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }
            case ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND: {
                content  = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case ProfileInstaller.RESULT_IO_EXCEPTION: {
                content  = "RESULT_IO_EXCEPTION";
                break;
            }
            case ProfileInstaller.RESULT_PARSE_EXCEPTION: {
                content  = "RESULT_PARSE_EXCEPTION";
                break;
            }
            case ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS: {
                content  = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS: {
                content  = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }
        }
        // These three codes log at error level with data as the Throwable. The cast accepts null
        // but throws ClassCastException for any non-Throwable data.
        if(resultCode == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND
                || resultCode == ProfileInstaller.RESULT_IO_EXCEPTION
                || resultCode == ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            Log.e("ProfileInstaller", content , (Throwable) data);
            return;
        }
        // All other codes log at debug level, and their data is ignored.
        Log.d("ProfileInstaller", content);
    }
    @Override public void onProfileCompressed() {
        if(this.type == 0)
            return;
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }
}
