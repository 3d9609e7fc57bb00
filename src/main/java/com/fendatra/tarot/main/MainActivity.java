/*
 * Main screen hosting four fragment tabs (home, palm, tarot and settings) in a tab host with
 * red-point badges. onCreate reads the starting home page from the launch intent and initialises
 * analytics and the home-star logic. It then builds the tabs and wires custom tab clicks that
 * clear a tab's badge before switching to it, and finally starts tracking, reminders, ad reporting
 * and a permission check. onNewIntent reuses the running home fragment to jump to a page, and
 * clicks on related items open detail or palm screens.
 */
package com.fendatra.tarot.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.googe.firebase.boat.AskPermissionDialog;
import com.fendatra.tarot.base.BaseActivity;
import com.fendatra.tarot.main.home.HomeTab;
import com.fendatra.tarot.main.home.HomeTabFragment;
import com.fendatra.tarot.main.home.details.HomeSecondTab;
import com.fendatra.tarot.main.home.details.TodayDetailActivity;
import com.fendatra.tarot.main.palm.PalmExamActivity;
import com.fendatra.tarot.main.palm.PalmTabFragment;
import com.fendatra.tarot.main.palm.relate.RelateFragment;
import com.fendatra.tarot.main.palm.relate.RelateItem;
import com.fendatra.tarot.util.FbEventTracker;
import com.fendatra.tarot.water.homestar.HomeStarLogic;
import com.fendatra.tarot.widget.FixedFragmentTabHost;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.data.UserChoiceStore;
import com.galmelia.presentation.SettingsTabFragment;
import com.galmelia.presentation.tarot.TarotTabFragment;
import com.minovex.common.analyze.Analyze;
import com.evnozo.palm.PalmContent;

