package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import java.util.List;

// SKELETON: to be written by its issue
public class ExtrasListAdapter extends BaseAdapter {
    public ExtrasListAdapter(Activity a, List<com.welvonex.hdfc_app.data.Extras> l) { }
    public com.welvonex.hdfc_app.data.Extras getExtrasFromList(int p) { return null; }
    public int getCount() { return 0; }
    public Object getItem(int p) { return null; }
    public long getItemId(int p) { return p; }
    public View getView(int p, View v, ViewGroup g) { return v; }
}
