/*
 * Hosts the tarot flow, one fragment per step, chosen by the last path segment of a deep-link URI.
 * The static open methods build ACTION_VIEW intents on DeepLinkUrls.tarotHoroscopeUri plus a
 * segment name and any extras. createFragment switches on that same name and builds the matching
 * fragment from the intent. Fragments call setTitle on this activity to update the custom title
 * text, and onActivityResult passes results on to them. Both tarot result ad slots are prepared in
 * onCreate ahead of the result screen.
 */
package com.galmelia.presentation.tarot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseActivity;
import com.galmelia.beans.Tarot;
import com.galmelia.data.DeepLinkUrls;

import daily.professional.ads.AdsPrepareManager;
import daily.professional.util.StringUtils;
import daily.professional.util.ViewUtils;

import java.util.List;

public class TarotActivity extends BaseActivity {

    private View titleContainer;
    private TextView titleView;
    /**
     * Written by createFragment and setCurrentPath; this class never reads it.
     */
    private String currentPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tarot_screen);

        bindViews();
        // bindViews runs first, so titleView is already bound if a fragment calls setTitle.
        restoreFragment(savedInstanceState, getIntent());
        AdsPrepareManager.getInstance().prepare("tarotResult1");
        AdsPrepareManager.getInstance().prepare("tarotResult2");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Intentionally does not save any state.
    }


    private void bindViews() {
        ImageView imageView = ViewUtils.findActivityView(this, R.id.tarot_bg_view);
        // Skips Glide's disk cache for the bundled background image.
        Glide.with(this).load(R.drawable.bg_home_page).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        titleContainer = ViewUtils.findActivityView(this, R.id.title_container);
        View imageTitle = ViewUtils.findActivityView(this, R.id.image_title);
        titleView = ViewUtils.findActivityView(this, R.id.text_title);
        // The image title acts as a back button.
        imageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Every non-null fragment gets every result, whatever the request code, so each fragment
        // must check the code itself; null entries are skipped.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Overloads Activity.setTitle(CharSequence) to write the custom title view; it does nothing
     * before bindViews or for a null title.
     */
    public void setTitle(String title) {
        if (titleView == null || title == null) {
            return;
        }
        titleView.setText(title);
    }

    @Override
    protected Fragment createFragment(Intent intent) {
        // Without a URI no fragment is made, and an unknown or blank segment also returns null.
        Uri uri = getIntentData(intent);
        if (uri == null) {
            return null;
        }
        String path = uri.getLastPathSegment();
        currentPath = path;
        Fragment fragment = null;
        if (!StringUtils.isBlankOrNull(path)) {
            switch (path) {
                case "fragment_tarot_first":
                    fragment = TarotFirstFragment.newInstance();
                    break;
                case "fragment_tarot_second":
                    fragment = TarotSecondFragment.newInstance();
                    break;
                case "fragment_tarot_third":
                    // The third and fourth steps take the reading type from the
                    // fragment_tarot_type extra; the result step also takes the Serializable Tarot
                    // from fragment_tarot, as openResultTarot puts them in.
                    fragment = TarotThirdFragment.newInstance(intent.getStringExtra("fragment_tarot_type"));
                    break;
                case "fragment_tarot_fourth":
                    String tarotType = intent.getStringExtra("fragment_tarot_type");
                    fragment = TarotFourthFragment.newInstance(tarotType);
                    break;
                case "fragment_tarot_result":
                    String type = intent.getStringExtra("fragment_tarot_type");
                    Tarot tarot = (Tarot) intent.getSerializableExtra("fragment_tarot");
                    fragment = TarotResultFragment.newInstance(tarot, type);
                    break;

            }
        }
        return fragment;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    public static void openFirstTarot(Context context) {
        // Segment names here must match the cases in createFragment.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkUrls.tarotHoroscopeUri + "fragment_tarot_first"));
        context.startActivity(intent);
    }

    public static void openSecondTarot(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkUrls.tarotHoroscopeUri + "fragment_tarot_second"));
        context.startActivity(intent);
    }


    public static void openThirdTarot(Context context, String tarotType) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkUrls.tarotHoroscopeUri + "fragment_tarot_third"));
        intent.putExtra("fragment_tarot_type", tarotType);
        context.startActivity(intent);
    }

    public static void openResultTarot(Context context, Tarot tarot, String tarotType) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkUrls.tarotHoroscopeUri + "fragment_tarot_result"));
        intent.putExtra("fragment_tarot", tarot);
        intent.putExtra("fragment_tarot_type", tarotType);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
