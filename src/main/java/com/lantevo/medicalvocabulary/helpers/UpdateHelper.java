/*
 * Asks the server for the current dictionary version through CheckVersionCommand and decides
 * whether to download. On success, startDownloadingIfNeccessary opens DownloadDialog when the
 * local version is older and otherwise runs OnComplete at once. On a failed check, OnComplete runs
 * only if a first download already finished; otherwise a retry dialog loops back into the whole
 * check.
 */
package com.lantevo.medicalvocabulary.helpers;

import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.dialogs.DownloadDialog;
import com.lantevo.medicalvocabulary.server.CheckVersionCommand;

public class UpdateHelper {
    static public void verifyNewVersionAvailable(final FragmentManager parent, final LocalSettings localSettings, final Runnable OnComplete)
    {
        CheckVersionCommand versionCommand = new CheckVersionCommand();
        versionCommand.events = new CheckVersionCommand.GetVersionTaskResponse() {
            @Override
            public void onComplete(Integer serverVersion, boolean error, String errorMessage) {
                if (!error) {
                    startDownloadingIfNeccessary(parent, localSettings, serverVersion, OnComplete);
                } else {

                    if (!localSettings.IsFirstDownloadCompleted()) {
                        // The retry dialog cannot be cancelled, so without a completed first
                        // download the user can only retry until a check succeeds.
                        DialogHelper.RetryDialog(parent, "Atentie", "Primul download este obligatoriu!", new Runnable() {
                            @Override
                            public void run() {
                                verifyNewVersionAvailable(parent, localSettings, OnComplete);
                            }
                        });
                    } else {
                        Log.w("info", "Nu avem net, dar avem ceva in db");

                        OnComplete.run();
                    }
                }
            }
        };
        versionCommand.execute();
    }

    static void startDownloadingIfNeccessary(FragmentManager fm, LocalSettings localSettings, int serverVersion,final Runnable OnComplete)
    {
        // Only a strictly older local version downloads: local 3 with server 4 downloads, local 4
        // with server 4 skips.
        if (localSettings.getVersion() < serverVersion) {
            DownloadDialog.ShowMe(fm, serverVersion, OnComplete);
        } else {
            Log.w("info", "Nu este nevoie de update!");
            OnComplete.run();
        }
    }
}
