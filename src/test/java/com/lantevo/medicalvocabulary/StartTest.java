package com.lantevo.medicalvocabulary;

import static org.junit.Assert.*;

import com.lantevo.medicalvocabulary.fragments.DictionaryPage;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void startShowsTheDictionary() {
        start();
        assertTrue(page() instanceof DictionaryPage);
    }
}
