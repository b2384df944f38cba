package com.welvonex.hdfc_app;

// SKELETON: to be written by its issue
public class MyTravelListActivity extends android.app.Activity {
}
