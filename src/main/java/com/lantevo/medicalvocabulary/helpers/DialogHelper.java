/*
 * Shows a non-cancelable alert whose title and body come from the message and subMessage arguments
 * and whose single Retry button runs a caller-supplied Runnable.
 */
package com.lantevo.medicalvocabulary.helpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class DialogHelper {

    public static void RetryDialog(FragmentManager fm, String message, String subMessage, final Runnable retryMethod)
    {
        RetryDialogFragment dlg = new RetryDialogFragment();
        dlg.retryMethod = retryMethod;
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("subMessage", subMessage);
        dlg.setArguments(args);
        // Back presses and outside taps cannot close the dialog, so Retry is the only way out of
        // it.
        dlg.setCancelable(false);
        dlg.show(fm, "RetryDialog");
    }

    public static class RetryDialogFragment extends DialogFragment {
        /**
         * Held in a plain field rather than in the argument Bundle, which carries only the two
         * strings.
         */
        Runnable retryMethod;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(getArguments().getString("message"))
                    .setMessage(getArguments().getString("subMessage"))
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            retryMethod.run();
                        }
                    })
                    .create();
        }
    }
}
