/*
 * Base for the app's Robolectric tests. Each test gets a MockWebServer whose replies come from
 * answer(), which subclasses override per path, and Constants.ServerUrl is pointed at that server
 * before the activity starts. Setup also marks the app as rated and the first download as done, so
 * no dialog or forced download interrupts a test unless the test clears these before start(). The
 * helpers then drive the UI: start() builds the activity and waits for the word list, menu() opens
 * the drawer and taps an item, and waitFor and idle pump the main looper while background tasks
 * run on real threads.
 */
package com.lantevo.medicalvocabulary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.lantevo.medicalvocabulary.backend.Constants;
import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.db.LocalDb;
import com.lantevo.medicalvocabulary.models.Cuvant;
import com.lantevo.medicalvocabulary.models.MenuItem;
import com.lantevo.medicalvocabulary.models.Traducere;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does, against a dictionary server on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * JUnit creates a new test object for each test, so each test gets its own server and its own
     * recorded requests.
     */
    protected MockWebServer server = new MockWebServer();
    protected MainActivity activity;
    protected LocalSettings settings;

    /** The server's answer to a path; by default its version is 0, so nothing is downloaded. */
    protected MockResponse answer(RecordedRequest request) {
        // With version 0, the tests expect no newer dictionary and therefore no download.
        return new MockResponse().setBody("{\"newCuvinteVersiune\": 0}");
    }

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start();
        // ServerUrl is static, so it is overwritten for every test. server.url("/") ends in "/",
        // as Constants expects.
        Constants.ServerUrl = server.url("/").toString();
        // Uses the application context because the activity does not exist yet. The data is the
        // same preferences file that the activity later opens.
        settings = new LocalSettings(RuntimeEnvironment.getApplication());
        settings.SetRated(true);
        settings.SetFirstDownloadCompleted(true);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** The app's database, for putting words in before the app starts. */
    protected LocalDb db() {
        // Opens the database before the activity exists. Tests call this before word(), which
        // writes through the database.
        return new LocalDb(RuntimeEnvironment.getApplication());
    }

    /** Starts the app and waits until the dictionary page has filled its list. */
    protected MainActivity start() {
        // setup() runs create, start and resume, so onCreate has already shown the dictionary page
        // when this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        listed();
        return activity;
    }

    protected void listed() {
        idle();
        // The Loading view turning GONE marks a filled list. The null check covers the moment
        // before the page's views are attached.
        waitFor(() -> view(R.id.Loading) != null && view(R.id.Loading).getVisibility() == View.GONE);
    }

    /** Runs the main looper until the condition holds; AsyncTasks work on real threads. */
    protected void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of 20 ms each, about 10 seconds, before the test gives up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
        // The condition is checked once more after a final idle, so a result posted during the
        // last sleep still counts.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.PnlContinut);
    }

    protected <T extends View> T view(int id) {
        // The cast is unchecked; a wrong type fails with ClassCastException where the caller
        // assigns the result.
        return (T) activity.findViewById(id);
    }

    protected void click(ListView list, int position) {
        // Passes no view and id 0, so the list's item listeners must work from the position alone.
        list.performItemClick(null, position, 0);
        idle();
    }

    /** Lets the drawer's slide finish. */
    void settle(DrawerLayout drawer) {
        // 50 steps of 20 ms advance about 1 second of looper time. computeScroll moves the
        // drawer's slide forward on each step.
        for (int i = 0; i < 50; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Opens the drawer with the visible menu button and taps the item with that key. */
    protected void menu(String key) {
        DrawerLayout drawer = view(R.id.DrawerMeniu);
        // Different pages show different menu buttons; only the one currently on screen is
        // clicked.
        for (int id : new int[]{R.id.BtnMeniu, R.id.BtnMeniu2, R.id.BtnMeniu3})
            if (view(id).isShown()) view(id).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(view(R.id.Meniu)));
        ListView items = view(R.id.LstMeniu);
        for (int i = 0; i < items.getCount(); i++)
            if (((MenuItem) items.getItemAtPosition(i)).Key.equals(key)) {
                click(items, i);
                settle(drawer);
                assertFalse(drawer.isDrawerOpen(view(R.id.Meniu)));
                return;
            }
        fail("no menu item " + key);
    }

    protected View dialogButton(String tag, int id) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null when the dialog was never shown or has been dismissed, which lets tests
        // assert that a dialog closed.
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().findViewById(id);
    }

    /** Adds a word with its translations, each given as {english, romanian}. */
    protected static Cuvant word(String en, String ro, boolean free, String[]... traduceri) {
        Cuvant c = new Cuvant();
        c.setLimba1(en);
        c.setLimba2(ro);
        c.setMp3Limba1("http://audio.example/" + en + ".mp3");
        c.setMp3Limba2("");
        c.setGratuit(free);
        c.setLimba1Search(en);
        c.setLimba2Search(ro);
        c.CreateNew();
        for (String[] t : traduceri) {
            Traducere tr = new Traducere();
            tr.setIdCuvant(c.getId());
            tr.setIntelesLimba1(t[0]);
            tr.setIntelesLimba2(t[1]);
            tr.setMp3IntelesLimba1("http://audio.example/" + en + "-t.mp3");
            tr.setMp3IntelesLimba2("");
            tr.CreateNew();
        }
        return c;
    }
}
