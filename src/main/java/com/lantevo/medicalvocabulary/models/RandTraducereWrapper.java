/*
 * Carries one translation row for display: an HTML string and the audio path played with it.
 */
package com.lantevo.medicalvocabulary.models;

public class RandTraducereWrapper {
    public String CellHtmlText;
    public String Mp3Url;

    public RandTraducereWrapper(String html, String mpUrl)
    {
        CellHtmlText = html;
        Mp3Url = mpUrl;
    }
}
