/*
 * Runs the dictionary update as a blocking, non-cancelable dialog. A DownloadTask fetches a zip,
 * and then a background task unzips it into the dictionary folder, empties the traduceri and
 * cuvinte tables, and parses each XML file into Cuvant rows with their Traducere rows. Progress
 * from both stages drives one progress bar. Only a fully successful install records the first
 * download and the new server version in LocalSettings. On success or failure, closeDialog
 * dismisses the dialog and runs the callback given to ShowMe.
 */
package com.lantevo.medicalvocabulary.dialogs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantevo.medicalvocabulary.R;
import com.lantevo.medicalvocabulary.backend.Constants;
import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.db.LocalDb;
import com.lantevo.medicalvocabulary.helpers.ZipHelper;
import com.lantevo.medicalvocabulary.models.Cuvant;
import com.lantevo.medicalvocabulary.models.Traducere;
import com.lantevo.medicalvocabulary.server.DownloadTask;

import java.io.File;
import java.io.FileReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DownloadDialog extends DialogFragment {
    /**
     * Static and shared by all instances: each ShowMe call replaces it, and closeDialog runs
     * whichever callback was stored last.
     */
    static Runnable onComplete;
    TextView LblTitlu;
    ProgressBar progressBar;
    LocalSettings settings;
    /**
     * Version number passed in through the arguments; it is written to settings only after a
     * successful install.
     */
    int newVersionOnServer=-1;



    /**
     * The version travels in the argument bundle, while the callback is kept in the static field.
     */
    public static void ShowMe(FragmentManager manager, int newVersionOnServer,Runnable onComplete)
    {
        DownloadDialog.onComplete =onComplete;
        DownloadDialog  dlg=new DownloadDialog();
        Bundle args=new Bundle();
        args.putInt("newVersionOnServer", newVersionOnServer);
        dlg.setArguments(args);


        dlg.show(manager, "DownloadDialog");
    }


    public DownloadDialog() {}



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_download, container, false);
        getDialog().setTitle("Please wait...");
        // The user cannot back out, so the dialog stays until closeDialog runs.
        getDialog().setCancelable(false);
        settings=new LocalSettings(getContext());
        newVersionOnServer=getArguments().getInt("newVersionOnServer");

        LblTitlu = (TextView) view.findViewById(R.id.LblTitlu);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Starts the download only after the views exist, because the callbacks write to LblTitlu
        // and progressBar.
        on_init();
        return view;
    }

    void on_init(){
        DownloadTask dt = new DownloadTask();
        dt.events=new DownloadTask.DownloadTaskResponse() {
            @Override
            public void onProgressUpdate(Integer val) {
                progressBar.setProgress(val);

            }

            @Override
            public void onComplete(File result, boolean isError, String Error) {
                //a failed download installs nothing and leaves the version as it was
                if (isError) {
                    closeDialog();
                    return;
                }
                //unzip file to folder
                extractAndInsertInDB(result);
            }

            @Override
            public void onProgressStart() {
                LblTitlu.setText("Downloading dictionary...");
                progressBar.setProgress(0);
            }
        };
        // On success, onComplete passes the downloaded file to extractAndInsertInDB, which starts
        // the second stage.
        dt.execute();
    }

    void extractAndInsertInDB(File zip){
        // The second stage runs on a background thread: file and database work happen in
        // doInBackground, and only onPreExecute, onProgressUpdate and onPostExecute touch the
        // views.
        new AsyncTask<File,Integer,Boolean>(){


            @Override
            protected Boolean doInBackground(File... files) {
                File zipFile=files[0];
                File folder=Constants.GetDictionaryUnzipPath();
                int progress=0;
                try {

                    //delete old unzipped xml's
                    for(File f:folder.listFiles())f.delete();

                    //unzip new dictionary into folder
                    ZipHelper.unzip(zipFile,folder);

                    //the server sends the whole dictionary: it replaces the old words
                    LocalDb.Instance.NonQuery("DELETE FROM traduceri");
                    LocalDb.Instance.NonQuery("DELETE FROM cuvinte");

                    File[] xmlFiles=folder.listFiles();

                    //parse each xml file and insert into database as you go
                    for(int i=0;i<xmlFiles.length;i++){
                        File file=xmlFiles[i];
                        parseXmlAndInsertInDb(file);

                        // Progress is published after each file; with 4 files it goes 0, 25, 50,
                        // 75, and the 100 published after the loop marks the end.
                        progress=(int)(100.0*i/xmlFiles.length);
                        publishProgress(progress);
                    }
                    publishProgress(100);

                } catch (Exception ex) {
                    Log.e("EROARE", ex.getMessage(), ex);
                    return false;
                }


                return true;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

                Log.w("info", "progress: " + values[0]);
                progressBar.setProgress(values[0]);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shows the bar full as the download finishes; decompression then moves it to the
                // first value it publishes.
                progressBar.setProgress(100);
                LblTitlu.setText("Decompressing...");
            }

            @Override
            protected void onPostExecute(Boolean installed) {
                super.onPostExecute(installed);
                //only a complete install counts, so a failed one is downloaded again next time
                if (installed) {
                    settings.SetFirstDownloadCompleted(true);
                    settings.setVersion(newVersionOnServer);
                }
                // Runs on both outcomes, so the callback always follows the dialog's dismissal.
                closeDialog();
            }
        }.execute(zip);
    }

    /**
     * Builds one Cuvant for each cuvant element and one Traducere for each traducere element
     * inside that element's first traduceri child, inserting each row as it goes. A cuvant element
     * with no traduceri child yields null from item(0), and the resulting exception is rethrown
     * below, which fails the whole install.
     */
    void parseXmlAndInsertInDb(File xmlFile) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            dbf.setIgnoringElementContentWhitespace(true);
            // downloaded content: do not expand entity references
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            FileReader reader = new FileReader(xmlFile);
            is.setCharacterStream(reader);
            Document doc = db.parse(is);

            Element docEle=doc.getDocumentElement();
            NodeList cuvinte = docEle.getElementsByTagName("cuvant");

            int nCuvinte=cuvinte.getLength();
            for(int i=0;i<nCuvinte;i++){
                Element xmlCuvant=(Element)cuvinte.item(i);
                Cuvant cuvant=new Cuvant(xmlCuvant);
                Log.w("info",cuvant.getLimba1());
                // CreateNew inserts the row and, as in DbObject, stores the new row id, which the
                // Traducere rows below take as their IdCuvant; it must therefore run before them.
                cuvant.CreateNew();

                Element traduceri=(Element)xmlCuvant.getElementsByTagName("traduceri").item(0);
                NodeList xmlTraduceri=traduceri.getElementsByTagName("traducere");

                int nTraduceri=xmlTraduceri.getLength();


                for(int j=0;j<nTraduceri;j++){
                    Element xmlTraducere=(Element)xmlTraduceri.item(j);
                    Traducere traducere=new Traducere(xmlTraducere);
                    traducere.setIdCuvant(cuvant.getId());
                    traducere.CreateNew();
                }
            }

            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EROARE", e.getMessage(), e);
            // Rethrown after logging so that doInBackground sees the failure and reports false.
            throw e;
        }
    }

    void closeDialog(){
        this.dismiss();
        // The dialog is dismissed first, then the callback from ShowMe runs; on a download error
        // this point is reached without any unzip or install.
        onComplete.run();
    }
}
