/*
 * Menu screen of text entries, each of which starts its own info activity with a slide animation.
 * onCreate looks up every label, gives it one light font loaded from assets, then attaches a
 * listener to each label. The back arrow and the layout around it both finish the screen with a
 * pull animation. No state is shared beyond the view fields, and after onCreate only the click
 * handlers run.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GeneralInfoActivity extends Activity{
	
	/**
	 * One field per menu entry plus the header; each is assigned in onCreate before any listener
	 * is attached to it.
	 */
	TextView abtcurency_tv,abtcity_tv,abthtl_tv,genHeader,phrase_tv,depbrief_tv,hdfc_tv,do_tv,pack_tv,weather_tv;
	LinearLayout back_edt_livepoll_layout;
	ImageView back_edt_livepoll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_info);
		// Loaded once and reused for every label; createFromAsset fails with an exception if the
		// font file is not in the assets folder, which would stop onCreate here.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/NotoSans-Light.ttf");
		genHeader=(TextView)findViewById(R.id.genHeader);
		genHeader.setTypeface(typeFace);
		
		depbrief_tv=(TextView)findViewById(R.id.depbrief_tv);
		depbrief_tv.setTypeface(typeFace);
		
		abtcity_tv=(TextView)findViewById(R.id.abtcity_tv);
		abtcity_tv.setTypeface(typeFace);
		
		abthtl_tv=(TextView)findViewById(R.id.abthtl_tv);
		abthtl_tv.setTypeface(typeFace);
		
		abtcurency_tv=(TextView)findViewById(R.id.abtcurency_tv);
		abtcurency_tv.setTypeface(typeFace);
		
		do_tv=(TextView)findViewById(R.id.do_tv);
		do_tv.setTypeface(typeFace);

		pack_tv=(TextView)findViewById(R.id.pack_tv);
		pack_tv.setTypeface(typeFace);
		
		phrase_tv=(TextView)findViewById(R.id.phrase_tv);
		phrase_tv.setTypeface(typeFace);
		
		weather_tv=(TextView)findViewById(R.id.weather_tv);
		weather_tv.setTypeface(typeFace);
		
		hdfc_tv=(TextView)findViewById(R.id.hdfc_tv);
		hdfc_tv.setTypeface(typeFace);
		
		
		back_edt_livepoll_layout=(LinearLayout)findViewById(R.id.back_edt_livepoll_layout);
		back_edt_livepoll=(ImageView)findViewById(R.id.back_edt_livepoll);
		
		// The arrow and the layout get identical handlers, so a tap anywhere on the back area
		// closes the screen.
		back_edt_livepoll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Called after finish so the pull animation replaces the default exit transition.
				overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
			}
		});
		
		back_edt_livepoll_layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
							overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
							
						}
					});
		
		hdfc_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The application context only names the target class here; startActivity is this
				// activity's own method, so no new-task flag is needed.
				Intent about = new Intent(getApplicationContext(), InfoHdfcTrivia.class);
    			startActivity(about);
    			// The slide animation applies to the activity just started, and every entry below
    			// repeats this pattern with a different target.
    			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		
		
		depbrief_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent about = new Intent(getApplicationContext(), InfoDepartureActivity.class);
    			startActivity(about);
    			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		abthtl_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent about = new Intent(getApplicationContext(), HotelInfoActivity.class);
    			startActivity(about);
    			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		abtcity_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent about = new Intent(getApplicationContext(), InfoAboutLocationActivity.class);
    			startActivity(about);
    			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		weather_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent about = new Intent(getApplicationContext(), WeatherActivity.class);
    			startActivity(about);
    			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		
		// abtcity_tv gets a listener a second time here; a view keeps only its latest listener, so
		// this one runs, opening the same InfoAboutLocationActivity.
		abtcity_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent about = new Intent(getApplicationContext(), InfoAboutLocationActivity.class);
    			startActivity(about);
    			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		
		// The remaining entries differ only in target: do_tv, pack_tv, phrase_tv and abtcurency_tv
		// open DoDontActivity, WhatToPackActivity, InfoLocalPhrases and InfoCurrencyCnvtrActivity.
		do_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent about = new Intent(getApplicationContext(), DoDontActivity.class);
    			startActivity(about);
    			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		
		pack_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent about = new Intent(getApplicationContext(), WhatToPackActivity.class);
    			startActivity(about);
    			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		
		phrase_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent about = new Intent(getApplicationContext(), InfoLocalPhrases.class);
    			startActivity(about);
    			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		
		abtcurency_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent about = new Intent(getApplicationContext(), InfoCurrencyCnvtrActivity.class);
    			startActivity(about);
    			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		
	}

}
