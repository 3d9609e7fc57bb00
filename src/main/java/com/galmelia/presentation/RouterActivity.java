/*
 * Hosts several features behind one activity, chosen by the "target_uri" string extra. The ball
 * and cookie screens are placed as fragments in the root container with a matching title. The
 * match and tarot targets launch their own activities and finish this one. The static start
 * helpers build these intents, and onNewIntent routes again so a reused instance swaps to the new
 * screen.
 */
package com.galmelia.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseActivity;
import com.galmelia.presentation.cookie.CookieFragment;
import com.galmelia.presentation.match.HoroscopeMatchActivity;
import com.galmelia.presentation.tarot.TarotActivity;

import daily.professional.bean.HoroscopeAttrModel;
import daily.professional.util.ViewUtils;

public class RouterActivity extends BaseActivity {
    /**
     * Sign names in the order of the index that startHoroscopeCharacteristics takes; index 4
     * selects "leo".
     */
    static final String[] zodiacSigns = new String[]{
            "aries", "taurus", "gemini", "cancer",
            "leo", "virgo", "libra", "scorpio",
            "sagittarius", "capricorn", "aquarius", "pisces"
    };

    private String targetUri;
    private TextView titleView;
    private View containerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        containerLayout = findViewById(R.id.layout_container);
        titleView = findViewById(R.id.title);
        setupToolbar();

        routeIntent(getIntent());
    }

    /**
     * Blanks the action bar's title because the layout's own title text view shows it, filled by
     * setTitleRes; the up button uses the back icon.
     */
    private void setupToolbar() {
        setSupportActionBar(ViewUtils.findActivityView(this, R.id.toolbar));
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.icon_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }
        setTitle("");
    }

    public void setTitleRes(int titleRes) {
        titleView.setText(titleRes);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the new one before routing.
        setIntent(intent);
        routeIntent(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * replace drops any fragment already in the container, so routing twice leaves only the latest
     * screen; a null fragment is ignored.
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.root_container, fragment)
                    .commit();

        }
    }

    private void routeIntent(Intent intent) {
        if (intent != null) {
            // A missing extra leaves targetUri null, and a switch on a null String throws
            // NullPointerException. An unknown value matches no case and changes nothing.
            targetUri = intent.getStringExtra("target_uri");
            switch (targetUri) {
                case "magic_ball":
                    showFragment(MagicFragment.newInstance());
                    setTitleRes(R.string.magic_ball);
                    break;
                case "fortune_cookie":
                    showFragment(CookieFragment.newInstance());
                    setTitleRes(R.string.fortune_cookie);
                    break;
                case "horo_match":
                    // The forwarding targets finish this activity right after starting theirs, so
                    // backing out of them does not return here.
                    HoroscopeMatchActivity.start(this);
                    finish();
                    break;
                case "tarot_reading":
                    TarotActivity.openFirstTarot(this);
                    finish();
                    break;
            }
        }
    }

    public static void startTarotReading(Context context) {
        Intent intent = new Intent(context, RouterActivity.class);
        intent.putExtra("target_uri", "tarot_reading");
        context.startActivity(intent);
    }

    public static void startHoroMatch(Context context) {
        Intent intent = new Intent(context, RouterActivity.class);
        intent.putExtra("target_uri", "horo_match");
        context.startActivity(intent);
    }

    public static void startFortuneCookie(Context context) {
        Intent intent = new Intent(context, RouterActivity.class);
        intent.putExtra("target_uri", "fortune_cookie");
        context.startActivity(intent);
    }

    public static void startMagicBall(Context context) {
        Intent intent = new Intent(context, RouterActivity.class);
        intent.putExtra("target_uri", "magic_ball");
        context.startActivity(intent);
    }

    /**
     * Throws for a null activity or for an index outside the ARIES to PISCES constants. Otherwise
     * it opens the characteristics screen with the sign name at that index.
     */
    public static void startHoroscopeCharacteristics(Activity activity, int index) {
        if (activity == null || index < HoroscopeAttrModel.ARIES || index > HoroscopeAttrModel.PISCES) {
            throw new RuntimeException("Invalid arguments !");
        }

        CommonActivity.start(activity, "fragment_tag_horoscope_characteristics", zodiacSigns[index]);
    }
}
