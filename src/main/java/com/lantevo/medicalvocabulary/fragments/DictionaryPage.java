/*
 * Lists words grouped under letter headers beside an index scroller, filtered by the toolbar's
 * search text and language, the chosen direction and the "doarGratuite" argument. refreshItems
 * rebuilds the list and is called from the two direction buttons, the toolbar search callback and
 * the update check's completion runnable. It also hides the loading spinner shown in onCreateView.
 * Tapping a word row opens the description page, unless the row is a letter header or the word is
 * not free in the limited version.
 */
package com.lantevo.medicalvocabulary.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantevo.medicalvocabulary.MainActivity;
import com.lantevo.medicalvocabulary.R;
import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.backend.adaptors.ESimpleAdapter;
import com.lantevo.medicalvocabulary.helpers.CuvinteHelper;
import com.lantevo.medicalvocabulary.helpers.UpdateHelper;
import com.lantevo.medicalvocabulary.models.LiteraIndex;
import com.lantevo.medicalvocabulary.models.RandCuvantWrapper;
import com.lantevo.medicalvocabulary.widgets.IndexScroller;
import com.lantevo.medicalvocabulary.widgets.ToolbarWidget;

import java.util.List;

public class DictionaryPage extends Fragment {
    IndexScroller LstLitere;
    ListView LstCuvinte;
    Button BtnRomanEnglez;
    Button BtnEnglezRoman;

    LocalSettings settings;
    ProgressBar Loading;

    ESimpleAdapter<RandCuvantWrapper> adapter;
    /**
     * Read from the "doarGratuite" argument (false if absent) and passed to the word query on
     * every refresh.
     */
    boolean doarGratuite = false;
    /**
     * Stores the direction in settings; refreshItems then reads it back both to highlight a button
     * and to build the rows.
     */
    View.OnClickListener on_BtnRomanEnglez_clicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            settings.setModInterfata(LocalSettings.ModInterfata.RomanEnglez);
            refreshItems();
        }
    };

    View.OnClickListener on_BtnEnglezRoman_clicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            settings.setModInterfata(LocalSettings.ModInterfata.EnglezRoman);
            refreshItems();
        }
    };

    /**
     * The first fill of the list happens here rather than in onCreateView, so the list stays empty
     * and the spinner visible until UpdateHelper runs this runnable.
     */
    Runnable on_update_complete = new Runnable() {
        @Override
        public void run() {
            refreshItems();
        }
    };

    /**
     * Starts empty; each toolbar search replaces it and refreshItems passes it to the word query.
     */
    String searchString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dictionary, container, false);
        LstCuvinte = (ListView) view.findViewById(R.id.LstCuvinte);
        Loading = (ProgressBar) view.findViewById(R.id.Loading);
        LstLitere = (IndexScroller) view.findViewById(R.id.LstLitere);

        settings = new LocalSettings(getContext());

        adapter = new ESimpleAdapter<RandCuvantWrapper>(getContext(), R.layout.row_cuvant);

        BtnEnglezRoman = (Button) view.findViewById(R.id.BtnEnglezRoman);
        BtnRomanEnglez = (Button) view.findViewById(R.id.BtnRomanEnglez);

        Bundle my_args = getArguments();
        doarGratuite = my_args.getBoolean("doarGratuite");

        adapter.setCellBinder(new ESimpleAdapter.AdapterEvents<RandCuvantWrapper>() {
            @Override
            public void OnBindCell(View view, RandCuvantWrapper item) {
                item.prepareCell(view);
            }

            @Override
            public void OnBindDropDownCell(View view, RandCuvantWrapper item) {

            }
        });

        LstCuvinte.setAdapter(adapter);
        LstCuvinte.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Letter header rows ignore taps; free words open in any version and the rest only
                // in the full version, otherwise the tap does nothing.
                RandCuvantWrapper randul_cuvant = adapter.getItem(position);
                if(randul_cuvant.isLetter() == false){
                    Log.w("info", "--> " + randul_cuvant.cuvant.getLimba1Search() + " --- " + randul_cuvant.cuvant.getLimba2Search());
                    if(settings.IsFullVersion() || randul_cuvant.cuvant.getGratuit()){
                        MainActivity.Instance.ShowDescriptionPage(randul_cuvant.cuvant);
                    }
                }
            }
        });

        LstLitere.setEvents(new IndexScroller.IndexScrollerEvents() {
            @Override
            public void OnChange(LiteraIndex literaIndex) {
                // Jumps the word list to the position the scroller supplies for the chosen letter.
                LstCuvinte.setSelection(literaIndex.Index);
            }
        });

        // Shown until refreshItems hides it after the first fill.
        Loading.setVisibility(View.VISIBLE);
        UpdateHelper.verifyNewVersionAvailable(getActivity().getSupportFragmentManager(), settings, on_update_complete);

        MainActivity.Instance.getToolbar().ShowSearch();
        // Each search replaces searchString and rebuilds the list, so an empty search text brings
        // back the unfiltered list.
        MainActivity.Instance.getToolbar().setSearchEvents(new ToolbarWidget.ToolbarEvents() {
            @Override
            public void OnSearch(String search_text) {
                searchString = search_text;
                refreshItems();
            }
        });

        //set up listeners for buttons
        BtnRomanEnglez.setText(Html.fromHtml("<span style='color: #357704'>Romanian</span> - <span style='color: #00349C'>English</span>"), TextView.BufferType.SPANNABLE);
        BtnRomanEnglez.setOnClickListener(on_BtnRomanEnglez_clicked);
        BtnEnglezRoman.setText(Html.fromHtml("<span style='color: #00349C'>English</span> - <span style='color: #357704'>Romanian</span>"), TextView.BufferType.SPANNABLE);
        BtnEnglezRoman.setOnClickListener(on_BtnEnglezRoman_clicked);

        return view;
    }

    void refreshItems(){
        // Both buttons are reset to the light colour and then the active direction is greyed, e.g.
        // in EnglezRoman mode only BtnEnglezRoman gets #cccccc.
        BtnEnglezRoman.setBackgroundColor(Color.parseColor("#e9eee8"));
        BtnRomanEnglez.setBackgroundColor(Color.parseColor("#e9eee8"));
        if(settings.getModInterfata() == LocalSettings.ModInterfata.EnglezRoman){
            BtnEnglezRoman.setBackgroundColor(Color.parseColor("#cccccc"));
        }else{
            BtnRomanEnglez.setBackgroundColor(Color.parseColor("#cccccc"));
        }

        adapter.clear();

        // The toolbar's current language is passed together with the direction, search text and
        // free-only flag.
        ToolbarWidget.Limbi limba = MainActivity.Instance.getToolbar().getLimbaCurenta();
        List<RandCuvantWrapper> randuri = CuvinteHelper.getCuvinteSortatePeLitere(settings, searchString, limba, doarGratuite);

        Log.w("info", "Randuri: " + randuri);

        adapter.addAll(randuri);
        adapter.notifyDataSetChanged();

        // The scroller is rebuilt from the same rows the adapter holds, so its letter positions
        // match the list.
        LstLitere.changeLetters(randuri);

        Loading.setVisibility(View.GONE);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Search is re-shown on resume because the favorites, history and description pages switch
        // the toolbar to other modes.
        MainActivity.Instance.verify_full_version();
        MainActivity.Instance.verify_is_rated();

        MainActivity.Instance.getToolbar().ShowSearch();
    }
}
