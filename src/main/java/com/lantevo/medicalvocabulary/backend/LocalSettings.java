/*
 * Reads and writes the app's persistent settings in the private "settings" SharedPreferences file.
 * Each getter supplies a default for a fresh install, such as not full, not rated, version 0 and
 * English-Romanian mode. Each setter uses apply(), so later reads in the same process see the new
 * value at once while the disk write happens in the background.
 */
package com.lantevo.medicalvocabulary.backend;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class LocalSettings {
    public enum ModInterfata
    {
        EnglezRoman,
        RomanEnglez
    }

    SharedPreferences prefs;

    public LocalSettings(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public ModInterfata getModInterfata()
    {
        // valueOf throws IllegalArgumentException if the stored text is not one of the two
        // constant names.
        return ModInterfata.valueOf(prefs.getString("ModInterfata", ModInterfata.EnglezRoman.name()));
    }
    public void setModInterfata(ModInterfata value)
    {
        prefs.edit().putString("ModInterfata", value.name()).apply();
    }

    public boolean IsFullVersion()
    {
        return prefs.getBoolean("FullVersion", false);
    }
    public void SetFullVersion(boolean value)
    {
        prefs.edit().putBoolean("FullVersion", value).apply();
    }

    public boolean IsFirstDownloadCompleted()
    {
        return prefs.getBoolean("FirstDownloadCompleted", false);
    }
    public void SetFirstDownloadCompleted(boolean value)
    {
        prefs.edit().putBoolean("FirstDownloadCompleted", value).apply();
    }

    public int getVersion()
    {
        // 0 means that no dictionary version has been stored yet. The tests compare this value
        // with the server's newCuvinteVersiune.
        return prefs.getInt("Version", 0);
    }
    public void setVersion(int value)
    {
        prefs.edit().putInt("Version", value).apply();
    }

    public boolean IsRated()
    {
        return prefs.getBoolean("Rated", false);
    }
    public void SetRated(boolean value)
    {
        prefs.edit().putBoolean("Rated", value).apply();
    }
}
