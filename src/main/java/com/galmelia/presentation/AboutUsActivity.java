/*
 * Shows an about screen with a back-arrow toolbar, fixed version text and a build timestamp
 * formatted from AppConfig.buildTime. onCreate inflates the layout and sets up the toolbar before
 * showVersionInfo runs, so the TextView lookups find inflated views.
 */
package com.galmelia.presentation;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fendatra.tarot.AppConfig;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // The action bar title and the activity title (set just below) are both blanked, so no
            // label appears beside the back arrow.
            ab.setTitle("");
            ab.setHomeAsUpIndicator(R.drawable.icon_back);
        }
        setTitle("");
        showVersionInfo();
    }

    private void showVersionInfo() {
        TextView debugTextView = findViewById(R.id.tv_debug);
        // The debug view is hidden in every case, and the version fields below are filled from
        // literals, not read from the package.
        debugTextView.setVisibility(View.GONE);

        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("Version 1.2.9");

        TextView tvVersionCode = findViewById(R.id.tv_version_code);
        tvVersionCode.setText("Version Code 96");

        // The pattern uses the device's default locale and time zone, and AppConfig.buildTime is
        // read as epoch milliseconds because it goes to the Date(long) constructor.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        TextView tvTime = findViewById(R.id.tv_build_time);
        tvTime.setText("Build Time " + simpleDateFormat.format(new Date(AppConfig.buildTime)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home; it just closes this screen, and
        // returning true marks the event consumed.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
