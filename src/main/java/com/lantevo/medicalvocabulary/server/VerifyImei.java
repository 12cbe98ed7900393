/*
 * Asks the server's verify_imei endpoint whether the current device identifier is known and
 * reports a yes/no answer to a callback. It builds the same payload as SaveImeiCommand: ANDROID_ID
 * passed through StringHelper.sha512Encrypt, stored in a JSON object under Imei, and posted as the
 * multipart form field data. doInBackground returns the verdict and records failures in _error and
 * _errorMessage. onPostExecute hands all three to events, which must be set before execute.
 */
package com.lantevo.medicalvocabulary.server;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.lantevo.medicalvocabulary.backend.Constants;
import com.lantevo.medicalvocabulary.helpers.StringHelper;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class VerifyImei extends AsyncTask<Void,Void,Boolean> {
    public interface VerifyImeiResponse
    {
        public void onComplete(boolean r,boolean isError,String errorMessage);
    }

    public VerifyImeiResponse events;

    /**
     * The context supplies the content resolver used to read ANDROID_ID in the background step.
     */
    public VerifyImei(Context ctx)
    {
        this.ctx=ctx;
    }
    Context ctx;
    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean r;

        try
        {
            OkHttpClient okHttpClient=new OkHttpClient();
            String path = Constants.ServerUrl+"verify_imei";
            String imei;

            imei=Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            imei= StringHelper.sha512Encrypt(imei);

            JSONObject jsonData=new JSONObject();
            jsonData.put("Imei",imei);

            RequestBody requestBody=new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("data",jsonData.toString())
                    .build();

            Request request=new Request.Builder()
                    .url(path)
                    .post(requestBody)
                    .build();

            Log.w("info","TRIMIT LA VERIFICARE IMEI: "+jsonData.toString());

            Response response=okHttpClient.newCall(request).execute();
            String content=response.body().string();
            Log.w("info","RASPUNS: "+content);

            // Only a body that is exactly the string 1 counts as verified. Any other text,
            // including 1 followed by a newline or spaces, yields false without setting the error
            // flag.
            r=content.equals("1");
        }
        catch (Exception ex)
        {
            Log.e("EROARE",ex.getMessage(),ex);
            _error=true;
            _errorMessage=ex.getMessage();
            // A failure also yields false, so callers must read isError to tell "not verified"
            // apart from "could not check".
            r=false;
        }

        return  r;

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        events.onComplete(aBoolean,_error,_errorMessage);
    }

    boolean _error=false;
    String _errorMessage="";
}
