/*
 * Models one meaning of a word as a DbObject over the "traduceri" table, linked to its word by
 * IdCuvant, with a text and an audio path for each of two languages. Rows come from the database,
 * by id or from an XML element, and every field is a string read and written through get and put.
 * getLimba1AsHtml and getLimba2AsHtml wrap a text in a small HTML page whose bracketed parts are
 * bold and colored. The LocalSettings interface mode decides which language gets green and which
 * gets blue. Cuvant.getRanduriTraduceri pairs these pages with the audio paths.
 */
package com.lantevo.medicalvocabulary.models;

import android.util.Log;

import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.db.DataRow;
import com.lantevo.medicalvocabulary.db.DbObject;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Traducere extends DbObject {

    /**
     * CSS hex colors for the bracketed highlights; they are public and non-final, so any code can
     * change them for all HTML built later.
     */
    public static String GreenColor = "#357704";
    public static String BlueColor = "#00349C";

    public Traducere() {
        super("traduceri");
    }
    public Traducere(int id) {
        super("traduceri", "" + id);
    }
    public Traducere(DataRow row) {
        super("traduceri", row);
    }
    /**
     * The tag names here are lower case, unlike in Cuvant, and XML tag matching is case-sensitive.
     * A missing or empty element throws, is logged and leaves the later fields unset, and IdCuvant
     * is not read from the element.
     */
    public Traducere(Element element) {
        super("traduceri");
        try {
            NodeList limba1 = element.getElementsByTagName("limba1");
            NodeList limba2 = element.getElementsByTagName("limba2");
            NodeList mplimba1 = element.getElementsByTagName("mp3limba1");
            NodeList mplimba2 = element.getElementsByTagName("mp3limba2");

            setIntelesLimba1(limba1.item(0).getFirstChild().getNodeValue().trim());
            setIntelesLimba2(limba2.item(0).getFirstChild().getNodeValue().trim());
            setMp3IntelesLimba1(mplimba1.item(0).getFirstChild().getNodeValue().trim());
            setMp3IntelesLimba2(mplimba2.item(0).getFirstChild().getNodeValue().trim());
        } catch (Exception ex) {
            Log.e("EROARE", ex.getMessage(), ex);
        }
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

    public String getIntelesLimba1()
    {
        return get("IntelesLimba1");
    }
    public void setIntelesLimba1(String value)
    {
        put("IntelesLimba1", value);
    }

    public String getMp3IntelesLimba1()
    {
        return get("Mp3IntelesLimba1");
    }
    public void setMp3IntelesLimba1(String value)
    {
        put("Mp3IntelesLimba1", value);
    }

    public String getIntelesLimba2()
    {
        return get("IntelesLimba2");
    }
    public void setIntelesLimba2(String value)
    {
        put("IntelesLimba2", value);
    }

    public String getMp3IntelesLimba2()
    {
        return get("Mp3IntelesLimba2");
    }
    public void setMp3IntelesLimba2(String value)
    {
        put("Mp3IntelesLimba2", value);
    }

    /**
     * Turns each opening bracket into a strong element styled with the given color and each
     * closing bracket into its end, then wraps the text in a page with justified text and 5px
     * vertical padding. For example "a [b] c" with GreenColor becomes a, then b bold in #357704,
     * then c.
     */
    private String getHtml(String text, String colorString)
    {
        // replaceAll takes a regex, so the bracket is escaped; the color goes into the replacement
        // string, where a dollar sign or backslash would be treated specially.
        text = text.replaceAll("\\[", "<strong style='color:" + colorString+ "'>");
        text = text.replaceAll("\\]", "</strong>");

        String style = "body, html{ padding:5px 0px; margin:0px; text-align: justify; text-justify: inter-word; }";

        return  "<html><head><style>" + style + "</style></head><body>" + text + "</body></html>";
    }

    /**
     * Green in EnglezRoman mode and blue otherwise, so whichever language getRanduriTraduceri
     * lists first is green.
     */
    public String getLimba1AsHtml(LocalSettings settings)
    {
        return getHtml(getIntelesLimba1(), settings.getModInterfata() == LocalSettings.ModInterfata.EnglezRoman ? GreenColor : BlueColor);
    }

    /**
     * Mirrors getLimba1AsHtml: blue in EnglezRoman mode and green otherwise.
     */
    public String getLimba2AsHtml(LocalSettings settings)
    {
        return getHtml(getIntelesLimba2(), settings.getModInterfata() == LocalSettings.ModInterfata.EnglezRoman ? BlueColor : GreenColor);
    }
}
