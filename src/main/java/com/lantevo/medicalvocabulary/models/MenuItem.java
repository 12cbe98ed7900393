/*
 * Holds a menu entry's drawable, label and key, and loads the drawable from a resource id at
 * construction.
 */
package com.lantevo.medicalvocabulary.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class MenuItem {
    public Drawable Image;
    public String Text;
    public String Key;

    public MenuItem(Context context, int imageResource, String key, String text) {
        // Context.getDrawable exists from API 21 (Lollipop), so older devices fall back to
        // Resources.getDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Image = context.getDrawable(imageResource);
        } else {
            Image = context.getResources().getDrawable(imageResource);
        }
        Text = text;
        Key = key;
    }
}
