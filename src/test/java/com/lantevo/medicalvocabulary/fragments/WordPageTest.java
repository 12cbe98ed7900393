/*
 * Exercises the word page reached by tapping a row in the free version, with heart and kidney free
 * and abdomen locked. It covers opening and the history record, the locked-word rule, the two
 * headings with flags and highlighted translations, audio playback with stop and back, prev/next
 * stepping, and the favourite star. The setup registers two audio URLs with Robolectric's media
 * player so playback can start in tests. open taps a row and reports whether the page replaced the
 * list.
 */
package com.lantevo.medicalvocabulary.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevo.medicalvocabulary.AppTestBase;
import com.lantevo.medicalvocabulary.R;
import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.models.Cuvant;
import com.lantevo.medicalvocabulary.models.HistoryItem;
import com.lantevo.medicalvocabulary.widgets.NoClickWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class WordPageTest extends AppTestBase {
    /**
     * Kept from setup so tests can compare its id with history and read its favourite state.
     */
    Cuvant heart;

    @Before
    public void startWithWords() {
        db();
        // The bracketed part of each translation is what the page later shows bold and coloured.
        heart = word("heart", "inimă", true, new String[]{"the [organ] that pumps blood", "[organul] care pompează sângele"});
        word("abdomen", "burtă", false);
        word("kidney", "rinichi", true);
        // Robolectric's player only plays data sources registered beforehand; each gets a 5000 ms
        // duration and no preparation delay.
        for (String url : new String[]{"http://audio.example/heart.mp3", "http://audio.example/heart-t.mp3"})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        start();
    }

    DescriptionPage open(int row) {
        ListView list = view(R.id.LstCuvinte);
        click(list, row);
        // Returns null when the tap leaves the list showing, for example on a header or a locked
        // word.
        return page() instanceof DescriptionPage ? (DescriptionPage) page() : null;
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    int image(int id) {
        // Gives the resource id the drawable was made from, so tests compare it with mipmap
        // constants rather than images.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingAWordOpensItsPageAndRecordsIt() {
        // free version: rows are #H, Heart, #K, Kidney; a header does nothing
        assertNull(open(0));
        assertNotNull(open(1));
        // The tap stored heart in history; the item built with 1 points at heart's id.
        assertEquals(heart.getId(), new HistoryItem(1).getIdCuvant());
        activity.onBackPressed();
        idle();
        assertTrue(page() instanceof DictionaryPage);
    }

    @Test
    public void aLockedWordDoesNotOpenInTheFreeVersion() {
        // Passing false lists every word even in the free version, so row 1 is abdomen after the
        // #A header.
        activity.ShowDictionaryPage(false);
        listed();
        assertNull(open(1)); // abdomen is not free
        // The same row now opens without reloading the list, so the check reads the version
        // setting at tap time.
        settings.SetFullVersion(true);
        assertNotNull(open(1));
    }

    @Test
    public void thePageShowsBothWordsFlagsAndColouredTranslations() {
        open(1);
        assertEquals("Heart", text(R.id.TxtCuvant1));
        assertEquals("Inimă", text(R.id.TxtCuvant2));
        assertEquals("English", text(R.id.LblNumeLimba1));
        assertEquals(R.mipmap.us_flag, image(R.id.imgEnFlag));
        ListView traduceri = view(R.id.LstTraduceri);
        assertEquals(2, traduceri.getCount());
        NoClickWebView first = traduceri.getAdapter().getView(0, null, traduceri).findViewById(R.id.TxtHtml);
        // The bracketed "organ" is rendered as a strong element coloured #357704.
        assertTrue(shadowOf(first).getLastLoadData().data.contains("the <strong style='color:#357704'>organ</strong> that"));

        activity.onBackPressed();
        settings.setModInterfata(LocalSettings.ModInterfata.RomanEnglez);
        listed();
        // The free list in Romanian order is #I, Inimă, #R, Rinichi, so row 3 is kidney.
        open(3); // Rinichi sorts after Inimă
        assertEquals("Rinichi", text(R.id.TxtCuvant1));
        assertEquals("Romanian", text(R.id.LblNumeLimba1));
        // The same image view shows the flag of whichever language heads the page.
        assertEquals(R.mipmap.ro_flag, image(R.id.imgEnFlag));
    }

    @Test
    public void tappingAWordOrATranslationPlaysItsAudioAndStopOrBackStopsIt() {
        DescriptionPage page = open(1);
        View stop = view(R.id.BtnStop);
        // Stop stays hidden until something plays.
        assertEquals(View.INVISIBLE, stop.getVisibility());
        view(R.id.TxtCuvant2).performClick(); // no Romanian audio: nothing happens
        assertNull(page.player);

        view(R.id.TxtCuvant1).performClick();
        assertTrue(page.player.isPlaying());
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        assertFalse(page.player.isPlaying());
        assertEquals(View.INVISIBLE, stop.getVisibility());
        // The stopped player is kept so the check below can see it was released when the next
        // sound started.
        ShadowMediaPlayer stopped = shadowOf(page.player);

        ListView traduceri = view(R.id.LstTraduceri);
        View html = traduceri.getAdapter().getView(0, null, traduceri).findViewById(R.id.TxtHtml);
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP on the translation's web view is enough to start its audio.
        html.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(page.player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, stopped.getState()); // the stopped player is released
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back stops the current player without the stop button being pressed.
        assertFalse(page.player.isPlaying());
    }

    @Test
    public void prevAndNextWalkTheFreeWords() {
        open(1);
        // Heart is the first free word in this list, so Prev leaves it in place.
        view(R.id.BtnPrev).performClick(); // the first word stays
        assertEquals("Heart", text(R.id.TxtCuvant1));
        // Abdomen is locked and is not listed in the free version, so Next goes straight from
        // heart to kidney.
        view(R.id.BtnNext).performClick();
        assertEquals("Kidney", text(R.id.TxtCuvant1));
        view(R.id.BtnNext).performClick(); // the last word stays
        assertEquals("Kidney", text(R.id.TxtCuvant1));
        view(R.id.BtnPrev).performClick();
        assertEquals("Heart", text(R.id.TxtCuvant1));
    }

    @Test
    public void theStarAddsAndRemovesTheFavorite() {
        open(1);
        ImageButton star = view(R.id.BtnAddToFavorites);
        // The details panel is already visible when the page opens, before the star is used.
        assertEquals(View.VISIBLE, view(R.id.PnlDetalii).getVisibility());
        star.performClick();
        assertTrue(heart.isFavorite());
        // The star's icon follows the favourite state after each click.
        assertEquals(R.mipmap.star_filled, image(R.id.BtnAddToFavorites));
        star.performClick();
        assertFalse(heart.isFavorite());
        assertEquals(R.mipmap.star_empty, image(R.id.BtnAddToFavorites));
    }
}
