/*
 * Shows a popup for one text message, passed in as the Parcelable "data" extra, with its sender,
 * relative time and body, and an optional native ad below. onCreate and onNewIntent both read the
 * extra and close the screen when it is missing. bindMessage then fills the views and makes reply
 * and body taps dial the sender. It also replaces the sender with a contact name and photo when
 * the contacts lookup finds a match. Analytics events are recorded for show, close, back, reply,
 * detail and ad actions.
 */
package sms.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import call.CallActions;

import com.common.log.Logger;
import com.bumptech.glide.Glide;
import com.fendatra.tarot.base.BaseActivity;
import com.horoscope.zodiac.astrology.pro.R;
import com.minovex.base.util.DateUtils;
import com.minovex.common.analyze.Analyze;

import daily.professional.ads.AbsAd;
import daily.professional.ads.AdsManagerNew;
import daily.professional.ads.SimpleAdListener;
import daily.professional.adstat.DailyAdReporter;

import sms.XMessage;

@Deprecated
public class HoroSmsActivity extends BaseActivity {

	private static final String TAG = "HoroSmsActivity";

	private XMessage message;

	private View closeView;
	private ImageView msgIcon;
	private TextView senderView;
	private TextView timeView;
	private TextView msgView;
	private View replyView;
	private ViewGroup adContainer;

