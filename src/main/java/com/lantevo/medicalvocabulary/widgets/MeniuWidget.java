/*
 * A side menu panel that inflates widget_menu, fills its list with menu entries and routes taps to
 * pages, dialogs or outside intents. init builds two fixed item lists, one for the full version
 * and one for the free version. RefreshMenu picks between them using LocalSettings.IsFullVersion,
 * so it must be called again whenever that setting changes. Tap handling dispatches on each
 * MenuItem's Key, uses MainActivity.Instance, and closes the drawer after every tap.
 */
package com.lantevo.medicalvocabulary.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevo.medicalvocabulary.MainActivity;
import com.lantevo.medicalvocabulary.R;
import com.lantevo.medicalvocabulary.backend.Constants;
import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.backend.adaptors.ESimpleAdapter;
import com.lantevo.medicalvocabulary.dialogs.BuyFullDialog;
import com.lantevo.medicalvocabulary.dialogs.RateDialog;
import com.lantevo.medicalvocabulary.models.MenuItem;

import java.util.ArrayList;

public class MeniuWidget extends LinearLayout {
    ListView LstMeniu;
    LinearLayout BtnWebThunder;
    ESimpleAdapter<MenuItem> adapterMeniu;
    LocalSettings settings;

    public MeniuWidget(Context context) {
        super(context);
        init();
    }

    public MeniuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MeniuWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;

        // The layout is inflated without a parent and then added with explicit MATCH_PARENT
        // params, so it fills this LinearLayout.
        view=inflater.inflate(R.layout.widget_menu,null,false);

        LstMeniu=(ListView)view.findViewById(R.id.LstMeniu);
        BtnWebThunder=(LinearLayout)view.findViewById(R.id.BtnWebThunder);

        adapterMeniu=new ESimpleAdapter<>(getContext(),R.layout.row_menu);

        settings=new LocalSettings(getContext());

        LstMeniu.setAdapter(adapterMeniu);


        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        addView(view,params);

        // Item text is HTML that the cell binder renders with Html.fromHtml, so the FONT tags
        // colour the bracketed item counts.
        MenuItem m1=new MenuItem(getContext(),R.mipmap.az_medical_icon,"dictionary","A-Z MEDICAL VOCABULARY");
        MenuItem m2=new MenuItem(getContext(),R.mipmap.free_access_icon,"free_access","FREE ACCESS <FONT COLOR='#0245ae'>( 240 ITEMS )</FONT>" );
        MenuItem m3=new MenuItem(getContext(),R.mipmap.buy_full_version_icon,"buy_full","BUY FULL VERSION <FONT COLOR='#0245ae'>( 2.400 ITEMS )</FONT>" );
        MenuItem m4=new MenuItem(getContext(),R.mipmap.history_icon,"history","HISTORY");
        MenuItem m5=new MenuItem(getContext(),R.mipmap.favorites_icon,"favorites","FAVORITES");
        MenuItem m6=new MenuItem(getContext(),R.mipmap.share_icon,"share","SHARE");
        MenuItem m7=new MenuItem(getContext(),R.mipmap.rate_icon,"rate","RATE");
        MenuItem m8=new MenuItem(getContext(),R.mipmap.recruiting_firms_icon,"recruiting","RECRUITING FIRMS");

        // The full list leaves out the free access and buy entries, and the free list leaves out
        // the dictionary entry. The history, favorites, share, rate and recruiting entries are the
        // same objects in both lists.
        FullVersionItems.add(m1);
        FullVersionItems.add(m4);
        FullVersionItems.add(m5);
        FullVersionItems.add(m6);
        FullVersionItems.add(m7);
        FullVersionItems.add(m8);

        FreeVersionItems.add(m2);
        FreeVersionItems.add(m3);
        FreeVersionItems.add(m4);
        FreeVersionItems.add(m5);
        FreeVersionItems.add(m6);
        FreeVersionItems.add(m7);
        FreeVersionItems.add(m8);

        adapterMeniu.setCellBinder(adapterEvents);

        LstMeniu.setOnItemClickListener(on_LstMeniu_clicked);

        BtnWebThunder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open_url("http://www.developer.example");
            }
        });

        RefreshMenu();
    }

    ArrayList<MenuItem> FullVersionItems=new ArrayList<>();
    ArrayList<MenuItem> FreeVersionItems=new ArrayList<>();

    /**
     * The key is checked against each known value in turn. An unknown key triggers nothing but
     * still closes the drawer. These keys must match the ones passed to the MenuItem constructors
     * in init.
     */
    AdapterView.OnItemClickListener on_LstMeniu_clicked=new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MenuItem item;
            item=adapterMeniu.getItem(position);


            if (item.Key.equals("dictionary"))
            {
                // dictionary and free_access open the same page and differ only in the flag they
                // pass.
                MainActivity.Instance.ShowDictionaryPage(false);
            }
            if (item.Key.equals("free_access"))
            {
                MainActivity.Instance.ShowDictionaryPage(true);
            }
            if (item.Key.equals("buy_full"))
            {
                BuyFullDialog.ShowMe(MainActivity.Instance.getSupportFragmentManager());
            }
            if (item.Key.equals("history"))
            {
                MainActivity.Instance.ShowHistoryPage();
            }
            if (item.Key.equals("favorites"))
            {
                MainActivity.Instance.ShowFavoritesPage();
            }

            if (item.Key.equals("share"))
            {
                share();
            }
            if (item.Key.equals("rate"))
            {
                RateDialog.ShowMe(MainActivity.Instance.getSupportFragmentManager());
            }
            if (item.Key.equals("recruiting"))
            {
                open_url(Constants.RecruitingUrl);
            }

            MainActivity.Instance.CloseDrawer();

        }
    };

    ESimpleAdapter.AdapterEvents<MenuItem> adapterEvents=new ESimpleAdapter.AdapterEvents<MenuItem>() {
        @Override
        public void OnBindCell(View o, MenuItem entity) {
            TextView txtText;
            ImageView imgIcon;

            txtText=(TextView)o.findViewById(R.id.TxtText);
            imgIcon=(ImageView)o.findViewById(R.id.ImgIcon);

            // From Android N the one-argument fromHtml is replaced by a form that takes a mode, so
            // the call is chosen by SDK level.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
                txtText.setText(Html.fromHtml(entity.Text, Html.FROM_HTML_MODE_COMPACT));
            else
                txtText.setText(Html.fromHtml(entity.Text));



            imgIcon.setImageDrawable(entity.Image);

        }

        @Override
        public void OnBindDropDownCell(View o, MenuItem entity) {

        }
    };

    /**
     * Hands Constants.ShareText as plain text to whichever app handles ACTION_SEND.
     */
    void share()
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.ShareText);
        sendIntent.setType("text/plain");
        MainActivity.Instance.startActivity(sendIntent);
    }

    /**
     * Opens the address in whichever app handles ACTION_VIEW for it.
     */
    void open_url(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        MainActivity.Instance.startActivity(intent);
    }

    /**
     * Swaps in the item list that matches the current version setting, clearing the old entries
     * first so the two lists never mix.
     */
    public void RefreshMenu()
    {
        adapterMeniu.clear();

        if (settings.IsFullVersion())
            adapterMeniu.addAll(FullVersionItems);
        else
            adapterMeniu.addAll(FreeVersionItems);

        adapterMeniu.notifyDataSetChanged();
    }
}
