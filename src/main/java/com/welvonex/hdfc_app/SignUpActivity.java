package com.welvonex.hdfc_app;

// SKELETON: to be written by its issue
public class SignUpActivity extends android.app.Activity {
}
