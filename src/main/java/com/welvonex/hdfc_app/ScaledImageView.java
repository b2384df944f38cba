package com.welvonex.hdfc_app;

// SKELETON: to be written by its issue
public class ScaledImageView extends android.widget.ImageView {
    public ScaledImageView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
