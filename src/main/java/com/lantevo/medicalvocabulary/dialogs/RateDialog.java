/*
 * Offers to rate the app in a title-less dialog with a transparent window background. Rate records
 * in LocalSettings that the user has rated, opens Constants.RateUrl through MainActivity.Instance
 * and closes the dialog; Not now closes it without touching settings.
 */
package com.lantevo.medicalvocabulary.dialogs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.lantevo.medicalvocabulary.MainActivity;
import com.lantevo.medicalvocabulary.R;
import com.lantevo.medicalvocabulary.backend.Constants;
import com.lantevo.medicalvocabulary.backend.LocalSettings;

public class RateDialog extends DialogFragment {
    Button BtnNotNow, BtnRate;
    LocalSettings settings;


    public static void ShowMe(FragmentManager manager)
    {
        RateDialog  dlg=new RateDialog();
        Bundle args=new Bundle();
         dlg.setArguments(args);
        dlg.show(manager, "RateDialog");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window features must be requested before the dialog's content is set, which is why this
        // runs at the start of onCreateView; the transparent drawable replaces the window's
        // default background.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        settings=new LocalSettings(getContext());
        View view = inflater.inflate(R.layout.dialog_rate, container, false);
        BtnNotNow= (Button)view.findViewById(R.id.BtnNotNow);
        BtnRate= (Button)view.findViewById(R.id.BtnRate);

        BtnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateDialog.this.dismiss();
            }
        });
        BtnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rated flag is saved before the link is opened and before the dialog is
                // dismissed.
                settings.SetRated(true);
                open_url(Constants.RateUrl);
                RateDialog.this.dismiss();
            }
        });



        return view;
    }

    void open_url(String url){
        // ACTION_VIEW with the parsed URL lets the system pick an app that handles it; starting it
        // from MainActivity.Instance requires that activity to exist.
        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        MainActivity.Instance.startActivity(openUrlIntent);
    }
}
