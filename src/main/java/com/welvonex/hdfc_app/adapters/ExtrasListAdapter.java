/*
 * Lists Extras by title on top of TitleListAdapter and lets callers fetch the tapped item.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;

import com.welvonex.hdfc_app.data.Extras;

import java.util.List;

/** The event's extra pages, by title. */
public class ExtrasListAdapter extends TitleListAdapter<Extras> {

    public ExtrasListAdapter(Activity activity, List<Extras> extrasList) {
        // Passes 0 where DownloadListAdapter passes its PDF icon.
        super(activity, extrasList, 0);
    }

    public Extras getExtrasFromList(int position) {
        return list.get(position);
    }

    String title(Extras item) {
        return item.getTitle();
    }
}
