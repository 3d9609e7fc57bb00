package call;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import call.content.ContentRequester;

import com.fendatra.tarot.base.BaseActivity;
import com.horoscope.zodiac.astrology.pro.R;

import daily.professional.ads.AdsManagerNew;

/**
 * The after-call screen: three content cards and a last page, with the "callNative" ad below.
 */
public class CallCardsActivity extends BaseActivity {

    private static final int PAGE_COUNT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_cards);
        ViewPager pager = findView(R.id.call_cards_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FeatureCallItemFragment.newInstance(position, position == PAGE_COUNT - 1);
            }

            @Override
            public int getCount() {
                return PAGE_COUNT;
            }
        });
        AdsManagerNew.attachAdView(this, "callNative", findView(R.id.call_cards_ad_container));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdsManagerNew.clearAdView("callNative");
        // The pages share the requester, so it is released with the screen, not with a page.
        ContentRequester.getInstance().release();
    }
}
