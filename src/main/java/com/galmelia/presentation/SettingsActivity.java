/*
 * Shows three on/off rows. The call feature is stored under "key_is_phone_open" and pushed to
 * CallManager, the SMS feature is held by SmsConfig as a numeric state, and the morning reminder
 * is held by ReminderSettings. Tapping a row flips the stored value and the box, each box's change
 * listener writes its value to the same store, and onResume sets the boxes from storage. Because
 * setChecked runs a box's listener whenever its state changes, a row tap writes its new value both
 * through the listener and directly, and the resume sync can write loaded values back.
 */
package com.galmelia.presentation;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import call.CallManager;

import com.galmelia.base.BaseActivity;
import com.galmelia.util.AnalyticsTracker;
import com.minovex.common.analyze.Analyze;
import com.horoscope.zodiac.astrology.pro.R;

import daily.professional.notification.reminder.ReminderSettings;
import daily.professional.prefs.PreferenceStore;

import sms.SmsConfig;

public class SettingsActivity extends BaseActivity {
    private CheckBox callCheckBox;
    /**
     * Changes only through its row handler or the resume sync.
     */
    @Deprecated
    private CheckBox smsCheckBox;
    private CheckBox notificationCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from getLayoutId, which a subclass can override.
        setContentView(getLayoutId());

        setSupportActionBar(findViewById(R.id.toolbar));
        setActionBarTitle("");
        setTitle("");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.icon_back);
        }

        bindViews();
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        syncCheckBoxes();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindClickListeners() {
        // The new value is the opposite of the stored one, which defaults to on, so with nothing
        // stored a first tap turns the call feature off.
        findViewById(R.id.layout_call_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                daily.professional.util.AnalyticsTracker.trackEvent("call_phonesettings", "a2_button_settingsphone_click");

                boolean isPhoneOpenEnabled = !PreferenceStore.getBoolean("key_is_phone_open", true);
                // The manager is updated first, then the box, whose listener repeats the manager
                // call and the store write, then the store itself.
                CallManager.getInstance().setCallEnabled(SettingsActivity.this, isPhoneOpenEnabled);
                callCheckBox.setChecked(isPhoneOpenEnabled);
                PreferenceStore.putBoolean("key_is_phone_open", isPhoneOpenEnabled);
            }
        });


        // the sms row handles the clicks instead of the checkbox itself
        smsCheckBox.setFocusable(false);
        smsCheckBox.setClickable(false);

        findViewById(R.id.layout_sms_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analyze.trackUI("sms_settings", "a1_button_sms_click");
                // Example: a stored 2 becomes 1 with the box ticked, and a stored 0 becomes 2 with
                // the box cleared.
                final int smsFuncState = SmsConfig.getInstance().getSmsFuncState();
                // states 0 and 1 count as on; 1 switches the feature on, 2 switches it off
                if (smsFuncState != 0 && smsFuncState != 1) {
                    smsCheckBox.setChecked(true);
                    SmsConfig.getInstance().setSmsFuncState(1);
                } else {
                    smsCheckBox.setChecked(false);
                    SmsConfig.getInstance().setSmsFuncState(2);
                }

            }
        });

        // Box taps land here, and so do state changes made by the row handler or by
        // syncCheckBoxes.
        callCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CallManager.getInstance().setCallEnabled(SettingsActivity.this, isChecked);
                PreferenceStore.putBoolean("key_is_phone_open", isChecked);
            }
        });

        // Maps checked to state 1 and unchecked to 2; this screen never writes state 0.
        smsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SmsConfig.getInstance().setSmsFuncState(1);
                } else {
                    SmsConfig.getInstance().setSmsFuncState(2);
                }
            }
        });

        findViewById(R.id.layout_notification_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the opposite of the stored reminder setting.
                boolean morningReceived = !ReminderSettings.isMorningReceived();
                // Changing the box fires its listener, which repeats the store write; the toggle
                // is tracked here only.
                notificationCheckBox.setChecked(morningReceived);
                ReminderSettings.setMorningReceived(morningReceived);
                AnalyticsTracker.trackNotificationSettingToggle(morningReceived);
            }
        });

        notificationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ReminderSettings.setMorningReceived(isChecked);
                // Tracked for a tap on the box itself alone: a row tap tracks its own toggle, and
                // the sync in onResume is no toggle of the user's.
                if (buttonView.isPressed()) {
                    AnalyticsTracker.trackNotificationSettingToggle(isChecked);
                }
            }
        });
    }

    /**
     * Must run before bindClickListeners, which dereferences all three boxes.
     */
    private void bindViews() {
        callCheckBox = findViewById(R.id.call_checkbox);
        smsCheckBox = findViewById(R.id.sms_checkbox);
        notificationCheckBox = findViewById(R.id.notification_checkbox);
    }

    /**
     * Runs on every resume so the boxes match the stores each time the screen returns. The call
     * box defaults to on when nothing is stored, matching the row handler's default.
     */
    private void syncCheckBoxes() {
        callCheckBox.setChecked(PreferenceStore.getBoolean("key_is_phone_open", true));
        smsCheckBox.setChecked(SmsConfig.getInstance().isSmsFuncEnabled());
        notificationCheckBox.setChecked(ReminderSettings.isMorningReceived());
    }

    /**
     * Layout inflated in onCreate.
     */
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }
}
