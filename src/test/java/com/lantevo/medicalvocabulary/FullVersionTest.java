/*
 * Checks both ways the app becomes the full version: a store purchase through the buy_full menu
 * item, and a "1" answer on /verify_imei. Before each test a word that is not free is added.
 * unlocked() lists all words and taps it; the test treats reaching DescriptionPage as the sign of
 * the full version. The menu has 7 items in the free version and 6 in the full one.
 */
package com.lantevo.medicalvocabulary;

import static org.junit.Assert.*;

import android.provider.Settings;
import android.widget.ListView;

import com.lantevo.medicalvocabulary.billing.StoreBilling;
import com.lantevo.medicalvocabulary.fragments.DescriptionPage;
import com.lantevo.medicalvocabulary.helpers.StringHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FullVersionTest extends AppTestBase {
    String verifyAnswer = "0";

    @Override
    protected MockResponse answer(RecordedRequest request) {
        return request.getPath().equals("/verify_imei") ? new MockResponse().setBody(verifyAnswer) : super.answer(request);
    }

    @Before
    public void lockedWord() {
        // Fixes the device id so the expected /save_imei body can be computed from it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        db();
        word("bone", "os", false);
    }

    @After
    public void unpaid() {
        // The paid flag in StoreBilling is static, so it is reset for the tests that follow.
        StoreBilling.setPaidForTests(false);
    }

    void buy() {
        menu("buy_full");
        dialogButton("BuyFullDialog", R.id.BtnYes).performClick();
        idle();
    }

    boolean unlocked() {
        activity.ShowDictionaryPage(false);
        listed();
        // Row 0 is the "b" letter header and row 1 is the locked bone word.
        click(view(R.id.LstCuvinte), 1);
        return page() instanceof DescriptionPage;
    }

    @Test
    public void buyingUnpaidLeavesTheAppFree() throws Exception {
        start();
        buy();
        assertEquals("The full version was not bought.", ShadowToast.getTextOfLatestToast());
        assertEquals(7, ((ListView) view(R.id.LstMeniu)).getCount());
        assertFalse(unlocked());
    }

    @Test
    public void aPaidPurchaseUnlocksAndRegistersTheDevice() throws Exception {
        start();
        StoreBilling.setPaidForTests(true);
        buy();
        assertEquals(6, ((ListView) view(R.id.LstMeniu)).getCount());
        assertTrue(unlocked());
        RecordedRequest save;
        // Skips the other requests the app makes, such as the version check, until the save_imei
        // call arrives.
        do save = server.takeRequest(10, TimeUnit.SECONDS); while (!save.getPath().equals("/save_imei"));
        // The server receives the SHA-512 of the device id rather than the id itself.
        assertTrue(save.getBody().readUtf8().contains("{\"Imei\":\"" + StringHelper.sha512Encrypt("device-1") + "\"}"));
    }

    @Test
    public void theServerSayingOneMakesTheAppTheFullVersion() throws Exception {
        start();
        assertFalse(settings.IsFullVersion());
        verifyAnswer = "1";
        // The server's answer changes only now, so the full version can come only from a check
        // made after this point. The test waits for it below.
        activity.ShowDictionaryPage(true);
        listed();
        waitFor(() -> settings.IsFullVersion());
        assertEquals(6, ((ListView) view(R.id.LstMeniu)).getCount());
        assertTrue(unlocked());
    }
}
