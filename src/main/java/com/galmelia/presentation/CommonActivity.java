/*
 * Hosts one fragment chosen by the "fragment_tag" intent extra in a generic screen with a
 * back-arrow toolbar and a title built from the horoscope names in "extra_param1" and
 * "extra_param2". The static start and startMatchResult helpers put in the extras that buildTitle
 * and restoreFragment later read from the launching intent. On first creation a fresh fragment is
 * added. After recreation, the fragment that the fragment manager restored is shown instead.
 */
package com.galmelia.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseActivity;
import com.galmelia.presentation.match.FragmentMatchResult;
import com.common.log.Logger;

import daily.professional.bean.HoroscopeAttrModel;
import daily.professional.util.ScreenUtils;
import daily.professional.util.StringUtils;
import daily.professional.util.ViewUtils;

import java.util.List;

public class CommonActivity extends BaseActivity {
    /**
     * Both are filled by restoreFragment from the launching intent; fragmentTag selects which
     * fragment gets built.
     */
    private String fragmentTag;
    private String extraParam1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        Intent intent = getIntent();
        // The title is computed up front, but it is only written to the layout's R.id.title view
        // after restoreFragment has run.
        final String title = buildTitle(intent);

        final Toolbar toolbar = ViewUtils.findActivityView(this, R.id.common_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.icon_back);
            supportActionBar.setDisplayHomeAsUpEnabled(true);

            // The action bar's own title is left empty on every SDK level; the visible text goes
            // into the separate R.id.title view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                supportActionBar.setTitle("");
            } else {
                supportActionBar.setTitle("");
            }
        }
        // After layout, caps the toolbar's second child, if it is a TextView, at two thirds of the
        // screen width (for example 720 px on a 1080 px screen) and then removes the listener so
        // the cap is applied once. If that child is not yet a TextView, the listener stays and
        // tries again on later layouts.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final View titleView = toolbar.getChildAt(1);
                if (titleView != null && titleView instanceof TextView) {
                    ((TextView) titleView).setMaxWidth(ScreenUtils.getScreenSize(CommonActivity.this)[0] * 2 / 3);
                    toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        restoreFragment(savedInstanceState, intent);

        TextView titleView = findViewById(R.id.title);

        titleView.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns with no fragment when "fragment_tag" is blank or null. On first creation it builds
     * the fragment for a known tag and adds it under its class name; an unknown tag adds nothing.
     * After recreation it builds nothing, because the fragment manager has already restored the
     * earlier fragment, and it only shows the first restored one.
     */
    @Override
    protected void restoreFragment(Bundle savedInstanceState, Intent intent) {
        fragmentTag = intent.getStringExtra("fragment_tag");
        if (StringUtils.isBlankOrNull(fragmentTag)) {
            return;
        }

        extraParam1 = intent.getStringExtra("extra_param1");
        String extraParam2 = intent.getStringExtra("extra_param2");

        if (savedInstanceState == null) {
            Fragment fragment = null;
            switch (fragmentTag) {
                case "fragment_tag_horoscope_characteristics":
                    fragment = FragmentCharacteristicsNew.newInstance(extraParam1);
                    break;
                case "fragment_tag_horoscope_match_result":
                    fragment = FragmentMatchResult.newInstance(extraParam1, extraParam2);
                    break;
                default:
                    break;
            }

            if (fragment == null) {
                return;
            }

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.common_nested_container, fragment, fragment.getClass().getName())
                    .commit();
        } else {
            // restore
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            Logger.debug("fragments size: " + fragments.size());
            if (fragments.size() > 0) {
                getSupportFragmentManager().beginTransaction()
                        .show(fragments.get(0))
                        .commit();
            }
        }
    }

    /**
     * Sets no "extra_param2", so buildTitle takes its single-sign branch for screens opened this
     * way.
     */
    public static void start(Activity activity, String fragmentTag, String param1) {
        Intent intent = new Intent(activity, CommonActivity.class);
        intent.putExtra("fragment_tag", fragmentTag);
        intent.putExtra("extra_param1", param1);
        activity.startActivity(intent);
    }

    /**
     * With one sign whose key passes keyRange, the result is its title, two spaces, then its begin
     * and end dates joined by "-". With two signs, it is the first title, the R.string.and text
     * and the second title, and only key2 is range-checked. When the check fails, the raw
     * extraParam1 is returned. A blank extraParam1 gives an empty title.
     */
    private String buildTitle(Intent intent) {
        String extraParam1 = intent.getStringExtra("extra_param1");
        String extraParam2 = intent.getStringExtra("extra_param2");
        if (StringUtils.isBlankOrNull(extraParam1)) {
            return "";
        }
        final int key1 = HoroscopeAttrModel.INSTANCE.getHoroKey(extraParam1);
        int key2 = -1;
        if (!StringUtils.isBlankOrNull(extraParam2)) {
            key2 = HoroscopeAttrModel.INSTANCE.getHoroKey(extraParam2);
        }

        if (StringUtils.isBlankOrNull(extraParam2)) {
            if (HoroscopeAttrModel.INSTANCE.keyRange(key1)) {
                extraParam1 = HoroscopeAttrModel.INSTANCE.getTitle(key1) + "  "
                        + HoroscopeAttrModel.INSTANCE.getBeginDate(key1) + "-"
                        + HoroscopeAttrModel.INSTANCE.getEndDate(key1);
            }
        } else {
            if (HoroscopeAttrModel.INSTANCE.keyRange(key2)) {
                extraParam1 = HoroscopeAttrModel.INSTANCE.getTitle(key1) + getString(R.string.and) + HoroscopeAttrModel.INSTANCE.getTitle(key2);
            }
        }

        return extraParam1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns without starting anything when either sign is null or empty, so the match-result
     * screen is only opened with both names present.
     */
    public static void startMatchResult(Activity activity, String sunSign, String unionSign) {
        if (TextUtils.isEmpty(sunSign) || TextUtils.isEmpty(unionSign)) {
            return;
        }
        Intent intent = new Intent(activity, CommonActivity.class);
        intent.putExtra("fragment_tag", "fragment_tag_horoscope_match_result");
        intent.putExtra("extra_param1", sunSign);
        intent.putExtra("extra_param2", unionSign);
        activity.startActivity(intent);
    }
}
