/*
 * Models one row of the "history" table, linked to a word by IdCuvant. Cuvant.AddToHistory deletes
 * that word's earlier rows and then fills IdCuvant and calls CreateNew. Ids are stored as strings
 * and parsed back with Integer.parseInt.
 */
package com.lantevo.medicalvocabulary.models;

import com.lantevo.medicalvocabulary.db.DataRow;
import com.lantevo.medicalvocabulary.db.DbObject;

public class HistoryItem extends DbObject {

    public HistoryItem() {
        super("history");
    }
    public HistoryItem(int id) {
        super("history", "" + id);
    }
    public HistoryItem(DataRow row) {
        super("history", row);
    }

    public int getId()
    {
        return Integer.parseInt(get("Id"));
    }
    public void setId(int value)
    {
        put("Id", String.valueOf(value));
    }

    public int getIdCuvant()
    {
        return Integer.parseInt(get("IdCuvant"));
    }
    public void setIdCuvant(int value)
    {
        put("IdCuvant", String.valueOf(value));
    }
}
