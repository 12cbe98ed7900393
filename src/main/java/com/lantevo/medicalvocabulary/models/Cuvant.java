/*
 * Models one vocabulary entry as a DbObject over the "cuvinte" table, holding two language texts,
 * their audio paths, a flag stored as "1" or "0" and diacritic-free search copies of both texts.
 * An entry can be built empty, by id, from a DataRow or from an XML element, and every accessor
 * reads or writes a string field through get and put. The other methods use the entry's Id to run
 * SQL through LocalDb.Instance against the history, favorite and traduceri tables.
 * getRanduriTraduceri turns each Traducere into two display rows, ordered by the interface mode in
 * LocalSettings.
 */
package com.lantevo.medicalvocabulary.models;

import android.util.Log;

import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.db.DataRow;
import com.lantevo.medicalvocabulary.db.DbObject;
import com.lantevo.medicalvocabulary.db.LocalDb;
import com.lantevo.medicalvocabulary.helpers.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Cuvant  extends DbObject {

    public Cuvant() {
        super("cuvinte");
    }
    public Cuvant(int id) {
        super("cuvinte", "" + id);
    }
    public Cuvant(DataRow row) {
        super("cuvinte", row);
    }
    /**
     * Reads the first Limba1, Limba2, Mp3Limba1, Mp3Limba2 and Gratuit elements, in that order. A
     * missing element or an empty one throws inside the try and is logged, which leaves the fields
     * set so far and the rest unset.
     */
    public Cuvant(Element element) {
        super("cuvinte");
        try {
            NodeList limba1 = element.getElementsByTagName("Limba1");
            NodeList limba2 = element.getElementsByTagName("Limba2");
            NodeList mplimba1 = element.getElementsByTagName("Mp3Limba1");
            NodeList mplimba2 = element.getElementsByTagName("Mp3Limba2");
            NodeList gratis = element.getElementsByTagName("Gratuit");

            setLimba1(limba1.item(0).getFirstChild().getNodeValue().trim());
            setLimba2(limba2.item(0).getFirstChild().getNodeValue().trim());
            setMp3Limba1(mplimba1.item(0).getFirstChild().getNodeValue().trim());
            setMp3Limba2(mplimba2.item(0).getFirstChild().getNodeValue().trim());
            // Only the exact trimmed text "1" makes the flag true; "0", "true" or anything else
            // gives false.
            setGratuit(gratis.item(0).getFirstChild().getNodeValue().trim().equals("1"));

            // Runs after both texts are set because the search copies are derived from them; later
            // setLimba1 or setLimba2 calls do not refresh these copies.
            setLimba1Search(StringHelper.removeDiacritice(getLimba1()));
            setLimba2Search(StringHelper.removeDiacritice(getLimba2()));

        } catch (Exception ex) {
            Log.e("EROARE", ex.getMessage(), ex);
        }
    }

    /**
     * Finds this entry in the list by comparing Id values and returns the element after it, or
     * null when it is the last one.
     */
    public Cuvant getNextCuvant(List<Cuvant> cuvinte)
    {
        int currentIndex = -1;
        for(int i = 0; i < cuvinte.size(); i++)
        {
            if(cuvinte.get(i).getId() == getId())
            {
                currentIndex = i;
                break;
            }
        }

        // When the Id is not in the list the index stays -1 and becomes 0 here, so the first
        // element is returned, or null for an empty list; a match at index 2 of 5 returns index 3.
        if(++currentIndex < cuvinte.size())
            return cuvinte.get(currentIndex);
        return null;
    }

    public Cuvant getPrevCuvant(List<Cuvant> cuvinte)
    {
        int currentIndex = -1;
        for(int i = 0; i < cuvinte.size(); i++)
        {
            if(cuvinte.get(i).getId() == getId())
            {
                currentIndex = i;
                break;
            }
        }
        // A match at index 0 gives null, and so does no match, because -1 becomes -2; a match at
        // index 3 returns index 2.
        if(--currentIndex >= 0)
            return cuvinte.get(currentIndex);
        return null;
    }

    public int getId()
    {
        // Integer.parseInt throws NumberFormatException unless the stored Id text is a decimal
        // integer. The XML constructor sets no Id, so such an entry needs setId before any method
        // here that calls getId.
        return Integer.parseInt(get("Id"));
    }
    public void setId(int value)
    {
        put("Id", String.valueOf(value));
    }

    public String getLimba1()
    {
        return get("Limba1");
    }
    public void setLimba1(String value)
    {
        put("Limba1", value);
    }

    public String getMp3Limba1()
    {
        return get("Mp3Limba1");
    }
    public void setMp3Limba1(String value)
    {
        put("Mp3Limba1", value);
    }

    public String getLimba2()
    {
        return get("Limba2");
    }
    public void setLimba2(String value)
    {
        put("Limba2", value);
    }

    public String getMp3Limba2()
    {
        return get("Mp3Limba2");
    }
    public void setMp3Limba2(String value)
    {
        put("Mp3Limba2", value);
    }

    public boolean getGratuit()
    {
        return get("Gratuit").equals("1");
    }
    public void setGratuit(boolean value)
    {
        put("Gratuit", value ? "1" : "0");
    }

    public String getLimba1Search()
    {
        return get("Limba1Search");
    }
    public void setLimba1Search(String value)
    {
        put("Limba1Search", value);
    }

    public String getLimba2Search()
    {
        return get("Limba2Search");
    }
    public void setLimba2Search(String value)
    {
        put("Limba2Search", value);
    }

    public void AddToHistory()
    {
        // Deletes any earlier history row for this word first, so the table keeps one row per word
        // and viewing the word again replaces that row with a new one.
        String sql = "DELETE FROM history WHERE IdCuvant=" + getId();
        LocalDb.Instance.NonQuery(sql);

        HistoryItem item = new HistoryItem();
        item.setIdCuvant(getId());
        item.CreateNew();
    }

    public boolean isFavorite()
    {
        String sql = "SELECT * FROM favorite WHERE IdCuvant=" + getId();
        List<DataRow> rows = LocalDb.Instance.Query(sql).getRows();
        // True when at least one favorite row references this word.
        return rows.size() > 0;
    }

    public void RemoveFromFavorite()
    {
        String sql = "DELETE FROM favorite WHERE IdCuvant=" + getId();
        LocalDb.Instance.NonQuery(sql);
    }

    public void AddToFavorite()
    {
        // Adds one favorite row per call; RemoveFromFavorite deletes every favorite row with this
        // IdCuvant, however many there are.
        FavoritesItem item = new FavoritesItem();
        item.setIdCuvant(getId());
        item.CreateNew();
    }

    public List<Traducere> getTraduceri()
    {
        List<Traducere> traduceri = new ArrayList<>();
        // The query has no ORDER BY, so translations come back in whatever order the database
        // returns them.
        String sql = "SELECT * FROM traduceri WHERE IdCuvant=" + getId();
        List<DataRow> rows = LocalDb.Instance.Query(sql).getRows();
        for(DataRow row: rows)
        {
            traduceri.add(new Traducere(row));
        }
        return traduceri;
    }

    /**
     * Produces two rows per translation, so n translations give 2n rows, and each row carries one
     * language's HTML with its matching audio path.
     */
    public List<RandTraducereWrapper> getRanduriTraduceri(LocalSettings settings)
    {
        List<RandTraducereWrapper> result = new ArrayList<>();
        List<Traducere> traduceri = getTraduceri();
        for(Traducere trad : traduceri)
        {
            RandTraducereWrapper wrapperLimba1 = new RandTraducereWrapper(trad.getLimba1AsHtml(settings), trad.getMp3IntelesLimba1());
            RandTraducereWrapper wrapperLimba2 = new RandTraducereWrapper(trad.getLimba2AsHtml(settings), trad.getMp3IntelesLimba2());

            // In EnglezRoman mode each pair is Limba1 then Limba2, and any other mode reverses the
            // pair, the same column order RandCuvantWrapper uses.
            if(settings.getModInterfata() == LocalSettings.ModInterfata.EnglezRoman)
            {
                result.add(wrapperLimba1);
                result.add(wrapperLimba2);
            }
            else
            {
                result.add(wrapperLimba2);
                result.add(wrapperLimba1);
            }
        }
        return result;
    }
}
