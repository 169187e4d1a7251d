/*
 * Shows a black-backed screen of eight entries, each with texts from the "mime" preferences and an
 * image whose tap opens a package named by its own preference key. openStoreEntry opens that
 * package under the market prefix through targetPackage's activity when one matches, else through
 * the thursdays prefix. onCreate writes the "collapsed" marker from "state". It may load and show
 * an interstitial under the crocodile placement, governed by the aids41 rule. The options menu
 * shares a link made of the thursdays prefix and this app's package name.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class relays extends Activity {

	/**
	 * Public and takes a View, the signature Android requires for a layout android:onClick
	 * handler.
	 */
	public void exits(View view) {

		finish();

	} 
	
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	/**
	 * Read in onCreate; shareType is the MIME type of the share intent and crocodileValue the ad
	 * placement id.
	 */
	String collapsedValue, crocodileValue, marketUrlPrefix, thursdaysUrlPrefix, lithiumUrlPrefix, priorValue, blank,
			targetPackage, shareType, ruinedValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ambulance);

		Button exits = findViewById(R.id.jashan);
		exits.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});

		prefs = getSharedPreferences("mime", MODE_PRIVATE);

		blank = "";

		// Read from "state", unlike czech's collapsedValue, and written to "collapsed" straight
		// away so that marker holds this screen's value.
		collapsedValue = prefs.getString("state", blank);
		crocodileValue = prefs.getString("crocodile", blank);
		marketUrlPrefix = prefs.getString("bitasok", blank);
		thursdaysUrlPrefix = prefs.getString("thursdays", blank);
		lithiumUrlPrefix = prefs.getString("lithium", blank);
		priorValue = prefs.getString("prior", blank);
		targetPackage = prefs.getString("psycho", blank);
		shareType = prefs.getString("plumbing", blank);
		ruinedValue = prefs.getString("ruined", blank);

		prefs = getSharedPreferences("mime", MODE_PRIVATE);
		prefs.edit().putString("collapsed", collapsedValue).apply();

		TextView textView = findViewById(R.id.fixes);
		// Each entry sets a title text, an image and a caption; all eight captions use "antonio".
		textView.setText(prefs.getString("kbps", ""));

		textView = findViewById(R.id.excess);
		textView.setText(prefs.getString("encrypted", ""));

		ImageView img = findViewById(R.id.prac);

		textView = findViewById(R.id.mole);
		textView.setText(prefs.getString("antonio", ""));

		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// The package name is read from preferences at click time, so the latest stored
				// value is used.
				openStoreEntry(relays.this, prefs.getString("constraint", blank));
			}
		});

		textView = findViewById(R.id.matthias);
		textView.setText(prefs.getString("necklace", ""));

		ImageView img1 = findViewById(R.id.mandhatri);

		textView = findViewById(R.id.albion);
		textView.setText(prefs.getString("antonio", ""));

		img1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				openStoreEntry(relays.this, prefs.getString("datta", blank));
			}
		});

		textView = findViewById(R.id.telnet);
		textView.setText(prefs.getString("peas", ""));

		ImageView img2 = findViewById(R.id.timely);

		textView = findViewById(R.id.exhaustive);
		textView.setText(prefs.getString("antonio", ""));

		img2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				openStoreEntry(relays.this, prefs.getString("storesshop", blank));
			}
		});

		
		textView = findViewById(R.id.sonny);
		textView.setText(prefs.getString("milf", ""));

		ImageView img3 = findViewById(R.id.caffeine);

		textView = findViewById(R.id.subhang);
		textView.setText(prefs.getString("antonio", ""));


		img3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				openStoreEntry(relays.this, prefs.getString("resorts", blank));
			}
		});
		
		
		textView = findViewById(R.id.amanda);
		textView.setText(prefs.getString("kartikeya", ""));

		ImageView img4 = findViewById(R.id.genuine);

		textView = findViewById(R.id.candidate);
		textView.setText(prefs.getString("antonio", ""));


		img4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				openStoreEntry(relays.this, prefs.getString("gcse", blank));
			}
		});
		
		
		textView = findViewById(R.id.website);
		textView.setText(prefs.getString("hammond", ""));

		ImageView img5 = findViewById(R.id.filter);

		textView = findViewById(R.id.proceeded);
		textView.setText(prefs.getString("antonio", ""));


		img5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				openStoreEntry(relays.this, prefs.getString("diet", blank));
			}
		});
		
		
		textView = findViewById(R.id.trail);
		textView.setText(prefs.getString("essays", ""));

		ImageView img6 = findViewById(R.id.miss);

		textView = findViewById(R.id.walters);
		textView.setText(prefs.getString("antonio", ""));


		img6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				openStoreEntry(relays.this, prefs.getString("carb", blank));
			}
		});
		
		
		textView = findViewById(R.id.brazil);
		textView.setText(prefs.getString("crystal", ""));

		ImageView img7 = findViewById(R.id.serviced);

		textView = findViewById(R.id.longest);
		textView.setText(prefs.getString("antonio", ""));


		img7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				openStoreEntry(relays.this, prefs.getString("sakai", blank));
			}
		});
		
		// The cast requires mainLL to be a RelativeLayout in the layout.
		RelativeLayout layout = findViewById(R.id.mainLL);
		layout.setBackgroundColor(Color.BLACK);

		
		Gson gson = new Gson();
		String json;

		json = prefs.getString("comedy", blank);

		// An empty "comedy" makes Gson return null, and the aids41 access then throws.
		AppConfig obj = gson.fromJson(json, AppConfig.class);
		
		if(obj.aids41 == null)
			obj.aids41 = "";

		AdManager.init(this);

		AdRule rule41 = new AdRule(obj.aids41);

		// Same gating as czech: view and click counts under the limits, "aspen" 0, "tribe" set and
		// shouldShowAd true; the ad is then loaded and shown in one call.
		if (AdManager.getViewCount(this, crocodileValue) < rule41.viewLimit && AdManager.getClickCount(this, crocodileValue) < rule41.clickLimit
				&& prefs.getLong("aspen", 0) < 1) {
			if (prefs.getBoolean("tribe", false)) {

				if (AdManager.shouldShowAd(this, crocodileValue, rule41.minViews, rule41.interval, rule41.maxClicks)) {

					AdManager.setAdNetwork(rule41.network);
					AdManager.loadAndShow(rule41.adId, this, rule41.durationMs, crocodileValue);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gangol, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.action_share: {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_SEND);			
			// Sends thursdaysUrlPrefix followed by this app's package name without a chooser;
			// startActivity throws ActivityNotFoundException if nothing handles shareType.
			i.putExtra(Intent.EXTRA_TEXT, thursdaysUrlPrefix + getPackageName());
			i.setType(shareType);
			startActivity(i);
			return true;
		}

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Identical to czech's openStoreEntry but reads this activity's own prefix and target package
	 * fields.
	 */
	public void openStoreEntry(Context m_context, String pn) {

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrlPrefix + pn));
		PackageManager pManager = m_context.getPackageManager();

		boolean opened = false;

		List<ResolveInfo> otherApps = pManager.queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : otherApps) {
			if (resolveInfo.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
				ActivityInfo otherActivityInfo = resolveInfo.activityInfo;
				ComponentName componentName = new ComponentName(otherActivityInfo.applicationInfo.packageName,
						otherActivityInfo.name);

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				intent.setComponent(componentName);
				m_context.startActivity(intent);
				opened = true;
				break;

			}
		}

		// if all else fails
		if (!opened) {
			Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(thursdaysUrlPrefix + pn));
			m_context.startActivity(intent1);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    // Forwards every activity result to AdManager without calling super.
	    AdManager.handleResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}



}
