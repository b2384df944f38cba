package com.welvonex.hdfc_app;

// SKELETON: to be written by its issue
public class LikeActivity extends android.app.Activity {
}
