/*
 * Checks the helper and data classes inside the running app, so the database, settings and mock
 * server are all available. It covers the file download task, zip extraction, string utilities,
 * the DbObject row API, word search, and building a word from XML with its translation rows.
 */
package com.lantevo.medicalvocabulary;

import static org.junit.Assert.*;

import com.lantevo.medicalvocabulary.db.DataRow;
import com.lantevo.medicalvocabulary.db.DbObject;
import com.lantevo.medicalvocabulary.db.LocalDb;
import com.lantevo.medicalvocabulary.helpers.CuvinteHelper;
import com.lantevo.medicalvocabulary.helpers.DownloadDictionaryTask;
import com.lantevo.medicalvocabulary.helpers.StringHelper;
import com.lantevo.medicalvocabulary.helpers.ZipHelper;
import com.lantevo.medicalvocabulary.models.Cuvant;
import com.lantevo.medicalvocabulary.models.RandCuvantWrapper;
import com.lantevo.medicalvocabulary.models.RandTraducereWrapper;
import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.widgets.ToolbarWidget;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class HelpersTest extends AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Override
    protected MockResponse answer(RecordedRequest request) {
        // A 404 lets the download task be tested on a failure.
        if (request.getPath().equals("/missing.zip")) return new MockResponse().setResponseCode(404);
        return request.getPath().equals("/file.zip") ? new MockResponse().setBody("zip bytes") : super.answer(request);
    }

    /**
     * Each entry's content is its own name, so an extracted file can be checked against its path.
     */
    File zip(String... entries) throws IOException {
        File f = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                out.write(e.getBytes());
            }
        }
        return f;
    }

    @Test
    public void downloadDictionaryTaskWritesTheFileThenRunsOnCompleteButNotAfterAFailure() throws Exception {
        // Starting the app first gives the task an activity and keeps the version check out of the
        // way.
        start();
        DownloadDictionaryTask task = new DownloadDictionaryTask(activity);
        File out = tmp.newFile();
        // A one-element array, because a lambda cannot assign a local variable.
        boolean[] done = {false};
        task.OutputFilePath = out.getPath();
        task.OnComplete = () -> done[0] = true;
        task.execute(server.url("/file.zip").toString());
        waitFor(() -> done[0]);
        assertEquals("zip bytes", new String(Files.readAllBytes(out.toPath())));

        done[0] = false;
        task = new DownloadDictionaryTask(activity);
        task.OutputFilePath = out.getPath();
        task.OnComplete = () -> done[0] = true;
        // get() blocks until the background work ends, and idle() then runs any callback posted to
        // the main thread. After the 404, OnComplete must not have run.
        task.execute(server.url("/missing.zip").toString()).get(10, TimeUnit.SECONDS);
        idle();
        assertFalse(done[0]);
    }

    @Test
    public void zipHelperExtractsFoldersAndRejectsEntriesOutsideTheTarget() throws Exception {
        File dir = tmp.newFolder();
        ZipHelper.unzip(zip("a.xml", "sub/b.xml"), dir);
        // The sub/ folder is created on the way, and the file holds its own entry name.
        assertEquals("sub/b.xml", new String(Files.readAllBytes(new File(dir, "sub/b.xml").toPath())));

        File inner = new File(dir, "inner");
        // "../escaped.xml" under dir/inner would land at dir/escaped.xml. unzip must throw
        // instead, and the next line checks that nothing was written there.
        assertThrows(IOException.class, () -> ZipHelper.unzip(zip("../escaped.xml"), inner));
        assertFalse(new File(dir, "escaped.xml").exists());
    }

    @Test
    public void stringHelper() {
        assertEquals("Ab", StringHelper.capitalizeFirstLetter("ab"));
        assertEquals("X", StringHelper.capitalizeFirstLetter("x"));
        assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f",
                StringHelper.sha512Encrypt("abc"));
        // Both the cedilla and the comma-below forms of ş and ţ, in upper and lower case, lose
        // their marks, as do ă, â and î.
        assertEquals("Inima sange Stiinta TAIS", StringHelper.removeDiacritice("Inimă sânge Ştiinţa ȚĂÎȘ"));
        // Double quotes are turned into single quotes.
        assertEquals("a 'b'", StringHelper.escapeForSql("a \"b\""));
    }

    @Test
    public void dbObjectsInsertUpdateReplaceAndDelete() {
        db();
        Cuvant c = word("heart", "inimă", true);
        // The first row in a fresh database gets id 1.
        assertEquals(1, c.getId());
        c.setLimba2("cord");
        c.Update();
        assertEquals("cord", new Cuvant(1).getLimba2());

        // A DbObject names its table, and its columns are set as strings.
        DbObject h = new DbObject("history");
        h.put("Id", "7");
        h.put("IdCuvant", "1");
        h.InsertOrReplace();
        h.put("IdCuvant", "2");
        // The second InsertOrReplace with Id 7 replaces the row instead of adding one, so row 7
        // ends with IdCuvant 2.
        h.InsertOrReplace();
        h.remove("Id");
        // With Id removed, BulkCreateNew adds a second row under a new id. That makes two rows
        // with Id at least 7.
        h.BulkCreateNew();
        List<DataRow> rows = LocalDb.Instance.Query("SELECT * FROM history WHERE Id>=?", new String[]{"7"}).getRows();
        assertEquals(2, rows.size());
        assertEquals("2", new DbObject("history", "7").get("IdCuvant"));

        c.Delete();
        // After Delete, loading id 1 finds no row, so its columns read as null.
        assertNull(new Cuvant(1).get("Limba1"));
    }

    @Test
    public void searchKeepsQuotesInsideTheTerm() {
        db();
        word("child's bone", "os", true);
        word("bone", "os", true);
        // "D'S" matches "child's bone" regardless of case and keeps the quote in the term. The
        // result is the "c" letter header plus that word; "bone" alone does not match.
        List<RandCuvantWrapper> rows = CuvinteHelper.getCuvinteSortatePeLitere(settings, "D'S", ToolbarWidget.Limbi.EN, false);
        assertEquals(2, rows.size());
        assertEquals("c", rows.get(0).litera);
    }

    @Test
    public void aWordIsReadFromXmlAndItsTranslationRowsFollowTheMode() throws Exception {
        db();
        // The XML pads Limba1 with spaces and gives Mp3Limba2 a single space, so the next
        // assertions show that both are trimmed. Gratuit is written as "true", which reads as
        // false, while the downloaded files use 1.
        String xml = "<cuvant><Limba1> Heart </Limba1><Limba2>Inimă</Limba2><Mp3Limba1>h.mp3</Mp3Limba1>"
                + "<Mp3Limba2> </Mp3Limba2><Gratuit>true</Gratuit></cuvant>";
        Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
        Cuvant c = new Cuvant(e);
        assertEquals("Heart", c.getLimba1());
        assertEquals("", c.getMp3Limba2());
        assertFalse(c.getGratuit());
        assertEquals("Inima", c.getLimba2Search());

        Cuvant w = word("heart", "inimă", true, new String[]{"en", "ro"});
        settings.setModInterfata(LocalSettings.ModInterfata.RomanEnglez);
        // In RomanEnglez mode the Romanian meaning comes first, with the word's Romanian audio
        // link, which is empty here. The English meaning's audio follows in row 1.
        List<RandTraducereWrapper> rows = w.getRanduriTraduceri(settings);
        assertTrue(rows.get(0).CellHtmlText.contains("<body>ro</body>"));
        assertEquals("", rows.get(0).Mp3Url);
        assertEquals("http://audio.example/heart-t.mp3", rows.get(1).Mp3Url);
    }
}
