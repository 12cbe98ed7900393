/*
 * Downloads the dictionary file from the server's get_dictionary endpoint on a background thread
 * and streams it into the file from
 * Constants.GetDictionaryDownloadPathForFile(Constants.FileName), reporting percent progress as it
 * goes. onPreExecute, onProgressUpdate and onPostExecute all forward to the events callback on the
 * UI thread, so events must be set before execute. The outcome is kept in the isError,
 * errorMessage and downloadedFile fields, which doInBackground writes and onPostExecute reads.
 */
package com.lantevo.medicalvocabulary.server;

import android.os.AsyncTask;
import android.util.Log;

import com.lantevo.medicalvocabulary.backend.Constants;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DownloadTask extends AsyncTask<Void, Integer, Void> {
    public interface DownloadTaskResponse {

        public void onProgressUpdate(Integer values);

        public void onProgressStart();

        public void onComplete(File downloadedFile, boolean isError, String errorMessage);
    }

    public DownloadTaskResponse events;

    @Override
    protected Void doInBackground(Void... params) {
        String url;

        url = Constants.ServerUrl + "get_dictionary";
        try {
            Log.w("info", "url=" + url);

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = okHttpClient.newCall(request).execute();
            // A non-2xx reply is turned into an exception so it follows the same error path as a
            // network failure, with a message such as "HTTP 404".
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();

            long contentLength = body.contentLength();
            BufferedSource source = body.source();

            File dataFile=null;
            BufferedSink sink;

            Log.i("INFO","Path-ul de download este :"+Constants.GetDictionaryDownloadPath());
            dataFile=Constants.GetDictionaryDownloadPathForFile(Constants.FileName);
            sink=Okio.buffer(Okio.sink(dataFile));



            // The source reads straight into the sink's own buffer, which avoids a second copy.
            // Each emit then pushes the finished bytes to the file, so memory use does not grow
            // with the size of the download.
            Buffer sinkBuffer = sink.buffer();

            long totalBytesRead = 0;
            int bufferSize = 8 * 1024;
            // Each pass reads up to 8 KB, and read returns -1 at the end of the stream.
            for (long bytesRead; (bytesRead = source.read(sinkBuffer, bufferSize)) != -1; ) {
                sink.emit();
                totalBytesRead += bytesRead;
                //a length of -1 means the server did not send one
                if (contentLength > 0) {
                    // The multiplication comes before the division so integer math keeps its
                    // precision. For example, 300,000 of 1,200,000 bytes gives 30,000,000 /
                    // 1,200,000 = 25. The product is a long, so large files do not overflow.
                    int progress = (int) ((totalBytesRead * 100) / contentLength);
                    publishProgress(progress);
                }
            }
            sink.flush();
            sink.close();
            source.close();

            // downloadedFile is set only after the file is fully written and closed, so after a
            // failure it stays null.
            downloadedFile=dataFile;

            isError=false;
            errorMessage="";
        } catch (Exception ex) {
            Log.e("EROARE", ex.getMessage(), ex);
            isError=true;
            errorMessage=ex.getMessage();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        events.onComplete(downloadedFile,isError,errorMessage);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        events.onProgressStart();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        events.onProgressUpdate(values[0]);
    }

    /**
     * Each task instance gets its own client, created together with the object.
     */
    OkHttpClient okHttpClient = new OkHttpClient();

    boolean isError=false;
    String errorMessage="";
    File downloadedFile;
}
