/*
 * Builds SQL against the cuvinte table, runs it through LocalDb.Instance and turns each returned
 * DataRow into a Cuvant. getToateCuvintele returns the bare words. The other three methods wrap
 * each word in a RandCuvantWrapper built with the given LocalSettings. getCuvinteSortatePeLitere
 * also adds letter headers between sorted words, while getIstoric and getFavorite join the history
 * and favorite tables, newest entry first.
 */
package com.lantevo.medicalvocabulary.helpers;

import android.util.Log;

import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.db.DataRow;
import com.lantevo.medicalvocabulary.db.LocalDb;
import com.lantevo.medicalvocabulary.models.Cuvant;
import com.lantevo.medicalvocabulary.models.RandCuvantWrapper;
import com.lantevo.medicalvocabulary.widgets.ToolbarWidget;

import java.util.ArrayList;
import java.util.List;

public class CuvinteHelper {
    public static List<Cuvant> getToateCuvintele(boolean gratuit) {
        List<Cuvant> rezultat = new ArrayList<Cuvant>();

        // The 1=1 condition lets each optional filter be appended as AND ... without checking
        // whether a WHERE clause is already present.
        String sql = " SELECT * FROM cuvinte WHERE 1=1 ";

        if (gratuit) {
            sql += " AND Gratuit='1' ";
        }

        sql += " ORDER BY LOWER(Limba1)";

        for (DataRow row : LocalDb.Instance.Query(sql).getRows()) {
            Cuvant cuvant = new Cuvant(row);

            rezultat.add(cuvant);
        }

        return rezultat;
    }

    /**
     * Returns one flat list for a sectioned view: header wrappers carry a lower-case letter and a
     * null word, word wrappers a null letter and the word; an empty searchString adds no text
     * filter.
     */
    public static List<RandCuvantWrapper> getCuvinteSortatePeLitere(LocalSettings localSettings, String searchString, ToolbarWidget.Limbi limbaCautare, boolean gratuit) {
        List<RandCuvantWrapper> rezultat = new ArrayList<RandCuvantWrapper>();

        String sql = " SELECT * FROM cuvinte WHERE 1=1 ";

        if (gratuit) {
            sql += " AND Gratuit='1' ";
        }

        if (!searchString.equals("")) {
            // single quotes are doubled so the term stays inside the SQL literal
            searchString = searchString.toLowerCase().replace("'", "''");

            // The search column follows limbaCautare while the sort order and header letters
            // follow the interface mode, so the two are chosen independently.
            if (limbaCautare == ToolbarWidget.Limbi.EN) {
                sql += " AND Limba1Search LIKE '%" + searchString + "%' ";
            } else {
                sql += " AND Limba2Search LIKE '%" + searchString + "%' ";
            }
        }

        if (localSettings.getModInterfata() == LocalSettings.ModInterfata.EnglezRoman) {
            sql +=" ORDER BY LOWER(Limba1)";
        } else {
            sql +=" ORDER BY LOWER(Limba2)";
        }

        // Starting from a space makes the first word open a section unless it begins with a space;
        // sorted words abces, acid, bacil give header a, abces, acid, header b, bacil.
        String currentLetter = " ";

        for (DataRow row : LocalDb.Instance.Query(sql).getRows()) {
            Cuvant cuvant = new Cuvant(row);

            Log.w("info", "limba 1 = " + cuvant.getLimba1());

            String letter;

            if (localSettings.getModInterfata() == LocalSettings.ModInterfata.EnglezRoman) {
                // substring(0, 1) needs a non-empty value in the chosen column, otherwise it
                // throws.
                letter = cuvant.getLimba1().substring(0, 1).toLowerCase();
            } else {
                letter = cuvant.getLimba2().substring(0, 1).toLowerCase();
            }

            // a header row is inserted whenever the first letter changes
            if (!currentLetter.equals(letter)) {
                currentLetter = letter;

                RandCuvantWrapper wrapper = new RandCuvantWrapper(localSettings, letter, null);

                rezultat.add(wrapper);
            }

            RandCuvantWrapper wr = new RandCuvantWrapper(localSettings, null, cuvant);

            rezultat.add(wr);
        }

        return rezultat;
    }

    public static List<RandCuvantWrapper> getIstoric(LocalSettings localSettings) {
        List<RandCuvantWrapper> rezultat = new ArrayList<RandCuvantWrapper>();

        // Each history row yields one entry, so a word recorded several times appears several
        // times; h.Id DESC puts the newest first and at most 500 are read.
        for (DataRow row : LocalDb.Instance.Query("SELECT c.* FROM cuvinte c, history as h WHERE h.IdCuvant=c.Id  ORDER BY h.Id DESC LIMIT 500").getRows()) {
            Cuvant cuvant = new Cuvant(row);

            RandCuvantWrapper w = new RandCuvantWrapper(localSettings, null, cuvant);

            rezultat.add(w);

        }

        return rezultat;
    }

    public static List<RandCuvantWrapper> getFavorite(LocalSettings localSettings) {
        List<RandCuvantWrapper> rezultat = new ArrayList<RandCuvantWrapper>();

        String sql = "SELECT c.* FROM cuvinte c, favorite as f WHERE f.IdCuvant=c.Id ORDER BY f.Id DESC LIMIT 500";

        Log.w("info", "sql->" + sql);

        for (DataRow row : LocalDb.Instance.Query(sql).getRows()) {
            Cuvant cuvant = new Cuvant(row);

            RandCuvantWrapper w = new RandCuvantWrapper(localSettings, null, cuvant);

            rezultat.add(w);

        }

        return rezultat;
    }
}
