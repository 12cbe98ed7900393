/*
 * Shows one word with its two language forms, flags and a list of HTML translation rows, and plays
 * pronunciation audio on tap. onCreateView reads the "IdCuvant" argument, wires the views, records
 * the word in history and then calls setCuvant. The previous/next buttons reuse setCuvant to swap
 * the displayed word. setCuvant rebuilds the adapter and calls RefreshTraduceri, which fills it
 * and fades the list in. play_audio owns the one MediaPlayer field, releasing the old player
 * before each new one, and shows BtnStop only after a clip has started.
 */
package com.lantevo.medicalvocabulary.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevo.medicalvocabulary.MainActivity;
import com.lantevo.medicalvocabulary.R;
import com.lantevo.medicalvocabulary.backend.LocalSettings;
import com.lantevo.medicalvocabulary.backend.adaptors.ESimpleNumericAdapter;
import com.lantevo.medicalvocabulary.helpers.CuvinteHelper;
import com.lantevo.medicalvocabulary.helpers.StringHelper;
import com.lantevo.medicalvocabulary.models.Cuvant;
import com.lantevo.medicalvocabulary.models.RandTraducereWrapper;
import com.lantevo.medicalvocabulary.widgets.NoClickWebView;
import com.lantevo.medicalvocabulary.widgets.ToolbarWidget;

import java.util.List;

public class DescriptionPage extends Fragment {
    Button BtnStop;
    Button BtnPrev;
    Button BtnNext;

    Cuvant cuvant;

    TextView TxtCuvant1;
    TextView TxtCuvant2;
    ListView LstTraduceri;

    ImageView imgEnFlag;
    ImageView imgRoFlag;
    TextView LblNumeLimba1;
    TextView LblNumeLimba2;

    ToolbarWidget toolbar;
    LocalSettings settings;

    ESimpleNumericAdapter<RandTraducereWrapper> adapter;
    /**
     * Only player this page uses: null until the first play_audio, then replaced on every
     * playback, so stopPlayer and the back-key handler act on the most recent clip.
     */
    MediaPlayer player;

    public DescriptionPage(){
        player = null;
    }

