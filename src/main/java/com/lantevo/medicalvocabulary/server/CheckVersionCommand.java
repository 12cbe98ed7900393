/*
 * Fetches a version number from the server's checkVersion endpoint on a background thread and
 * hands it to a callback on the UI thread. doInBackground makes the blocking HTTP call and parses
 * the reply, recording any failure in the _error and _errorMessage fields. onPostExecute then
 * passes those fields to the events callback along with the result, so events must be set before
 * execute is called.
 */
package com.lantevo.medicalvocabulary.server;

import android.os.AsyncTask;
import android.util.Log;

import com.lantevo.medicalvocabulary.backend.Constants;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class CheckVersionCommand extends AsyncTask<Void,Void,Integer> {
    public interface GetVersionTaskResponse
    {
        public void onComplete(Integer version ,boolean isError,String ErrorMessage);
    }

    public GetVersionTaskResponse events ;
    @Override
    protected Integer doInBackground(Void... params) {
        Integer r;
        String path;

        try
        {
            OkHttpClient okHttpClient=new OkHttpClient();

            path = Constants.ServerUrl+"checkVersion";


            Request request=new Request.Builder().url(path).build();
            Response response=okHttpClient.newCall(request).execute();
            String content=response.body().string();

            Log.w("info","content="+content);

            JSONObject json=new JSONObject(content);
            // The reply must be a JSON object holding an integer field newCuvinteVersiune. A body
            // that is not an object, or that lacks the field, throws and takes the catch path.
            r=json.getInt("newCuvinteVersiune");
        }
        catch (Exception ex)
        {
            Log.e("EROARE",ex.getMessage(),ex);
            _error=true;
            _errorMessage=ex.getMessage();
            // -1 marks failure, so a caller can check either the isError flag or a negative
            // version.
            r=-1;
        }


        return r;

    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        events.onComplete(integer,_error,_errorMessage);
    }

    boolean _error=false;
    String _errorMessage="";
}
