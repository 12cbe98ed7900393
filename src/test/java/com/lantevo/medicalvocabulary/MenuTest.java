/*
 * Drives the drawer menu, the favorites and history pages, the outside links and the rate dialog
 * through the AppTestBase helpers. The free menu has 7 items, with the buy item second; the full
 * one has 6. started() reads the next Intent the activity launched, so link items can be checked
 * without opening another app.
 */
package com.lantevo.medicalvocabulary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevo.medicalvocabulary.backend.Constants;
import com.lantevo.medicalvocabulary.fragments.DictionaryPage;
import com.lantevo.medicalvocabulary.fragments.FavoritesPage;
import com.lantevo.medicalvocabulary.fragments.HistoryPage;
import com.lantevo.medicalvocabulary.models.Cuvant;
import com.lantevo.medicalvocabulary.models.RandCuvantWrapper;
import com.lantevo.medicalvocabulary.widgets.MeniuWidget;

import org.junit.Test;

public class MenuTest extends AppTestBase {
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theMenuItemsFollowTheVersionAndOpenTheirPages() {
        db();
        word("heart", "inimă", true);
        word("bone", "os", false);
        start();
        ListView items = view(R.id.LstMeniu);
        assertEquals(7, items.getCount());
        // Position 1 is the buy row in the free menu.
        View row = items.getAdapter().getView(1, null, items);
        assertTrue(((TextView) row.findViewById(R.id.TxtText)).getText().toString().startsWith("BUY FULL VERSION"));

        menu("history");
        assertTrue(page() instanceof HistoryPage);
        menu("favorites");
        assertTrue(page() instanceof FavoritesPage);
        menu("free_access");
        assertTrue(page() instanceof DictionaryPage);
        listed();
        // Only heart is free, so the list holds the "h" header and heart.
        assertEquals(2, ((ListView) view(R.id.LstCuvinte)).getCount());

        menu("buy_full");
        dialogButton("BuyFullDialog", R.id.BtnNo).performClick();
        idle();
        // The No button closes the dialog, so no button is found afterwards.
        assertNull(dialogButton("BuyFullDialog", R.id.BtnNo));

        settings.SetFullVersion(true);
        ((MeniuWidget) view(R.id.Meniu)).RefreshMenu();
        assertEquals(6, items.getCount());
        menu("dictionary");
        listed();
        // Four rows: b header, bone, h header, heart.
        assertEquals(4, ((ListView) view(R.id.LstCuvinte)).getCount());
    }

    @Test
    public void favoritesAndHistoryListNewestFirstAndOpenTheWord() {
        db();
        Cuvant heart = word("heart", "inimă", true);
        Cuvant bone = word("bone", "os", false);
        start();
        menu("favorites");
        assertEquals(View.VISIBLE, view(R.id.TxtEmpty).getVisibility());
        menu("history");
        assertEquals(View.VISIBLE, view(R.id.TxtEmpty).getVisibility());

        heart.AddToFavorite();
        bone.AddToFavorite();
        heart.AddToHistory();
        bone.AddToHistory();
        // heart is added to history a second time. The list still has 2 rows with heart first, so
        // history keeps one row per word at its latest position.
        heart.AddToHistory();
        for (String key : new String[]{"history", "favorites"}) {
            menu(key);
            assertEquals(View.GONE, view(R.id.TxtEmpty).getVisibility());
            ListView list = view(key.equals("history") ? R.id.LstHistory : R.id.LstFavorites);
            assertEquals(2, list.getCount());
            Cuvant newest = ((RandCuvantWrapper) list.getItemAtPosition(0)).cuvant;
            // Favorites put bone first because it was added last; history puts heart first.
            assertEquals(key.equals("history") ? "heart" : "bone", newest.getLimba1());
            click(list, 0); // opens even a word that is not free
            // The word is compared in lower case because the page may show it capitalized.
            assertEquals(newest.getLimba1(), ((TextView) view(R.id.TxtCuvant1)).getText().toString().toLowerCase());
        }
    }

    @Test
    public void shareRecruitingAndTheDeveloperBannerOpenTheirLinks() {
        start();
        menu("share");
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(Constants.RateUrl));
        menu("recruiting");
        assertEquals(Constants.RecruitingUrl, started().getDataString());
        view(R.id.BtnWebThunder).performClick();
        assertEquals("http://www.developer.example", started().getDataString());
    }

    @Test
    public void theRateDialogShowsOnceALaunchUntilRated() {
        settings.SetRated(false);
        start();
        dialogButton("RateDialog", R.id.BtnNotNow).performClick();
        idle();
        assertNull(dialogButton("RateDialog", R.id.BtnNotNow));
        // rateVerified is already set on this activity, so opening another page shows no second
        // dialog.
        menu("history"); // the pages ask again, but only once a launch
        assertNull(dialogButton("RateDialog", R.id.BtnRate));

        menu("rate");
        dialogButton("RateDialog", R.id.BtnRate).performClick();
        // Rate stores the rated flag and opens the store page at RateUrl.
        assertTrue(settings.IsRated());
        assertEquals(Constants.RateUrl, started().getDataString());
        assertTrue(Constants.RateUrl.endsWith("?id=com.lantevo.medicalvocabulary"));
    }
}
