/*
 * An AppCompat activity base that sets the support action bar title, reads an intent's data URI,
 * puts a fragment into R.id.root_container and holds the font scale at 1.0. restoreFragment
 * depends on subclasses overriding createFragment, because the base version returns null and
 * nothing is added. getResources applies a default configuration whenever fontScale is not 1.0.
 * onConfigurationChanged calls it before the superclass sees the new configuration.
 */
package com.galmelia.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.horoscope.zodiac.astrology.pro.R;

import java.util.List;

@Deprecated
@SuppressWarnings("WeakerAccess")
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setActionBarTitle(String title) {
        ActionBar ab = getSupportActionBar();
        // Returns quietly when the activity has no support action bar, for example under a theme
        // without one.
        if (ab == null) {
            return;
        }

        ab.setTitle(title);
    }

    protected Uri getIntentData(Intent intent) {
        if (intent == null)
            return null;

        return intent.getData();
    }

    protected void restoreFragment(Bundle savedInstanceState, Intent intent) {
        // A null or empty bundle is treated as a fresh start, so a new fragment is created and
        // tagged with its class name.
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            Fragment fragment = createFragment(intent);
            if (fragment == null)
                return;

            getSupportFragmentManager().beginTransaction().replace(
                    R.id.root_container, fragment, fragment.getClass()
                            .getName()).commit();
        } else {
            // After recreation the fragment manager has already restored the fragments, so the
            // first one is only shown, not created again.
            List<Fragment> fragments = getSupportFragmentManager()
                    .getFragments();
            if (fragments == null || fragments.size() <= 0)
                return;

            getSupportFragmentManager().beginTransaction()
                    .show(fragments.get(0)).commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1.0f) {
            // Called only for the reset it performs; the returned Resources is discarded.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = new Configuration();
            // setToDefaults gives fontScale 1.0, so text no longer scales with the system
            // font-size setting.
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 根据Intent去创建一个Fragment对象
     */
    protected Fragment createFragment(Intent intent) {
        return null;
    }
}
