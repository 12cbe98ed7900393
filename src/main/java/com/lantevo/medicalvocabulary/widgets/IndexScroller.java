/*
 * A vertical ListView of index letters that lets the user drag a finger along it to jump through a
 * word list. changeLetters builds one LiteraIndex per run of words that share a litera value,
 * recording the row where each run starts. onTouchEvent maps move positions to those entries,
 * highlights the touched one and reports it through IndexScrollerEvents. Highlight state lives on
 * the LiteraIndex items themselves and is cleared when the finger lifts or the gesture is
 * cancelled.
 */
package com.lantevo.medicalvocabulary.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevo.medicalvocabulary.R;
import com.lantevo.medicalvocabulary.backend.adaptors.ESimpleAdapter;
import com.lantevo.medicalvocabulary.models.LiteraIndex;
import com.lantevo.medicalvocabulary.models.RandCuvantWrapper;

import java.util.List;

public class IndexScroller extends ListView {
    String DEBUG_TAG="index scroller";

    ESimpleAdapter<LiteraIndex> litere;

    public IndexScroller(Context context) {
        super(context);
        init();
    }

    public IndexScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the adapter and cell binder are in place however the view
     * is created.
     */
    void init()
    {
        setDividerHeight(0);
        litere=new ESimpleAdapter<>(getContext(), R.layout.row_litera);

        litere.setCellBinder(new ESimpleAdapter.AdapterEvents<LiteraIndex>() {
            @Override
            public void OnBindCell(View o, LiteraIndex litera) {
                TextView txtLitera=(TextView)o.findViewById(R.id.TxtLitera);
                txtLitera.setText(litera.Litera.toUpperCase());

                // The entry under the finger is drawn blue and all others grey.
                if (litera.Highlighted)
                {
                    txtLitera.setTextColor(Color.BLUE);

                }
                else
                {
                    txtLitera.setTextColor(Color.GRAY);
                }
            }

            @Override
            public void OnBindDropDownCell(View o, LiteraIndex litera) {

            }
        });

        this.setAdapter(litere);

        this.setVerticalScrollBarEnabled(false);
    }


    /**
     * Rebuilds the letter entries from cuvinte, which is expected to be grouped by litera. The
     * first entry always takes row 0's litera with index 0, even if that row is not a letter row.
     * Later entries are added only at rows where isLetter is true and litera differs from the last
     * one added. For example, rows A(letter), w, w, B(letter), w give A at 0 and B at 3. An empty
     * list leaves the bar empty.
     */
    public void changeLetters(List<RandCuvantWrapper> cuvinte)
    {
        litere.clear();

        if (cuvinte.size()>0) {
            String prev_litera = cuvinte.get(0).litera;

            litere.add(new LiteraIndex(prev_litera,0));

            for (int j=0;j<cuvinte.size();j++)
            {
                RandCuvantWrapper cuv=cuvinte.get(j);

                if (cuv.isLetter())
                {
                    if (!cuv.litera.equals(prev_litera))
                    {
                        prev_litera=cuv.litera;
                        litere.add(new LiteraIndex(prev_litera,j));
                    }
                }
            }


        }

        litere.notifyDataSetChanged();
    }







    /**
     * This listener is optional. When it is null, a move only updates the highlight.
     */
    IndexScrollerEvents events;

    public void setEvents(IndexScrollerEvents ev) { events=ev;}



    public interface IndexScrollerEvents
    {
        public void OnChange(LiteraIndex litera);
    }

    /**
     * highlightLetter passes false because it refreshes the adapter itself straight afterwards,
     * which avoids a second refresh.
     */
    private void clearHighlightedLetters(boolean notify)
    {
        for (int i=0;i<litere.getCount();i++)
            litere.getItem(i).Highlighted=false;
        if (notify)
        {
            litere.notifyDataSetChanged();
        }
    }

    private void highlightLetter(LiteraIndex litera)
    {
        this.clearHighlightedLetters(false);
        litera.Highlighted=true;

        // Redraws the rows so the new blue and grey colours show.
        litere.notifyDataSetInvalidated();

    }



    /**
     * DOWN is consumed so Android keeps delivering the MOVE and UP events of the same gesture. The
     * list's own touch handling runs only for other actions.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action= MotionEventCompat.getActionMasked(event);
        switch (action)
        {
            case (MotionEvent.ACTION_DOWN):
                Log.d(DEBUG_TAG,"Action was DOWN");
                return  true;
            case (MotionEvent.ACTION_MOVE):
                Log.d(DEBUG_TAG,"Action was MOVE");

                int current;
                // pointToPosition returns -1 when the point falls outside any row. The range check
                // skips that case, so dragging past either end leaves the previous highlight in
                // place.
                current = pointToPosition(Math.round(event.getX()), Math.round(event.getY()));

                if ((current >=0 && current < litere.getCount()))
                {
                    LiteraIndex litera=litere.getItem(current);
                    this.highlightLetter(litera);

                    if (events!=null)
                        events.OnChange(litera);
                }

                return true;
            case (MotionEvent.ACTION_UP):
                Log.d(DEBUG_TAG,"Action was UP");
                // Lifting the finger clears the highlight but sends no OnChange, so the last
                // reported letter stays in effect.
                this.clearHighlightedLetters(true);
                return true;
            case (MotionEvent.ACTION_CANCEL):
                Log.d(DEBUG_TAG,"Action was CANCEL");
                this.clearHighlightedLetters(true);
                return true;
            case (MotionEvent.ACTION_OUTSIDE):
                Log.d(DEBUG_TAG,"Movement occurred outside bounds of current screen element");
                return  true;
            default:
                return super.onTouchEvent(event);
        }
    }


}
