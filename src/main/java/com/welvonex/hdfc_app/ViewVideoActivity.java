package com.welvonex.hdfc_app;

// SKELETON: to be written by its issue
public class ViewVideoActivity extends android.app.Activity {
}
