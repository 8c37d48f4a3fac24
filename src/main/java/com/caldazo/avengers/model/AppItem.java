package com.caldazo.avengers.model;

import android.graphics.drawable.Drawable;

/** An app row of the old boost and cool screens: icon, label, memory in bytes, package. */
public class AppItem {
    public Drawable icon;
    public String label;
    public long memory;
    public String packageName;
}
