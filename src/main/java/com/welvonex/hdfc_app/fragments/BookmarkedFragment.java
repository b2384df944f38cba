package com.welvonex.hdfc_app.fragments;

// SKELETON: to be written by its issue
public class BookmarkedFragment extends android.support.v4.app.Fragment {
}
