/*
 * Shows the favorite words in a list, with an empty-state label when there are none. onCreateView
 * builds the adapter, wires taps to the description page, loads the rows once through
 * refreshCuvinte and switches the toolbar to normal mode. refreshCuvinte reads from
 * CuvinteHelper.getFavorite and chooses between the list and TxtEmpty from the adapter's count.
 */
package com.lantevo.medicalvocabulary.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevo.medicalvocabulary.MainActivity;
import com.lantevo.medicalvocabulary.R;
import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.backend.adaptors.ESimpleAdapter;
import com.lantevo.medicalvocabulary.helpers.CuvinteHelper;
import com.lantevo.medicalvocabulary.models.Cuvant;
import com.lantevo.medicalvocabulary.models.RandCuvantWrapper;

import java.util.List;

public class FavoritesPage extends Fragment {
    LocalSettings settings;
    ListView LstFavorites;
    ESimpleAdapter<RandCuvantWrapper> adapter;
    TextView TxtEmpty;

    public FavoritesPage(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);

        settings = new LocalSettings(getContext());
        LstFavorites = (ListView) view.findViewById(R.id.LstFavorites);
        TxtEmpty = (TextView) view.findViewById(R.id.TxtEmpty);

        adapter = new ESimpleAdapter<RandCuvantWrapper>(getContext(), R.layout.row_cuvant);
        LstFavorites.setAdapter(adapter);
        adapter.setCellBinder(new ESimpleAdapter.AdapterEvents<RandCuvantWrapper>() {
            @Override
            public void OnBindCell(View view, RandCuvantWrapper item) {
                item.prepareCell(view);
            }

            @Override
            public void OnBindDropDownCell(View view, RandCuvantWrapper item) {

            }
        });

        // Opens any favorite directly, with no free-word or full-version check.
        LstFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cuvant cuvant = adapter.getItem(position).cuvant;
                MainActivity.Instance.ShowDescriptionPage(cuvant);
            }
        });
        // Loaded only here, so the list reflects the favorites as they stood when the view was
        // created.
        refreshCuvinte();

        MainActivity.Instance.getToolbar().ShowNormal();
        return view;
    }

    /**
     * Replaces the adapter contents with the current favorites, then shows TxtEmpty only when the
     * count is 0.
     */
    void refreshCuvinte(){
        List<RandCuvantWrapper> randuri_favorite = CuvinteHelper.getFavorite(settings);
        Log.w("info", "-->" + randuri_favorite.size());

        adapter.clear();
        adapter.addAll(randuri_favorite);
        adapter.notifyDataSetChanged();

        if(adapter.getCount() > 0){
            TxtEmpty.setVisibility(View.GONE);
        }else{
            TxtEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs the activity's verify_is_rated each time the page returns to the foreground.
        MainActivity.Instance.verify_is_rated();
    }
}
