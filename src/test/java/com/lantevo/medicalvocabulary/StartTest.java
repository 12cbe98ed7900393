/*
 * Checks what starting the activity does with two words, only one of them free. Without the full
 * version, the four tables exist, the menu opens on free access and only the free word is listed.
 * With the full version set before start, the menu opens on the dictionary and every word is
 * listed.
 */
package com.lantevo.medicalvocabulary;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.lantevo.medicalvocabulary.db.LocalDb;
import com.lantevo.medicalvocabulary.fragments.DictionaryPage;
import com.lantevo.medicalvocabulary.models.MenuItem;
import com.lantevo.medicalvocabulary.models.RandCuvantWrapper;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void startCreatesTablesAndShowsToolbarMenuAndFreeWords() {
        db();
        word("abdomen", "abdomen", true);
        word("bone", "os", false);
        start();

        // All four tables exist only if the count of matching names in sqlite_master is 4.
        assertEquals(4, LocalDb.Instance.Query("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('cuvinte','traduceri','history','favorite')").getRows().size());
        assertEquals(View.VISIBLE, view(R.id.PnlSearch).getVisibility());
        ListView menu = view(R.id.LstMeniu);
        assertEquals("free_access", ((MenuItem) menu.getAdapter().getItem(0)).Key);
        assertTrue(page() instanceof DictionaryPage);
        ListView list = view(R.id.LstCuvinte);
        // Count 2 is the header #A plus the one free word, so abdomen sits at row 1.
        assertEquals(2, list.getCount());
        assertEquals("abdomen", ((RandCuvantWrapper) list.getItemAtPosition(1)).cuvant.getLimba1());
        assertEquals(View.GONE, view(R.id.Loading).getVisibility());
    }

    @Test
    public void theFullVersionStartsOnAllWords() {
        settings.SetFullVersion(true);
        db();
        word("abdomen", "abdomen", true);
        word("bone", "os", false);
        start();

        ListView menu = view(R.id.LstMeniu);
        assertEquals("dictionary", ((MenuItem) menu.getAdapter().getItem(0)).Key);
        // Count 4 is #A, abdomen, #B and bone.
        assertEquals(4, ((ListView) view(R.id.LstCuvinte)).getCount());
    }
}
