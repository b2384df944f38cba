package com.welvonex.hdfc_app;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.welvonex.hdfc_app.adapters.MyTravelAdapter;
import com.welvonex.hdfc_app.data.Gallery;

import java.util.ArrayList;

/** The drawer's "Travel Ticket": TravelFragment's screen and travel_gallery fetch, the files in one column by MyTravelAdapter. */
public class MyTravelListActivity extends TravelFragment {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		grid.setNumColumns(1);
	}

	@Override
	protected ListAdapter travelAdapter(ArrayList<Gallery> list) {
		return new MyTravelAdapter(this, list);
	}
}