	/**
	 * Returns false when there is no intent, leaving message as it was, or when there is no "data"
	 * extra, which makes message null.
	 */
	private boolean readMessageFromIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			return false;
		}

		message = intent.getParcelableExtra("data");

		return message != null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Required because readMessageFromIntent calls getIntent; without it the message the
		// screen was started with would be shown again.
		this.setIntent(intent);

		if (readMessageFromIntent()) {
			// bindMessage hides the ad area again, and unlike onCreate no new ad is attached and
			// no report is sent here.
			bindMessage();
		}
		else {
			finish();
		}
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_activity);
		Analyze.trackService("sms_pop", "a1_page_sms_show");

		closeView = findView(R.id.v_close);
		msgIcon = findView(R.id.iv_msg);
		senderView = findView(R.id.tv_sender);
		timeView = findView(R.id.tv_time);
		msgView = findView(R.id.tv_msg);
		replyView = findView(R.id.v_reply);
		adContainer = findView(R.id.container_ads);

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analyze.trackService("sms_pop", "a2_button_close_click");
				finish();
			}
		});

		// The views must already be found, because bindMessage writes into them; without a message
		// the screen closes at once.
		if (readMessageFromIntent()) {
			bindMessage();
			attachNativeAd();
			DailyAdReporter.reportIfNotSent(this);
		} else {
			finish();
		}
	}

	private void attachNativeAd() {
		// bindMessage leaves the container hidden, and it is only shown once an ad is displayed;
		// clicking the ad closes the popup.
		AdsManagerNew.attachAdView(this, "smsNative", adContainer, new SimpleAdListener() {

			@Override
			public void onAdDisplayed(AbsAd ad) {
				super.onAdDisplayed(ad);
				showAdArea(true);

				Analyze.trackService("sms_ad_native", "a1_ad_show", ad.adUnitPlatform);
			}

			@Override
			public void onAdClicked(AbsAd ad) {
				super.onAdClicked(ad);

				Analyze.trackService("sms_ad_native", "a2_ad_click", ad.adUnitPlatform);

				finish();
			}

			@Override
			public void onAdLoaded(AbsAd ad) {
				super.onAdLoaded(ad);
			}

			@Override
			public void onAdLoadFailed(AbsAd ad) {
				super.onAdLoadFailed(ad);

				Analyze.trackService("sms_ad_native", "load_failed", ad.adUnitPlatform);
			}
		});
	}

	@Override
	public void onBackPressed() {
		Analyze.trackService("sms_pop", "a2_button_back_click");
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-formats the relative time so that it is current after returning to the screen;
		// message is null when no extra was found.
		if (message != null) {	// update time shown
			bindTime();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the "smsNative" slot filled in attachNativeAd.
		AdsManagerNew.clearAdView("smsNative");
	}

	/**
	 * Switches the reply button's background together with the ad container's visibility, so the
	 * two always match.
	 */
	private void showAdArea(boolean showAd) {
		if (showAd) {
			adContainer.setVisibility(View.VISIBLE);
			replyView.setBackgroundResource(R.drawable.sms_bg_reply);
		} else {
			adContainer.setVisibility(View.GONE);
			replyView.setBackgroundResource(R.drawable.sms_btn_reply_radius);
		}
	}

	private void bindMessage() {
		showAdArea(false);

		bindTime();

		msgIcon.setImageResource(R.drawable.sms_ic_sms);

		if (message.address != null) {
			senderView.setVisibility(View.VISIBLE);
			senderView.setText(message.address);
		}
		else {
			senderView.setVisibility(View.GONE);
			senderView.setText("");
		}

		if (message.body != null) {
			msgView.setText(message.body);
		}
		else {
			msgView.setText("");
		}

		// Copied into a final local so that the listeners dial this message's sender even if
		// message is replaced later; with a null sender, taps only log.
		final String sender = message.address;
		if (sender != null) {
			replyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Analyze.trackService("sms_pop", "a2_button_replay_click");
					CallActions.dial(HoroSmsActivity.this, sender);
					finish();
				}
			});

			msgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Analyze.trackService("sms_pop", "a2_button_detail_click");
					CallActions.dial(HoroSmsActivity.this, sender);
					finish();
				}
			});
		}
		else {
			replyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.d(TAG, "Unknown Sender?");
				}
			});

			msgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.d(TAG, "Unknown Sender?");
				}
			});
		}

		// Runs after the raw address is shown, so a contact match overwrites it, and with no match
		// the address stays.
		lookupContactName(message.address);
	}

	public void lookupContactName(String address) {
    	String name = null;
    	String pUri = null;

        Cursor cursor = null;
        // The URI is built even for a null address, but the query only runs when address is set,
        // otherwise cursor stays null.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + Uri.encode(address));
        try {
            if (address != null) {
                // The projection order fixes the indexes read below: 0 is the display name and 1
                // is the photo URI.
                cursor = getContentResolver().query(uri, new String[] { Contacts.DISPLAY_NAME, Contacts.PHOTO_URI }, null, null, null);
            }
        } catch (SecurityException e) {
            // Without READ_CONTACTS the address stays shown.
            e.printStackTrace();
        }
        if (cursor != null) {
            // Only the first row is used when several contacts share the number.
            if (cursor.moveToFirst()) {
            	Logger.log(TAG, "name" + cursor.getString(0) + "|pUri=" + cursor.getString(1));
				name = cursor.getString(0);
				pUri = cursor.getString(1);
            }

			cursor.close();
        }

		if (!TextUtils.isEmpty(name)) {
			senderView.setText(name);
		}

		if (!TextUtils.isEmpty(pUri)) {
			try {
				// Glide loads asynchronously and replaces sms_ic_sms set in bindMessage; if
				// starting the load throws, the default icon stays.
				Glide.with(this)
						.load(Uri.parse(pUri))
						.into(msgIcon);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	private void bindTime() {
		if (message == null) {
			timeView.setVisibility(View.GONE);
		}
		else {
			timeView.setVisibility(View.VISIBLE);
			// A time of 0 or less counts as no timestamp, so the time view is hidden.
			if (message.time > 0) {
				timeView.setVisibility(View.VISIBLE);
				timeView.setText(formatTimeAgo(message.time));
			}
			else {
				timeView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Whole units, truncated down: 90,000 ms gives "1 min ago", exactly 60,000 ms still gives "60
	 * seconds ago", a future time gives "", an earlier day at least "1 day ago".
	 */
	private static String formatTimeAgo(long time) {
		long delta = System.currentTimeMillis() - time;
		// Returning empty text here leaves the time view visible but blank, since bindTime has
		// already shown it.
		if (delta < 0) {
			return "";
		}
		else if (delta <= 60 * 1000) {
			int seconds = (int) (delta / 1000);
			return seconds + " seconds ago";
		}
		else if (delta <= 60 * 60 * 1000) {
			int minutes = (int) (delta / 1000 / 60);
			return minutes + " min ago";
		}
		else if (DateUtils.isSameDay(time)) {
			int hours = (int) (delta / 1000 / 60 / 60);
			return hours + " hour ago";
		}
		else {
			// A message 5 hours old from yesterday gives 18,000,000 ms, which divides to 0 days
			// and is raised to 1.
			int days = Math.max(1, (int) (delta / 1000 / 60 / 60 / 24));
			return days + " day ago";
		}
	}
}
