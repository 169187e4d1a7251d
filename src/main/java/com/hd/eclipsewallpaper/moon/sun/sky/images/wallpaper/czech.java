/*
 * Builds an exit screen whose texts, URL prefixes, placement ids and ad rules all come from the
 * "mime" shared preferences, with an AppConfig parsed by Gson from the "comedy" JSON string.
 * onCreate picks one of two header texts from AdManager view counts and stored counters. In the
 * second case it also shows the rating bar and may hide the secondary button. It may load and show
 * an interstitial governed by the aids31 rule, then preloads one governed by aids32. The primary
 * button opens this app's store entry and bumps "aspen", opens a URL built from "lithium" and
 * "wrist", or starts relays. The secondary button shows the preloaded ad when every check passes
 * and otherwise finishes. From the second onResume on, the stored "collapsed" marker decides
 * whether the screen stays or finishes.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class czech extends Activity {

	/**
	 * Counters loaded in onCreate. rewardCount mirrors "aspen" and attempts mirrors "turning", and
	 * both gate the primary button's store branch. resumeCount lets onResume skip the resume that
	 * directly follows onCreate.
	 */
	long launchCount, shareCount, previewCount, rateCount, shadedCount, rewardCount, attempts, resumeCount;

	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	private InterstitialAd interstitialAd;

	/**
	 * Read once in onCreate and later compared with the "collapsed" marker, AdManager.rewardId and
	 * ad placement ids; blank is the default for several reads.
	 */
	String collapsedValue, maryValue, berryValue, olympusValue, rangersValue, saloonValue, nvidiaValue, barsValue,
			combValue, collapsedAfterShare, officialValue, listenersValue, penaltiesValue, delegatesValue,
			patronValue, nishantValue, blank;
	String marketUrlPrefix, thursdaysUrlPrefix, yosemiteValue, tolerantValue, targetPackage;

	/**
	 * Added to the URL intent in PrimaryListener.
	 */
	int intentFlags;

	AppConfig config;

	Button primaryButton, secondaryButton;
	String priorValue;
	String lithiumUrlPrefix;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resumeCount = 0;

		boolean showInterstitial = false;

		config = new AppConfig();

		prefs = getSharedPreferences("mime", MODE_PRIVATE);
		collapsedValue = prefs.getString("shaping", "");
		listenersValue = prefs.getString("listeners", "");
		patronValue = prefs.getString("patron", "");
		officialValue = prefs.getString("official", "");
		combValue = prefs.getString("comb", "");
		collapsedAfterShare = prefs.getString("schultz", "");
		maryValue = prefs.getString("mary", "");
		berryValue = prefs.getString("berry", "");
		olympusValue = prefs.getString("olympus", "");

		targetPackage = prefs.getString("psycho", "");

		blank = "";

		yosemiteValue = prefs.getString("yosemite", blank);
		nishantValue = prefs.getString("nishant", blank);
		tolerantValue = prefs.getString("tolerant", blank);
		rangersValue = prefs.getString("rangers", blank);
		saloonValue = prefs.getString("saloon", blank);
		nvidiaValue = prefs.getString("nvidia", blank);
		barsValue = prefs.getString("bars", blank);

		marketUrlPrefix = prefs.getString("bitasok", blank);
		thursdaysUrlPrefix = prefs.getString("thursdays", blank);
		lithiumUrlPrefix = prefs.getString("lithium", blank);
		priorValue = prefs.getString("prior", "");
		penaltiesValue = prefs.getString("penalties", "");
		delegatesValue = prefs.getString("delegates", "");

		// The fallback is the "penalties" string, which defaults to "", so parseInt throws
		// NumberFormatException unless "considers" or "penalties" holds an integer.
		intentFlags = Integer.parseInt(prefs.getString("considers", penaltiesValue));

		prefs = getSharedPreferences("mime", MODE_PRIVATE);
		// Writes the marker that onResume compares; a later resume with no other write in between
		// matches the collapsedValue branch, so the screen stays.
		prefs.edit().putString("collapsed", collapsedValue).apply();

		Gson gson = new Gson();
		String json;

		json = prefs.getString("comedy", "");

		// Gson returns null for an empty string, so the aids31 access below throws unless "comedy"
		// holds JSON.
		AppConfig obj = gson.fromJson(json, AppConfig.class);

		launchCount = prefs.getLong("stern", 0);
		shareCount = prefs.getLong("packaged", 0);
		rateCount = prefs.getLong("aghat", 0);
		previewCount = prefs.getLong("spires", 0);
		shadedCount = prefs.getLong("planner", 0);
		rewardCount = prefs.getLong("aspen", 0);
		attempts = prefs.getLong("turning", 0);

		setContentView(R.layout.spares);

		primaryButton = findViewById(R.id.brooklyn);
		primaryButton.setText(prefs.getString("seven", ""));

		secondaryButton = findViewById(R.id.selecting);
		secondaryButton.setText(prefs.getString("maternal", ""));

		primaryButton.setOnClickListener(new PrimaryListener(this));
		secondaryButton.setOnClickListener(new ActionListener(this));

		Button finishButton = findViewById(R.id.addressed);
		RatingBar ratingBar = findViewById(R.id.xxxx);
		ratingBar.setVisibility(View.GONE);

		finishButton.setOnClickListener(new FinishListener(this));
		
		// Ensures AdRule always receives a non-null string.
		if(obj.aids31 == null)
			obj.aids31 = "";

		AdManager.init(this);

		AdRule rule31 = new AdRule(obj.aids31);

		// An interstitial is considered only while this placement's view and click counts are
		// under the rule limits and "aspen" is still 0; "tribe" and shouldShowAd must then also
		// agree.
		if (AdManager.getViewCount(this, listenersValue) < rule31.viewLimit && AdManager.getClickCount(this, listenersValue) < rule31.clickLimit
				&& prefs.getLong("aspen", 0) < 1) {
			
			if(prefs.getBoolean("tribe", false) && AdManager.shouldShowAd(this, listenersValue, rule31.minViews, rule31.interval,
					rule31.maxClicks)){
				showInterstitial = true;
				
			}
		}

		// "father" is shown when the mary placement has any views, an interstitial is due,
		// rewardCount is at least 1 or attempts is at least 5. Otherwise "roses" is shown with the
		// rating bar. Example: rewardCount 0 and attempts 4 take the else branch; attempts 5 takes
		// this one.
		if (AdManager.getViewCount(this, maryValue) != 0 || showInterstitial
				|| !(rewardCount < 1 && attempts < 5)) {
			TextView textView = findViewById(R.id.shoe);
			textView.setText(prefs.getString("father", ""));

		} else {

			TextView textView = findViewById(R.id.shoe);
			textView.setText(prefs.getString("roses", ""));

			ratingBar.setVisibility(View.VISIBLE);
			gson = new Gson();
			obj = gson.fromJson(prefs.getString("comedy", ""), AppConfig.class);
			
			if(obj.aids32 == null)
				obj.aids32 = "";

			AdRule rule32 = new AdRule(obj.aids32);

			// && binds tighter than ||, so this reads (first group) || (rateCount+previewCount >
			// 15 && launchCount+shareCount > 1). Example: rateCount 10, previewCount 6,
			// launchCount 2, shareCount 0 give 16 > 15 and 2 > 1, so the button collapses whatever
			// the first group says. obj.swift is dereferenced only when the parts before it hold.
			if ((!prefs.getBoolean("tribe", false) || AdManager.getViewCount(this, maryValue) == 0)
					&& launchCount + shareCount > obj.hooded && obj.swift.equals(delegatesValue)
					|| rateCount + previewCount > 15 && launchCount + shareCount > 1) {

				// hide the second button and centre the first one
				Button hiddenButton = findViewById(R.id.selecting);
				hiddenButton.setVisibility(View.GONE);

				Button centeredButton = findViewById(R.id.brooklyn);
				// The cast assumes the button's parent is a RelativeLayout; passing 0 clears the
				// right alignment before centring.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centeredButton.getLayoutParams();
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				centeredButton.setLayoutParams(layoutParams);

				editor = prefs.edit();
				editor.putLong("turning", prefs.getLong("turning", 0) + 1);
				editor.apply();

				prefs = getSharedPreferences("mime", MODE_PRIVATE);

				attempts++;
			}

		}

		TextView textView = findViewById(R.id.monoclonal);
		textView.setText(prefs.getString("serve", ""));

		textView = findViewById(R.id.canceled);
		textView.setText(prefs.getString("mentioned", ""));

		// Runs after the header texts are set and uses listenersValue as the placement for
		// counting.
		if (showInterstitial) {

			AdManager.setAdNetwork(rule31.network);
			AdManager.loadAndShow(rule31.adId, this, rule31.durationMs, listenersValue);
		}

		if(obj.aids32 == null)
			obj.aids32 = "";
		
		AdRule rule32 = new AdRule(obj.aids32);

		// Preloads under patronValue so ActionListener can show the ad at once when isAdReady
		// reports it loaded.
		if (AdManager.getViewCount(this, patronValue) < rule32.viewLimit && AdManager.getClickCount(this, patronValue) < rule32.clickLimit
				&& prefs.getLong("aspen", 0) < 1) {

			if (prefs.getBoolean("tribe", false)) {

				AdManager.setAdNetwork(rule32.network);
				AdManager.load(rule32.adId, this, patronValue);				
			} 
		}

	}

	@Override
	protected void onDestroy() {
		// Resets the marker so whatever reads it next starts from collapsedValue.
		prefs = getSharedPreferences("mime", MODE_PRIVATE);
		prefs.edit().putString("collapsed", collapsedValue).apply();
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();

		boolean dontContinueApp = false;
		resumeCount++;

		// The first resume comes straight after onCreate and is ignored; later ones follow a
		// return from an ad, the store or another screen.
		if (resumeCount > 1) {

			// decide from the stored "collapsed" value whether this screen stays open
			{
				// Despite its name, dontContinueApp true keeps the screen open and false leads to
				// finish(). The marker keeps it open when it equals officialValue or
				// collapsedValue, and when it equals combValue only if AdManager.rewardId equals
				// listenersValue. Any other value, such as collapsedAfterShare written by
				// PrimaryListener, closes it unless it happens to equal one of those.
				if (getSharedPreferences("mime", MODE_PRIVATE).getString("collapsed", "").equals(officialValue)) {
					dontContinueApp = true;

				} else if (getSharedPreferences("mime", MODE_PRIVATE).getString("collapsed", "").equals(combValue)) {

					if (AdManager.rewardId.equals(listenersValue)) {
						dontContinueApp = true;

					} else if (AdManager.rewardId.equals(patronValue)) {

					}

				} else if (getSharedPreferences("mime", MODE_PRIVATE).getString("collapsed", "")
						.equals(collapsedValue)) {

					dontContinueApp = true;

				}
			}

			if (dontContinueApp) {

				Gson gson = new Gson();
				String json = prefs.getString("comedy", "");
				AppConfig obj = gson.fromJson(json, AppConfig.class);
				
				if(obj.aids32 == null)
					obj.aids32 = "";
				
				AdRule rule32 = new AdRule(obj.aids32);
				if (AdManager.getViewCount(this, patronValue) < rule32.viewLimit && AdManager.getClickCount(this, patronValue) < rule32.clickLimit
						&& prefs.getLong("aspen", 0) < 1) {
					
					if (prefs.getBoolean("tribe", false)) {

						// A ready ad for another placement (adPlacementLate differs from
						// patronValue) is destroyed and the patron ad reloaded; a ready patron ad
						// is left alone, and with none ready a fresh load starts.
						if (AdManager.isAdReady(this)) {
							if (!AdManager.adPlacementLate.equals(patronValue)) {
								AdManager.destroyAd(this);
								AdManager.setAdNetwork(rule32.network);
								AdManager.load(rule32.adId, this, patronValue);
							}
						} else {
							AdManager.setAdNetwork(rule32.network);
							AdManager.load(rule32.adId, this, patronValue);
						}						
					} 

				}

			}
			// Both branches rewrite the marker to collapsedValue; only the else branch finishes.
			if (dontContinueApp) {

				prefs = getSharedPreferences("mime", MODE_PRIVATE);
				prefs.edit().putString("collapsed", collapsedValue).apply();

			} else {

				prefs = getSharedPreferences("mime", MODE_PRIVATE);
				prefs.edit().putString("collapsed", collapsedValue).apply();

				finish();

			}
		}

	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Forwards every activity result to AdManager without calling super.
        AdManager.handleResult(requestCode, resultCode, data);
    }

	/**
	 * Tries marketUrlPrefix + pn on the first activity that belongs to targetPackage, launched as
	 * an explicit component in a new task. If there is none, it sends thursdaysUrlPrefix + pn to
	 * the default resolver, whose startActivity can throw ActivityNotFoundException;
	 * PrimaryListener catches that.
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

	class PrimaryListener implements View.OnClickListener {

		/**
		 * Parsed once when the listener is built during onCreate, so later changes to "comedy" are
		 * not seen; config.curse must be non-null for onClick's else branch.
		 */
		AppConfig config = new Gson().fromJson(prefs.getString("comedy", ""), AppConfig.class);
		final czech activity;

		PrimaryListener(czech sttcActivity) {
			activity = sttcActivity;
		}

		public void onClick(View v) {

			// Repeats the header test from onCreate without the interstitial flag, so this branch
			// usually matches the "roses" header.
			if (AdManager.getViewCount(activity, maryValue) == 0 && rewardCount < 1 && attempts < 5) {

				try {

					openStoreEntry(activity, activity.getPackageName());

					editor = activity.prefs.edit();

					// Raising "aspen" above 0 makes every ad check in these files fail, and
					// rewardCount++ sends later clicks to the else branch.
					editor.putLong("aspen", 1 + activity.prefs.getLong("aspen", 0));
					editor.apply();

					prefs = getSharedPreferences("mime", MODE_PRIVATE);

					rewardCount++;

				} catch (ActivityNotFoundException anfe) {

					activity.finish();

				}

			} else {

				// Example: launchCount 3 and shareCount 1 sum to 4, which is even, so curse
				// matching berryValue opens the URL; with a sum of 5 only olympusValue does.
				// Otherwise relays is started.
				if (((launchCount + shareCount) % 2 == 0 && config.curse.toLowerCase().equals(berryValue))
						|| config.curse.toLowerCase().equals(olympusValue)) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(lithiumUrlPrefix + activity.prefs.getString("wrist", "")));
					intent.addFlags(intentFlags);
					try {

						// Written before launching so the resume on return reads
						// collapsedAfterShare and onResume finishes unless that value equals one
						// of its compared values.
						getSharedPreferences("mime", MODE_PRIVATE).edit().putString("collapsed", collapsedAfterShare)
								.apply();

						activity.startActivity(intent);

					} catch (ActivityNotFoundException anfe) {

						activity.finish();

					}

				} else {

					activity.startActivity(new Intent(activity, relays.class));

				}
			}
		}
	}

	class ActionListener implements View.OnClickListener {
		final czech activity;

		ActionListener(czech sttcActivity) {

			activity = sttcActivity;
		}

		public void onClick(View v) {

			Gson gson = new Gson();
			String json = prefs.getString("comedy", "");
			AppConfig obj = gson.fromJson(json, AppConfig.class);
			
			if(obj.aids32 == null)
				obj.aids32 = "";
			
			AdRule rule32 = new AdRule(obj.aids32);

			// Each failed check finishes the activity; the ad is shown only when limits, "aspen",
			// "tribe", shouldShowAd and isAdReady all agree.
			if (AdManager.getViewCount(activity, patronValue) < rule32.viewLimit && AdManager.getClickCount(activity, patronValue) < rule32.clickLimit && prefs.getLong("aspen", 0) < 1) {

				if (prefs.getBoolean("tribe", false)) {

					if (AdManager.shouldShowAd(activity, patronValue, rule32.minViews, rule32.interval, rule32.maxClicks)) {

						if (AdManager.isAdReady(activity)) {

							AdManager.showAd(activity, rule32.durationMs, patronValue);

						} else {

							activity.finish();
						}

					} else {

						activity.finish();
					}
				} else {

					activity.finish();
				}

			} else {

				activity.finish();

			}

		}
	}

	class FinishListener implements View.OnClickListener {
		final czech activity;

		FinishListener(czech sttcActivity) {

			activity = sttcActivity;
		}

		public void onClick(View v) {

			activity.finish();

		}
	}

}
