/*
 * Sends a device identifier to the server's save_imei endpoint on a background thread and reports
 * success or failure to a callback. The identifier is the Settings.Secure ANDROID_ID passed
 * through StringHelper.sha512Encrypt, placed in a JSON object under Imei, and sent as the
 * multipart form field data. The server's reply is only logged. Exceptions are recorded in _error
 * and _errorMessage, and onPostExecute forwards them to events, which must be set before execute.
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

public class SaveImeiCommand extends AsyncTask<Void,Void,Void> {
    public interface SaveImeiResponse
    {
        public void onComplete(boolean isError,String errorMessage);
    }

    /**
     * The context is kept so the background step can use its content resolver to read ANDROID_ID.
     */
    public SaveImeiCommand(Context ctx)
    {
        this.ctx=ctx;
    }

    Context ctx;

    public SaveImeiResponse events;

    @Override
    protected Void doInBackground(Void... params) {


        try
        {
            OkHttpClient okHttpClient=new OkHttpClient();
            String path = Constants.ServerUrl+"save_imei";
            String imei;

            imei=Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            imei= StringHelper.sha512Encrypt(imei);

            JSONObject jsonData=new JSONObject();
            jsonData.put("Imei",imei);

            // The JSON travels as the text of a single form part named data rather than as a JSON
            // request body.
            RequestBody requestBody=new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("data",jsonData.toString())
                    .build();

            Request request=new Request.Builder()
                    .url(path)
                    .post(requestBody)
                    .build();

            Log.w("info","SALVEZ IMEI: "+imei);

            Response response=okHttpClient.newCall(request).execute();
            // Any HTTP status counts as success here, because only an exception sets _error.
            String content=response.body().string();

            Log.w("Info","result="+content);
        }
        catch (Exception ex)
        {
            Log.e("EROARE",ex.getMessage(),ex);
            _error=true;
            _errorMessage=ex.getMessage();
        }


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        events.onComplete(_error,_errorMessage);
    }

    boolean _error=false;
    String _errorMessage="";
}
