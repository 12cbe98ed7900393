package com.lantevo.medicalvocabulary.backend;

import com.lantevo.medicalvocabulary.MainActivity;
import com.lantevo.medicalvocabulary.R;

import java.io.File;

public class Constants {
    /**
     * The dictionary server's base address, ending in "/". A setting: it points at this machine.
     */
    public static String ServerUrl = "http://localhost:8080/";

    public static String FileName = "dictionary.zip";

    public static String RateUrl = "https://play.google.com/store/apps/details?id=" + R.class.getPackage().getName();

    public static String RecruitingUrl = "http://www.recruiting.example";

    public static String ShareText = "Medical Vocabulary, English - Romanian: " + RateUrl;

    public static File GetDictionaryDownloadPath()
    {
        return getFolder("download");
    }

    public static File GetDictionaryDownloadPathForFile(String name)
    {
        return new File(GetDictionaryDownloadPath(), name);
    }

    /**
     * Apart from the download folder, because DownloadDialog empties it before each unzip.
     */
    public static File GetDictionaryUnzipPath()
    {
        return getFolder("dictionary");
    }

    static File getFolder(String name)
    {
        File folder = new File(MainActivity.Instance.getFilesDir(), name);
        folder.mkdirs();
        return folder;
    }
}
