package com.welvonex.hdfc_app.adapters;

import android.app.Activity;

import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.data.Downloads;

import java.util.List;

/** The event's documents, by name, each with a PDF icon. */
public class DownloadListAdapter extends TitleListAdapter<Downloads> {

    public DownloadListAdapter(Activity activity, List<Downloads> downloadList) {
        super(activity, downloadList, R.drawable.pdf_icon);
    }

    String title(Downloads item) {
        return item.getName();
    }
}
