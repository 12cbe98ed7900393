/*
 * Builds a toolbar view by inflating widget_toolbar into itself, wiring its buttons and search
 * box, and switching among three panels so that after any Show call exactly one of normal, details
 * or search is visible. All three menu buttons open the drawer through MainActivity.Instance. The
 * language toggle, every text edit and the keyboard search key each pass the current search text
 * to one ToolbarEvents listener, so setSearchEvents must run before the user interacts.
 */
package com.lantevo.medicalvocabulary.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevo.medicalvocabulary.MainActivity;
import com.lantevo.medicalvocabulary.R;

public class ToolbarWidget extends LinearLayout {
    ImageButton BtnMeniu, BtnMeniu2, BtnMeniu3;
    Button BtnLimba;
    LinearLayout PnlSearch, PnlDetalii, PnlNormal;
    ImageButton BtnAddToFavorites;
    EditText TxtSearch;
    /**
     * Stays null until setSearchEvents is called; the three search callbacks in init dereference
     * it directly.
     */
    ToolbarEvents searchEvents;

    public enum ModuriVizuale
    {
        Normal,
        Detalii,
        Cautare
    }

    public enum Limbi
    {
        RO,
        EN
    }

    /**
     * Changed only by ShowSearch, ShowDetalii and ShowNormal, so it reports the last Show call,
     * not the XML's initial visibility.
     */
    private ModuriVizuale ModVizual = ModuriVizuale.Normal;

    public ModuriVizuale getModVizual() {
        return ModVizual;
    }

    private Limbi limbaCurenta = Limbi.EN;

    public void setSearchEvents(ToolbarEvents searchEvents)
    {
        this.searchEvents = searchEvents;
    }

    /**
     * The button label is the enum constant's name, so EN shows "EN"; BtnLimba must already be
     * found, which is why init calls this only after the lookups.
     */
    public void setLimbaCurenta(Limbi limbaCurenta) {
        this.limbaCurenta = limbaCurenta;
        BtnLimba.setText(limbaCurenta.toString());
    }

    public Limbi getLimbaCurenta() {
        return limbaCurenta;
    }

    public interface ToolbarEvents
    {
        void OnSearch(String SearchText);
    }

    public ToolbarWidget(Context context) {
        super(context);
        init();
    }

    public ToolbarWidget (Context context, AttributeSet attrs)
    {
        super(context,attrs);
        init();
    }

    public ToolbarWidget (Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        init();
    }

    private View.OnClickListener on_meniu_clicked = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            MainActivity.Instance.OpenDrawer();
        }
    };

    void init()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and attached later with explicit MATCH_PARENT params, so the
        // layout root's own size attributes are not applied.
        View childlayout = inflater.inflate(R.layout.widget_toolbar, null, false);

        BtnMeniu = (ImageButton)childlayout.findViewById(R.id.BtnMeniu);
        BtnMeniu2 = (ImageButton)childlayout.findViewById(R.id.BtnMeniu2);
        BtnMeniu3 = (ImageButton)childlayout.findViewById(R.id.BtnMeniu3);
        BtnLimba = (Button)childlayout.findViewById(R.id.BtnLimba);

        PnlSearch = (LinearLayout)childlayout.findViewById(R.id.PnlSearch);
        PnlDetalii = (LinearLayout)childlayout.findViewById(R.id.PnlDetalii);
        PnlNormal = (LinearLayout)childlayout.findViewById(R.id.PnlNormal);

        BtnAddToFavorites = (ImageButton)childlayout.findViewById(R.id.BtnAddToFavorites);
        TxtSearch = (EditText)childlayout.findViewById(R.id.TxtSearch);

        // One shared listener serves the menu button on each of the three panels.
        BtnMeniu.setOnClickListener(on_meniu_clicked);
        BtnMeniu2.setOnClickListener(on_meniu_clicked);
        BtnMeniu3.setOnClickListener(on_meniu_clicked);

        BtnLimba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two languages, e.g. EN becomes RO, and then re-runs the search
                // so results follow the new language.
                if(getLimbaCurenta() == Limbi.EN)
                    setLimbaCurenta(Limbi.RO);
                else
                    setLimbaCurenta(Limbi.EN);

                searchEvents.OnSearch(TxtSearch.getText().toString());
            }
        });


        // Makes the keyboard show a search key, whose action is caught below.
        TxtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        TxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including text set programmatically through
                // setSearchedText, so each change triggers a search.
                searchEvents.OnSearch(TxtSearch.getText().toString());
            }
        });

        TxtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEvents.OnSearch(TxtSearch.getText().toString());
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });


        // Sets the initial label to "EN", matching the field's default.
        setLimbaCurenta(Limbi.EN);

        // Fills this LinearLayout completely with the inflated toolbar.
        addView(childlayout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public String getSearchedText()
    {
        return TxtSearch.getText().toString();
    }

    public void setSearchedText(String SearchedText)
    {
        TxtSearch.setText(SearchedText);
    }

    /**
     * Only swaps the icon; whether the entry is really a favorite is decided by the caller.
     */
    public void setFavoritesStar(boolean filled)
    {
        if(filled)
        {
            BtnAddToFavorites.setImageResource(R.mipmap.star_filled);
        }
        else
        {
            BtnAddToFavorites.setImageResource(R.mipmap.star_empty);
        }
    }

    public void ShowSearch()
    {
        ModVizual = ModuriVizuale.Cautare;

        PnlSearch.setVisibility(VISIBLE);
        PnlDetalii.setVisibility(GONE);
        PnlNormal.setVisibility(GONE);
    }

    /**
     * Each call installs a new click listener, replacing the previous one, so only the most recent
     * Runnable runs when the star is pressed.
     */
    public void ShowDetalii(final Runnable OnAddToFavoritesClicked)
    {
        ModVizual = ModuriVizuale.Detalii;

        PnlSearch.setVisibility(GONE);
        PnlDetalii.setVisibility(VISIBLE);
        PnlNormal.setVisibility(GONE);

        BtnAddToFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnAddToFavoritesClicked.run();
            }
        });
    }

    public void ShowNormal()
    {
        ModVizual = ModuriVizuale.Normal;

        PnlSearch.setVisibility(GONE);
        PnlDetalii.setVisibility(GONE);
        PnlNormal.setVisibility(VISIBLE);
    }
}
