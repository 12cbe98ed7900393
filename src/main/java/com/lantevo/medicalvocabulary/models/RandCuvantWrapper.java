/*
 * Represents one row of a word list, which is either a letter header when cuvant is null or a
 * word, and fills a row view to match. prepareCell looks up six child views by id and clears the
 * three labels. It then shows the letter label and the line view for a header, or the two word
 * labels with line1 and line2 for a word. The order of the two languages follows the LocalSettings
 * interface mode.
 */
package com.lantevo.medicalvocabulary.models;

import android.view.View;
import android.widget.TextView;

import com.lantevo.medicalvocabulary.R;
import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.helpers.StringHelper;

public class RandCuvantWrapper {
    public Cuvant cuvant;
    public String litera;
    LocalSettings settings;

    public RandCuvantWrapper(LocalSettings settings, String litera, Cuvant cuvant){
        this.cuvant = cuvant;
        this.litera = litera;
        this.settings = settings;
    }

    /**
     * A null cuvant marks a letter header row, and litera is then the text shown.
     */
    public boolean isLetter()
    {
        return cuvant == null;
    }

    public void prepareCell(View v)
    {
        TextView limba1 = (TextView)v.findViewById(R.id.LblLimba1);
        TextView lblLimba2 = (TextView)v.findViewById(R.id.LblLimba2);
        View line = v.findViewById(R.id.line);
        TextView lblLitera = (TextView)v.findViewById(R.id.LblLitera);
        View line1 = v.findViewById(R.id.line1);
        View line2 = v.findViewById(R.id.line2);

        // Each branch fills only the labels it uses, so clearing all three first keeps earlier
        // text off the others.
        limba1.setText("");
        lblLimba2.setText("");
        lblLitera.setText("");

        if(this.isLetter()) {
            // The letter is shown in upper case, for example "a" becomes "A".
            lblLitera.setText(litera.toUpperCase());
            lblLitera.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        else
        {
            // EnglezRoman puts Limba1 in the LblLimba1 label and any other mode swaps the two;
            // each text gets its first letter capitalized.
            if(settings.getModInterfata().equals(LocalSettings.ModInterfata.EnglezRoman) )
            {
                limba1.setText(StringHelper.capitalizeFirstLetter(cuvant.getLimba1()));
                lblLimba2.setText(StringHelper.capitalizeFirstLetter(cuvant.getLimba2()));
            }
            else
            {
                limba1.setText(StringHelper.capitalizeFirstLetter(cuvant.getLimba2()));
                lblLimba2.setText(StringHelper.capitalizeFirstLetter(cuvant.getLimba1()));
            }

            line.setVisibility(View.GONE);

            lblLitera.setVisibility(View.GONE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
    }
}
