/*
 * Hosts the app's one screen: a drawer menu, a toolbar and a content panel whose fragment the
 * Show*Page methods swap. onCreate publishes the activity in the static Instance, opens the local
 * database and the settings, and then shows the dictionary page. Constants builds its folders from
 * Instance, so those paths work only after onCreate has run. Two paths make the app the full
 * version: a server check in verify_full_version and a store purchase in PurchaseFullDictionary.
 * Both write the same LocalSettings flag and then rebuild the menu, whose items depend on that
 * flag.
 */
package com.lantevo.medicalvocabulary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.widget.Toast;

import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.billing.StoreBilling;
import com.lantevo.medicalvocabulary.db.LocalDb;
import com.lantevo.medicalvocabulary.dialogs.RateDialog;
import com.lantevo.medicalvocabulary.fragments.DescriptionPage;
import com.lantevo.medicalvocabulary.fragments.DictionaryPage;
import com.lantevo.medicalvocabulary.fragments.FavoritesPage;
import com.lantevo.medicalvocabulary.fragments.HistoryPage;
import com.lantevo.medicalvocabulary.models.Cuvant;
import com.lantevo.medicalvocabulary.server.SaveImeiCommand;
import com.lantevo.medicalvocabulary.server.VerifyImei;
import com.lantevo.medicalvocabulary.widgets.MeniuWidget;
import com.lantevo.medicalvocabulary.widgets.ToolbarWidget;

public class MainActivity extends FragmentActivity {
    /**
     * Holds the most recently created activity. It is read statically, for example by
     * Constants.getFolder, so nothing may use it before onCreate.
     */
    public static MainActivity Instance;

    DrawerLayout DrawerMeniu;
    MeniuWidget Meniu;
    ToolbarWidget Toolbar;
    LocalSettings settings;

    // the rate dialog is offered once a launch
    boolean rateVerified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the rest of setup so that code reaching the activity through Instance
        // works while the activity is still being created.
        Instance = this;
        // Only the constructor call is needed here; the reference is dropped.
        new LocalDb(this);
        settings = new LocalSettings(this);

        // The views below exist only after the layout is inflated, so setContentView must come
        // first.
        setContentView(R.layout.activity_main);
        DrawerMeniu = (DrawerLayout) findViewById(R.id.DrawerMeniu);
        Meniu = (MeniuWidget) findViewById(R.id.Meniu);
        Toolbar = (ToolbarWidget) findViewById(R.id.Toolbar);

        // the free menu has no A-Z item, so the free version starts on the free words
        ShowDictionaryPage(!settings.IsFullVersion());
    }

    public ToolbarWidget getToolbar()
    {
        return Toolbar;
    }

    public void OpenDrawer()
    {
        DrawerMeniu.openDrawer(Meniu);
    }

    public void CloseDrawer()
    {
        DrawerMeniu.closeDrawer(Meniu);
    }

    /**
     * Replaces whatever fragment is in PnlContinut. Only when addToBackStack is true does the Back
     * key return to the previous page. commit() schedules the change instead of running it at
     * once, which is why the tests idle the looper afterwards.
     */
    void showPage(Fragment page, boolean addToBackStack)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.PnlContinut, page);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The flag reaches DictionaryPage through its arguments under the key "doarGratuite".
     * Top-level pages are not put on the back stack.
     */
    public void ShowDictionaryPage(boolean doarGratuite)
    {
        DictionaryPage page = new DictionaryPage();
        Bundle args = new Bundle();
        args.putBoolean("doarGratuite", doarGratuite);
        page.setArguments(args);
        showPage(page, false);
    }

    public void ShowHistoryPage()
    {
        showPage(new HistoryPage(), false);
    }

    public void ShowFavoritesPage()
    {
        showPage(new FavoritesPage(), false);
    }

    /**
     * Only the word's id is passed, so the page loads the word itself. The page goes on the back
     * stack so that Back returns to the list it was opened from.
     */
    public void ShowDescriptionPage(Cuvant cuvant)
    {
        DescriptionPage page = new DescriptionPage();
        Bundle args = new Bundle();
        args.putInt("IdCuvant", cuvant.getId());
        page.setArguments(args);
        showPage(page, true);
    }

    /**
     * rateVerified is set before the dialog opens, so repeated calls from the pages show it at
     * most once per activity instance. IsRated persists across launches and stops the dialog for
     * good.
     */
    public void verify_is_rated()
    {
        if (!rateVerified && !settings.IsRated()) {
            rateVerified = true;
            RateDialog.ShowMe(getSupportFragmentManager());
        }
    }

    /**
     * Only a true result changes anything. A false result or an error leaves the stored flag as it
     * was, so this check never turns the full version off.
     */
    public void verify_full_version()
    {
        VerifyImei verify = new VerifyImei(this);
        verify.events = new VerifyImei.VerifyImeiResponse() {
            @Override
            public void onComplete(boolean r, boolean isError, String errorMessage) {
                if (r) {
                    settings.SetFullVersion(true);
                    Meniu.RefreshMenu();
                }
            }
        };
        verify.execute();
    }

    /**
     * An unpaid result shows a toast and returns with nothing changed. A paid result stores the
     * flag first and only then reports the device, so a failed save_imei call is merely logged and
     * does not undo the unlock.
     */
    public void PurchaseFullDictionary()
    {
        StoreBilling.purchase(this, "full_version", new StoreBilling.PurchaseListener() {
            @Override
            public void onPurchaseFinished(boolean paid) {
                if (!paid) {
                    Toast.makeText(MainActivity.this, "The full version was not bought.", Toast.LENGTH_LONG).show();
                    return;
                }
                settings.SetFullVersion(true);

                SaveImeiCommand saveImei = new SaveImeiCommand(MainActivity.this);
                saveImei.events = new SaveImeiCommand.SaveImeiResponse() {
                    @Override
                    public void onComplete(boolean isError, String errorMessage) {
                        Log.w("info", "save_imei: " + (isError ? errorMessage : "ok"));
                    }
                };
                saveImei.execute();

                // Without this refresh, the drawer would keep showing the free menu until it is
                // next rebuilt.
                Meniu.RefreshMenu();
            }
        });
    }
}
