/*
 * Exercises the dictionary download at start against the mock server. /checkVersion returns the
 * field version, any other path returns a zip built from words with status dictionaryCode, and
 * every path answers 503 while up is false. Tests change these fields between start() calls to
 * simulate a newer version, a failing or malformed file, or an unreachable server. They then check
 * the word list rows and the stored version.
 */
package com.lantevo.medicalvocabulary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.lantevo.medicalvocabulary.models.RandCuvantWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DownloadTest extends AppTestBase {
    int version = 1;
    boolean up = true;
    int dictionaryCode = 200;
    String[] words = {"heart", "inimă"};

    @Override
    protected MockResponse answer(RecordedRequest request) {
        // When the server is down, every path fails, including the version check.
        if (!up) return new MockResponse().setResponseCode(503).setBody("down");
        if (request.getPath().equals("/checkVersion"))
            return new MockResponse().setBody("{\"newCuvinteVersiune\": " + version + "}");
        // Any path other than /checkVersion is treated as the dictionary file.
        return new MockResponse().setResponseCode(dictionaryCode).setBody(new Buffer().write(dictionaryZip()));
    }

    /** One XML file a word, each with one translation. */
    byte[] dictionaryZip() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                // words holds English/Romanian pairs, so i steps by 2. For example,
                // {"heart","inimă","bone","os"} yields words0.xml and words2.xml.
                for (int i = 0; i < words.length; i += 2) {
                    zip.putNextEntry(new ZipEntry("words" + i + ".xml"));
                    zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><cuvinte><cuvant><Limba1>" + words[i] + "</Limba1><Limba2>"
                            + words[i + 1] + "</Limba2><Mp3Limba1>a.mp3</Mp3Limba1><Mp3Limba2>b.mp3</Mp3Limba2><Gratuit>1</Gratuit>"
                            + "<traduceri><traducere><limba1>the [" + words[i] + "]</limba1><limba2>[" + words[i + 1]
                            + "]</limba2><mp3limba1>c.mp3</mp3limba1><mp3limba2>d.mp3</mp3limba2></traducere></traduceri>"
                            + "</cuvant></cuvinte>").getBytes("UTF-8"));
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Letter header rows read as "#" plus the letter. Word rows read as
     * english=romanian:translation count, for example "heart=inimă:1".
     */
    String listed(int row) {
        RandCuvantWrapper w = (RandCuvantWrapper) ((ListView) view(R.id.LstCuvinte)).getItemAtPosition(row);
        return w.isLetter() ? "#" + w.litera : w.cuvant.getLimba1() + "=" + w.cuvant.getLimba2() + ":" + w.cuvant.getTraduceri().size();
    }

    @Test
    public void theDownloadFillsTheListAndANewerVersionReplacesTheWords() {
        settings.SetFirstDownloadCompleted(false);
        start();
        // Two rows: the "h" letter header at 0 and the heart word at 1.
        assertEquals(2, ((ListView) view(R.id.LstCuvinte)).getCount());
        assertEquals("heart=inimă:1", listed(1));
        assertEquals(1, settings.getVersion());
        assertTrue(settings.IsFirstDownloadCompleted());

        version = 2;
        // heart now has a different Romanian word, which shows whether the old entry is replaced
        // or kept.
        words = new String[]{"heart", "cord", "bone", "os"};
        start();
        // Four rows: b header, bone, h header, heart. That puts bone at 1 and heart=cord at 3, and
        // heart=inimă is gone.
        assertEquals(4, ((ListView) view(R.id.LstCuvinte)).getCount());
        assertEquals("bone=os:1", listed(1));
        assertEquals("heart=cord:1", listed(3));
        assertEquals(2, settings.getVersion());
    }

    @Test
    public void aFailedOrBrokenDownloadKeepsTheOldVersionSoTheNextStartTriesAgain() {
        db();
        word("bone", "os", true);
        settings.setVersion(1);
        version = 2;
        dictionaryCode = 500;
        start();
        // The download failed with status 500, so the old word stays. It has 0 translations
        // because word() was given none.
        assertEquals("bone=os:0", listed(1));
        assertEquals(1, settings.getVersion());

        dictionaryCode = 200;
        words = new String[]{"heart", "inimă & cord"}; // not well-formed XML
        start();
        // A file that cannot be parsed also leaves version 1, so the next start asks again.
        assertEquals(1, settings.getVersion());
    }

    @Test
    public void aFailedFirstDownloadAsksToRetryAndTheRetryDownloads() {
        settings.SetFirstDownloadCompleted(false);
        up = false;
        // Built directly instead of through start(), which would wait for a list that never fills
        // while the server is down.
        activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Atentie", shadowOf(retry).getTitle().toString());
        assertEquals("Primul download este obligatoriu!", shadowOf(retry).getMessage().toString());
        assertEquals(0, ((ListView) view(R.id.LstCuvinte)).getCount());

        up = true;
        // The positive button retries the first download, now against a working server.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        listed();
        assertEquals("heart=inimă:1", listed(1));
    }

    @Test
    public void withDataAlreadyThereAndNoServerTheAppGoesOn() {
        db();
        word("bone", "os", true);
        up = false;
        start();
        assertEquals("bone=os:0", listed(1));
        // The first download already counts as done from setup, so an unreachable server shows no
        // dialog and the existing words are listed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