import daily.professional.notification.reminder.ReminderScheduler;
import daily.professional.adstat.DailyAdReporter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RelateFragment.RelatedListener {

  /**
   * The titles double as tab tags, and their order matches the tab offsets used by the click
   * listeners, by RedPointManager and by onNewIntent.
   */
  private static final String[] tabTitles = new String[]{"Home", "Palm", "Discover", "My"};
  private FixedFragmentTabHost tabHost;
  private View rootView;
  /**
   * Default home page offset, replaced in loadInitialTab by the intent extra "today".
   */
  private int initialTab = HomeTab.getOffsetByTab(HomeTab.today);

  private void loadInitialTab() {
    Intent intent = getIntent();
    if (intent != null) {
      // Falls back to the same default when the extra is absent.
      initialTab = intent.getIntExtra("today", HomeTab.getOffsetByTab(HomeTab.today));
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);

    // -1 marks an intent without the extra; in that case the current tab is left alone.
    int today = intent.getIntExtra("today", -1);
    if (today >= 0) {
      tabHost.setCurrentTab(0);
      int tabOffset = 0;
      // The tag "Home" finds the home fragment added first in onCreate. If that fragment was never
      // created, only the tab switch happens.
      String tag = tabTitles[tabOffset];
      HomeTabFragment fragment = (HomeTabFragment) getSupportFragmentManager().findFragmentByTag(tag);
      if (fragment != null) {
        fragment.setSelection(today);
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main);

    // Must run before the tab arguments are built below, because cfg carries initialTab to
    // HomeTabFragment.
    loadInitialTab();

    Analyze.initAppsFlyerInMainActivity(this, "YOUR_SENDER_ID");
    HomeStarLogic.get(this).init(UserChoiceStore.getUserChoice());

    rootView = findView(R.id.root);
    tabHost = findView(android.R.id.tabhost);

    // setup must come before any addTab call.
    tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

    LayoutInflater inflater = getLayoutInflater();
    int offset = 0;
    Bundle cfg = new Bundle();
    cfg.putInt("data", initialTab);
    // Created before the first createTabIndicator call, which registers each badge view with it.
    // The order of registration becomes the index used by markRead and updateVisibility.
    redPointManager = new RedPointManager(this);
    // offset++ passes 0, 1, 2 and 3 in turn, which match tabTitles and the icon chosen in
    // createTabIndicator.
    tabHost.addTab(createTabIndicator(inflater, offset++), HomeTabFragment.class, cfg);
    tabHost.addTab(createTabIndicator(inflater, offset++), PalmTabFragment.class, null);
    tabHost.addTab(createTabIndicator(inflater, offset++), TarotTabFragment.class, null);
    tabHost.addTab(createTabIndicator(inflater, offset++), SettingsTabFragment.class, null);


    // Replacing the tab view's click listener lets each tap clear that tab's badge, and log an
    // event on some tabs, before switching. The switch is wrapped in try, so an exception is only
    // printed.
    tabHost.getTabWidget().getChildTabViewAt(0).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        redPointManager.markRead(0);
        try {
          tabHost.setCurrentTab(0);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });

    tabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analyze.trackUI("palm_source", "a2_button_toolbar_click");
        redPointManager.markRead(1);
        try {
          tabHost.setCurrentTab(1);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });

    tabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        redPointManager.markRead(2);
        Analyze.trackUI("index_today", "a2_button_toolbartarot_click");
        try {
          tabHost.setCurrentTab(2);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });

    tabHost.getTabWidget().getChildTabViewAt(3).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        redPointManager.markRead(3);
        Analyze.trackUI("index_today", "a2_button_toolbarsettings_click");
        try {
          tabHost.setCurrentTab(3);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });

    FbEventTracker.create(this).trackLaunchApp();
    ReminderScheduler.getInstance().scheduleNotification(this, null);
    DailyAdReporter.reportIfNotSent(this);
    // If a permission is missing, this starts a request whose answer arrives in
    // onRequestPermissionsResult.
    checkPermissions();
  }

  @Override
  public void
  onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Must stay the same list as the one in checkPermissions.
    final String[] forcePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    boolean allGranted = true;
    // Any other request code leaves allGranted true and takes the success path.
    if (requestCode == 1111) {
      // Example: results of [WRITE_EXTERNAL_STORAGE denied, READ_PHONE_STATE granted] set
      // allGranted to false at j=0, and the outer loop stops at j=1. Permissions not in
      // forcePermissions are ignored.
      for (int j = 0; j < permissions.length; j++) {
        if (allGranted == false) {
          break;
        }
        for (int i = 0; i < forcePermissions.length; i++) {
          if (permissions[j].equals(forcePermissions[i])) {
            // grant results are indexed like the requested permissions
            if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
              allGranted = false;
              break;
            }
          }
        }
      }
    }
    if (allGranted) {
      grantPermissionSuccess();
    } else {
      AskPermissionDialog dlg = AskPermissionDialog.newInstance(forcePermissions);
      // Uses the platform fragment manager, not the support one that hosts the tabs.
      dlg.show(getFragmentManager(), "Ask");
    }
  }

  private void grantPermissionSuccess() {

  }

  private RedPointManager redPointManager;

  private TabHost.TabSpec createTabIndicator(LayoutInflater inflater, int tabId) {
    View view = inflater.inflate(R.layout.view_tab_home, null);
    ImageView img = view.findViewById(R.id.image);
    if (tabId == 0) {
      img.setImageResource(R.drawable.s_btn_home);
    } else if (tabId == 1) {
      img.setImageResource(R.drawable.s_btn_palm);
    } else if (tabId == 2) {
      img.setImageResource(R.drawable.s_btn_dicover);
    } else if (tabId == 3) {
      img.setImageResource(R.drawable.s_btn_my);
    }
    View point = view.findViewById(R.id.v_red_point);
    // Registration must come before updateVisibility, which reads the view at the same index. For
    // tab 1, the badge is added at index 1 and then updateVisibility(1) sets it.
    redPointManager.register(point);
    redPointManager.updateVisibility(tabId);
    // The tag comes from tabTitles, which onNewIntent uses to look up fragments.
    return tabHost.newTabSpec(tabTitles[tabId]).setIndicator(view);
  }

  public View getRootView() {
    return rootView;
  }

  private void checkPermissions() {
    final String[] forcePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    List<String> mPermissionList = new ArrayList<>();
    for (int i = 0, l = forcePermissions.length; i < l; i++) {
      // Only permissions not yet granted are collected. If all are held, no request is made and
      // the success path runs directly.
      if (ContextCompat.checkSelfPermission(this, forcePermissions[i]) != PackageManager.PERMISSION_GRANTED) {
        mPermissionList.add(forcePermissions[i]);
      }
    }
    if (mPermissionList.size() > 0) {
      String[] permissions = new String[mPermissionList.size()];
      // 1111 is the request code that onRequestPermissionsResult checks.
      ActivityCompat.requestPermissions(this, mPermissionList.toArray(permissions), 1111);
    } else {
      grantPermissionSuccess();
    }
  }

  /**
   * Lets callers switch tabs from code while clearing that tab's badge, just as a user tap would.
   */
  public void selectTab(int offset) {
    redPointManager.markRead(offset);
    tabHost.setCurrentTab(offset);
  }

  @Override
  public void onRelatedClicked(RelateItem item, String page) {
    int type = item.getType();
    // Non-fortune items open the fortune tab of the daily detail screen only for type 1; other
    // types do nothing. Fortune items open the palm exam with the item's type and "related" as the
    // source.
    if (!item.isFortune()) {
      if (type == 1) {
        TodayDetailActivity.startWithTab(this, HomeSecondTab.fortune, page);
      }
    } else {
      PalmExamActivity.start(this, type, PalmContent.isSpecialType(type), "related");
    }
  }
}
