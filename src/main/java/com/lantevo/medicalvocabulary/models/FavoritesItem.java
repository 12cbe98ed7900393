/*
 * Models one row of the "favorite" table, linked to a word by IdCuvant. Cuvant.AddToFavorite fills
 * IdCuvant and calls CreateNew, while isFavorite and RemoveFromFavorite query the table by that
 * column directly. Both ids are stored as strings and read back with Integer.parseInt.
 */
package com.lantevo.medicalvocabulary.models;

import com.lantevo.medicalvocabulary.db.DataRow;
import com.lantevo.medicalvocabulary.db.DbObject;

public class FavoritesItem extends DbObject {

    public FavoritesItem() {
        super("favorite");
    }
    public FavoritesItem(int id) {
        super("favorite", "" + id);
    }
    public FavoritesItem(DataRow row) {
        super("favorite", row);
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
