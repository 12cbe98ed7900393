/*
 * Asks the user whether to buy the full version. Yes hands off to
 * MainActivity.Instance.PurchaseFullDictionary and then closes the dialog, while No only closes
 * it. MainActivity.Instance must already be set when Yes is tapped.
 */
package com.lantevo.medicalvocabulary.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lantevo.medicalvocabulary.MainActivity;
import com.lantevo.medicalvocabulary.R;

public class BuyFullDialog extends DialogFragment {

    Button BtnYes,BtnNo;


    public static void ShowMe(FragmentManager manager)
    {
        BuyFullDialog  dlg=new BuyFullDialog();
        Bundle args=new Bundle();
        dlg.setArguments(args);
        // The tag lets the fragment manager find this dialog; the argument bundle is empty.
        dlg.show(manager, "BuyFullDialog");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        getDialog().setTitle(R.string.buy_full_version_title);
        View view = inflater.inflate(R.layout.dialog_buy_full, container, false);

        BtnYes= (Button)view.findViewById(R.id.BtnYes);
        BtnNo= (Button)view.findViewById(R.id.BtnNo);

        BtnYes.setOnClickListener(on_BtnYes_clicked);
        BtnNo.setOnClickListener(on_BtnNo_clicked);


        return view;
    }

    View.OnClickListener on_BtnYes_clicked=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is dismissed after this call returns; the purchase flow itself lives in
            // MainActivity.
            MainActivity.Instance.PurchaseFullDictionary();
            BuyFullDialog.this.dismiss();
        }
    };

    View.OnClickListener on_BtnNo_clicked=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BuyFullDialog.this.dismiss();
        }
    };


}
