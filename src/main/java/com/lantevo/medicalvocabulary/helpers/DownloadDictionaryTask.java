package com.lantevo.medicalvocabulary.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the URL passed as the first execute argument into OutputFilePath. A partial wake lock
 * and a non-cancelable progress dialog are held from onPreExecute until onPostExecute.
 */
public class DownloadDictionaryTask extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    private PowerManager.WakeLock mWakeLock;

    private ProgressDialog mProgressDialog;

    /**
     * Must be set before execute, since the output stream is opened from it.
     */
    public String OutputFilePath;

    /**
     * Runs on the UI thread after the dialog is dismissed, only if the download succeeded.
     */
    public Runnable OnComplete;

    public DownloadDictionaryTask(Context context) {
        this.context = context;
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        try {
            String downloadUrl = arg0[0];

            System.out.println("Downloading");
            URL url = new URL(downloadUrl);
            // This connection is used only to read Content-Length; the data comes from a separate
            // url.openStream() request.
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            int fileLength = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            OutputStream output = new FileOutputStream(OutputFilePath);

            byte data[] = new byte[1024];
            // total is a long so total * 100 cannot overflow for large files; 512000 of 1024000
            // bytes reports 50.
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;

                output.write(data, 0, count);

                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                else
                    publishProgress(50);
            }

            publishProgress(100);
            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            // Any failure is logged and skips OnComplete; onPostExecute still runs.
            Log.e("Error: ", String.valueOf(e.getMessage()));
            return false;
        }
        return true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();
        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Releases the lock taken in onPreExecute; this runs on every path because doInBackground
        // never throws.
        mWakeLock.release();
        mProgressDialog.dismiss();

        if (result && OnComplete != null)
            OnComplete.run();
    }
}
