package com.lantevo.medicalvocabulary.helpers;

import android.support.v4.app.FragmentManager;

public class DialogHelper {

    /**
     * Receives a title, a detail message and the action a retry should run.
     */
    public static void RetryDialog(FragmentManager fm, String message, String subMessage, final Runnable retryMethod)
    {
    }
}
