package com.welvonex.hdfc_app;

// SKELETON: to be written by its issue
public class PostVideoEditActivity extends android.app.Activity {
}
