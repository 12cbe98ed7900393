/*
 * Shows previously opened words in a list, with an empty-state label when there are none.
 * onCreateView builds the adapter, routes row taps to the description page, fills the rows once
 * through refreshCuvinte and puts the toolbar in normal mode. refreshCuvinte takes its rows from
 * CuvinteHelper.getIstoric and shows TxtEmpty when the adapter ends up empty.
 */
package com.lantevo.medicalvocabulary.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class HistoryPage extends Fragment {
    LocalSettings settings;
    ListView LstHistory;
    ESimpleAdapter<RandCuvantWrapper> adapter;
    TextView TxtEmpty;

    public HistoryPage () {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        settings = new LocalSettings(getContext());
        LstHistory = (ListView) view.findViewById(R.id.LstHistory);
        TxtEmpty = (TextView) view.findViewById(R.id.TxtEmpty);

        adapter = new ESimpleAdapter<RandCuvantWrapper>(getContext(), R.layout.row_cuvant);
        LstHistory.setAdapter(adapter);
        adapter.setCellBinder(new ESimpleAdapter.AdapterEvents<RandCuvantWrapper>() {
            @Override
            public void OnBindCell(View view, RandCuvantWrapper item) {
                item.prepareCell(view);
            }

            @Override
            public void OnBindDropDownCell(View view, RandCuvantWrapper item) {

            }
        });

        // Any history row opens directly, with no free-word or full-version check.
        LstHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cuvant cuvant = adapter.getItem(position).cuvant;
                MainActivity.Instance.ShowDescriptionPage(cuvant);
            }
        });

        // History is read only when the view is created; returning to this page without recreating
        // the view keeps the old rows.
        refreshCuvinte();

        MainActivity.Instance.getToolbar().ShowNormal();
        return view;
    }

    /**
     * Clears the adapter before adding the rows so entries never duplicate; a count of 0 shows
     * TxtEmpty and anything more hides it.
     */
    void refreshCuvinte(){
        List<RandCuvantWrapper> randuri_istoric = CuvinteHelper.getIstoric(settings);

        adapter.clear();
        adapter.addAll(randuri_istoric);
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
