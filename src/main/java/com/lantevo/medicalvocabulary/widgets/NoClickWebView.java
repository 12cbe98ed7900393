/*
 * A WebView that renders in software and turns off clicks, long clicks and focus, for content
 * meant only to be displayed.
 */
package com.lantevo.medicalvocabulary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NoClickWebView extends WebView {

    public NoClickWebView(Context context) {
        super(context);
        init();
    }

    public NoClickWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoClickWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The software layer type turns off hardware acceleration for this view only, not for the
     * window.
     */
    private void init()
    {
        this.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        this.setClickable(false);
        this.setLongClickable(false);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
    }
}
