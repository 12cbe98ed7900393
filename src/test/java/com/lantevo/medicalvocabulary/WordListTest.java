/*
 * Drives the dictionary list of the full version over four words: how rows group under letter
 * headers, the free-access filter, jumping by the letter index, searching in English or Romanian,
 * and re-sorting by the other language. Each test reads the list through rows(), which renders
 * every adapter row and returns the labels a user would see. The list is looked up again whenever
 * a test rebuilds the page.
 */
package com.lantevo.medicalvocabulary;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevo.medicalvocabulary.models.RandCuvantWrapper;
import com.lantevo.medicalvocabulary.widgets.IndexScroller;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class WordListTest extends AppTestBase {
    /**
     * Set in startWithWords and reassigned after a test shows the dictionary page again, so rows()
     * reads the list currently on screen.
     */
    ListView list;

    @Before
    public void startWithWords() {
        // The full version is set before start so the list opens on all four words, not only heart
        // and bone.
        settings.SetFullVersion(true);
        db();
        word("heart", "inimă", true);
        word("abdomen", "burtă", false);
        word("bone", "os", true);
        word("blood", "sânge", false);
        start();
        list = view(R.id.LstCuvinte);
    }

    /** The rows as shown: "#X" for a letter header, the top label for a word. */
    List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so the labels read are
            // exactly what it renders for position i.
            View v = list.getAdapter().getView(i, null, list);
            RandCuvantWrapper row = (RandCuvantWrapper) list.getItemAtPosition(i);
            // The "#" prefix keeps a header "B" apart from a word and lets one list compare both
            // kinds of row.
            out.add(row.isLetter() ? "#" + ((TextView) v.findViewById(R.id.LblLitera)).getText()
                    : ((TextView) v.findViewById(R.id.LblLimba1)).getText().toString());
        }
        return out;
    }

    @Test
    public void wordsAreGroupedUnderLetterHeaders() {
        // Letters sort A, B, H, and within B, Blood comes before Bone; the labels are capitalised
        // although the words were stored in lower case.
        assertEquals(List.of("#A", "Abdomen", "#B", "Blood", "Bone", "#H", "Heart"), rows());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, header.findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.line1).getVisibility());
    }

    @Test
    public void theFreeAccessListHasOnlyFreeWords() {
        activity.ShowDictionaryPage(true);
        listed();
        // Looked up again so the assertion reads the list of the newly shown page.
        list = view(R.id.LstCuvinte);
        // Only heart and bone were added with true as the third argument to word, so abdomen and
        // blood drop out along with the #A header.
        assertEquals(List.of("#B", "Bone", "#H", "Heart"), rows());
    }

    @Test
    public void movingOverALetterJumpsTheListToIt() {
        IndexScroller index = view(R.id.LstLitere);
        // One index entry per starting letter: A, B and H.
        assertEquals(3, index.getCount());
        View letterB = index.getChildAt(1);
        assertEquals("B", ((TextView) letterB).getText().toString());
        // The touch is placed at the vertical middle of the B entry so it falls inside that child.
        float y = letterB.getTop() + letterB.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, y, 0));
        idle();
        // Rows are #A 0, Abdomen 1, #B 2, so position 2 is the B header.
        assertEquals(2, list.getFirstVisiblePosition());
    }

    @Test
    public void searchUsesTheEnglishOrRomanianColumn() {
        EditText search = view(R.id.TxtSearch);
        search.setText("bo");
        idle();
        // Only bone starts with "bo" in English; blood does not.
        assertEquals(List.of("#B", "Bone"), rows());

        // EN/RO switches the column and searches again
        Button limba = view(R.id.BtnLimba);
        limba.performClick();
        idle();
        assertEquals("RO", limba.getText().toString());
        // The text "bo" stays and is searched again in Romanian, where no word starts with it
        // (burtă starts with "bu").
        assertEquals(List.of(), rows());
        search.setText("os");
        idle();
        // "os" matches in Romanian, but the row still shows the English label because the sort
        // direction has not changed.
        assertEquals(List.of("#B", "Bone"), rows());
    }

    @Test
    public void directionButtonsSortByTheOtherLanguageAndDarkenTheActiveOne() {
        Button enRo = view(R.id.BtnEnglezRoman);
        Button roEn = view(R.id.BtnRomanEnglez);
        // The direction active at start, English to Romanian, carries the darker 0xffcccccc
        // background.
        assertEquals(0xffcccccc, ((ColorDrawable) enRo.getBackground()).getColor());

        roEn.performClick();
        idle();
        // Headers now come from the Romanian first letter, so Sânge goes under #S and the top
        // label is the Romanian word.
        assertEquals(List.of("#B", "Burtă", "#I", "Inimă", "#O", "Os", "#S", "Sânge"), rows());
        assertEquals(0xffcccccc, ((ColorDrawable) roEn.getBackground()).getColor());
        // The button no longer active falls back to the lighter 0xffe9eee8.
        assertEquals(0xffe9eee8, ((ColorDrawable) enRo.getBackground()).getColor());

        enRo.performClick();
        idle();
        assertEquals("#A", rows().get(0));
    }
}