    /**
     * Reloads the whole word list on each click, limited to free words unless the full version is
     * active (hence the negation), and asks the current word for its neighbour; a null neighbour
     * leaves the page unchanged.
     */
    View.OnClickListener on_prev_clicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Cuvant> toate_cuvintele = CuvinteHelper.getToateCuvintele(!settings.IsFullVersion());
            Cuvant prev_cuvant = cuvant.getPrevCuvant(toate_cuvintele);
            if(prev_cuvant != null){
                setCuvant(prev_cuvant);
            }
        }
    };

    /**
     * Mirrors on_prev_clicked in the other direction; at the end of the list getNextCuvant's null
     * result makes the click do nothing.
     */
    View.OnClickListener on_next_clicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Cuvant> toate_cuvintele = CuvinteHelper.getToateCuvintele(!settings.IsFullVersion());
            Cuvant next_cuvant = cuvant.getNextCuvant(toate_cuvintele);
            if(next_cuvant != null){
                setCuvant(next_cuvant);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_description, container, false);

        // The fragment must be created with an arguments bundle; a missing "IdCuvant" key makes
        // getInt return 0.
        Bundle my_args = getArguments();
        int id_cuvant = my_args.getInt("IdCuvant");
        cuvant = new Cuvant(id_cuvant);

        // settings, the views and the toolbar must all exist before setCuvant runs, since it reads
        // the interface mode and sets the favorites star.
        settings = new LocalSettings(getContext());
        LstTraduceri = (ListView)view.findViewById(R.id.LstTraduceri);
        TxtCuvant1 = (TextView) view.findViewById(R.id.TxtCuvant1);
        TxtCuvant2 = (TextView) view.findViewById(R.id.TxtCuvant2);
        BtnStop = (Button) view.findViewById(R.id.BtnStop);
        BtnPrev = (Button) view.findViewById(R.id.BtnPrev);
        BtnNext = (Button) view.findViewById(R.id.BtnNext);
        imgEnFlag = (ImageView) view.findViewById(R.id.imgEnFlag);
        imgRoFlag = (ImageView) view.findViewById(R.id.imgRoFlag);
        LblNumeLimba1 = (TextView) view.findViewById(R.id.LblNumeLimba1);
        LblNumeLimba2 = (TextView) view.findViewById(R.id.LblNumeLimba2);


        BtnPrev.setOnClickListener(on_prev_clicked);
        BtnNext.setOnClickListener(on_next_clicked);

        toolbar = MainActivity.Instance.getToolbar();

        // The favorites toggle reads the cuvant field at click time, so after prev/next it flips
        // the word now shown, not the one the page opened with.
        toolbar.ShowDetalii(new Runnable() {
            @Override
            public void run() {
                if(cuvant.isFavorite()){
                    cuvant.RemoveFromFavorite();
                    toolbar.setFavoritesStar(false);
                }else{
                    cuvant.AddToFavorite();
                    toolbar.setFavoritesStar(true);
                }
            }
        });

        TxtCuvant1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_audio(cuvant.getMp3Limba1());
            }
        });

        TxtCuvant2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_audio(cuvant.getMp3Limba2());
            }
        });

        // Only the word passed in the arguments is added to history; words reached with prev/next
        // are not, since setCuvant never calls AddToHistory.
        cuvant.AddToHistory();

        BtnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayer();
            }
        });

        // Populates the views for the initial word through the same path the navigation buttons
        // use.
        setCuvant(cuvant);

        //stop audio on back pressed
        view.setFocusableInTouchMode(true);
        // The root view needs focus for its key listener to see the back key; returning false lets
        // the back press still reach normal handling after any playing clip is stopped.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if(player != null && player.isPlaying()){
                        player.stop();
                    }
                }
                return false;
            }
        } );

        // Hidden at start because nothing plays until play_audio succeeds.
        BtnStop.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs the activity's verify_is_rated each time the page returns to the foreground.
        MainActivity.Instance.verify_is_rated();
    }

    /**
     * Hides BtnStop even when nothing is playing, and only stops the player without releasing it;
     * play_audio releases it on the next playback.
     */
    void stopPlayer(){
        BtnStop.setVisibility(View.INVISIBLE);
        if(player != null && player.isPlaying()) {
            player.stop();
        }
    }

    void setCuvant(Cuvant cuvant){
        this.cuvant = cuvant;

        // In EnglezRoman mode the top text is Limba1; otherwise the texts, flag images and
        // language labels all swap, so imgEnFlag then shows the Romanian flag.
        if(settings.getModInterfata() == LocalSettings.ModInterfata.EnglezRoman){
            imgEnFlag.setImageResource(R.mipmap.us_flag);
            imgRoFlag.setImageResource(R.mipmap.ro_flag);
            LblNumeLimba1.setText(R.string.english);
            LblNumeLimba2.setText(R.string.romanian);
            TxtCuvant1.setText(StringHelper.capitalizeFirstLetter(cuvant.getLimba1()));
            TxtCuvant2.setText(StringHelper.capitalizeFirstLetter(cuvant.getLimba2()));
        }else{
            imgEnFlag.setImageResource(R.mipmap.ro_flag);
            imgRoFlag.setImageResource(R.mipmap.us_flag);
            LblNumeLimba1.setText(R.string.romanian);
            LblNumeLimba2.setText(R.string.english);
            TxtCuvant1.setText(StringHelper.capitalizeFirstLetter(cuvant.getLimba2()));
            TxtCuvant2.setText(StringHelper.capitalizeFirstLetter(cuvant.getLimba1()));
        }

        toolbar.setFavoritesStar(cuvant.isFavorite());

        // Hides the list so the new rows appear only through the fade in RefreshTraduceri.
        LstTraduceri.setAlpha(0f);
        // A fresh adapter and binder are built for each word rather than reusing the previous one.
        adapter = new ESimpleNumericAdapter<RandTraducereWrapper>(getContext(), R.layout.row_traducere);
        adapter.setCellBinder(new ESimpleNumericAdapter.AdapterEvents<RandTraducereWrapper>() {
            @Override
            public void OnBindCell(View view, final RandTraducereWrapper item, int position) {
                NoClickWebView TxtHtml = (NoClickWebView)view.findViewById(R.id.TxtHtml);
                TextView separator = (TextView)view.findViewById(R.id.separator);

                // Consuming long clicks and disabling them keeps the web view from reacting to
                // long presses on the row text.
                TxtHtml.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                TxtHtml.setLongClickable(false);

                // Separator visibility alternates by position: rows 0, 2, 4 hide it and rows 1, 3
                // show it.
                if(position % 2 == 0){
                    separator.setVisibility(View.INVISIBLE);
                }else{
                    separator.setVisibility(View.VISIBLE);
                }

                WebSettings websettings = TxtHtml.getSettings();
                websettings.setDefaultTextEncodingName("utf-8");

                // Returning true for every event consumes all touches on the web view; audio
                // starts only on ACTION_UP, so a tap plays the row's clip once rather than on both
                // press and release.
                TxtHtml.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_UP){
                            play_audio(item.Mp3Url);
                        }
                        return true;
                    }
                });

                // Explicit UTF-8 in both the MIME type and the encoding keeps non-ASCII characters
                // in the row HTML intact.
                TxtHtml.loadData(item.CellHtmlText, "text/html; charset=utf-8", "utf-8");
            }
        });
        LstTraduceri.setAdapter(adapter);
        RefreshTraduceri();
    }

    /**
     * An empty url does nothing, and url must not be null since equals is called on it.
     */
    void play_audio(String url){
        Log.w("info", "play audio:" + url);
        if(url.equals("") == false){
            //stop audio if it's running
            try{
                // Exceptions from stopping or releasing the old player are ignored so they never
                // block starting the new clip.
                if(player != null){
                    if(player.isPlaying()) player.stop();
                    player.release();
                }
            }catch (Exception ex){

            }

            try{
                player = null;
                player = new MediaPlayer();
                // When a clip ends on its own, the stop button is hidden again.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        BtnStop.setVisibility(View.INVISIBLE);
                    }
                });
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(url);
                player.prepare(); // might take long! (for buffering, etc)
                player.start();
                BtnStop.setVisibility(View.VISIBLE);
            }catch (Exception ex){
                // Any failure (bad source, prepare error) is logged and skips start, so this call
                // does not show BtnStop.
                Log.e("EROARE", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Clears and refills the adapter from the current word, then fades the list from alpha 0 to 1
     * over 250 ms after a 300 ms delay, fully visible about 550 ms after the call; it relies on
     * setCuvant having set alpha to 0 first.
     */
    void RefreshTraduceri(){
        adapter.clear();
        List<RandTraducereWrapper> randuri = cuvant.getRanduriTraduceri(settings);
        adapter.addAll(randuri);
        adapter.notifyDataSetChanged();

        ObjectAnimator fade_list = ObjectAnimator.ofFloat(LstTraduceri, "alpha", 0f, 1f);
        fade_list.setDuration(250);
        fade_list.setStartDelay(300);

        AnimatorSet animation = new AnimatorSet();
        animation.play(fade_list);
        animation.start();
    }
}
