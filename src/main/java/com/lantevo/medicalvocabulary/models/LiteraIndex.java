/*
 * Pairs a letter with an integer index, plus a highlight flag that starts false.
 */
package com.lantevo.medicalvocabulary.models;

public class LiteraIndex {
    public String Litera = "";
    public int Index = 0;
    public boolean Highlighted = false;

    public LiteraIndex(String litera, int index)
    {
        this.Litera = litera;
        this.Index = index;
    }
}
