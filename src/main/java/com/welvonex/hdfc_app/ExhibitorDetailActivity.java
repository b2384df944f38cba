package com.welvonex.hdfc_app;

// SKELETON: to be written by its issue
public class ExhibitorDetailActivity extends android.app.Activity {
}
