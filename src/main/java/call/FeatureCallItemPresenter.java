/*
 * Chooses, fetches and shows the content of one feature card for the fragment behind
 * FeatureCallItemView. presentRecommendedCard and presentGridCard turn a call count and the page
 * position into a sign and a kind of content. A request method then looks for stored text in
 * CallDataProvider or asks ContentRequester and gets the answer through a callback. Each present
 * method hides the progress view, inflates one ViewStub into the content view, fills the sign
 * name, title and text, and makes the whole card open the matching screen when clicked. setView
 * must come first; release nulls the view, which the null-checking present methods then return on,
 * and drops the card cache.
 */
package call;

import android.text.Html;
import android.text.Layout;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.fendatra.tarot.net.bean.model.CardItemEntity;
import call.beans.FeatureCallClickRecord;
import call.content.CallDataProvider;
import call.content.ContentRequester;
import call.feature.CallRouter;
import call.feature.CallUtils;
import call.feature.HitCounter;
import com.galmelia.constants.ZodiacData;

import com.common.log.Logger;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.util.AnalyticsTracker;

import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;
import daily.professional.util.StringUtils;

import lanvavex.data.LanvaVex;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FeatureCallItemPresenter {

  /**
   * Selects both the title shown and the route key used when a fortune card is clicked.
   */
  public enum FortunePeriod {
    TODAY, TOMORROW, WEEK, MONTH
  }

  private FeatureCallItemView view;
  /**
   * Card list from the last yearly request, shared by the love and career paths; held weakly, so
   * the collector may clear it at any time, after which a new request is made.
   */
  private WeakReference<List<CardItemEntity>> cachedCards;

  public void setView(FeatureCallItemView view) {
    this.view = view;
  }

  /**
   * Callbacks that arrive after the fragment's view is gone reach the present methods, whose null
   * checks then stop them.
   */
  public void release() {
    this.view = null;
    if (cachedCards != null) {
      cachedCards.clear();
      cachedCards = null;
    }
  }

  /**
   * Uses view without a null check, so it needs a bound view; the click sends the fourth-card
   * event and opens the splash screen.
   */
  public void showLastCard() {
    ViewStub stub = view.getContentView()
      .findViewById(R.id.feature_call_layout_item_last);
    stub.inflate();
    view.hideProgress();
    view.getContentView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsTracker.trackContextCard4Click();
        CallRouter.openSplash(view.getContext());
      }
    });
  }

  /**
   * Waits for a layout because line and ellipsis data exist only then; the listener removes itself
   * once a layout is present and keeps running on later passes until that happens. When the last
   * line is ellipsized, the text is cut at that line's start plus eight characters and an
   * underlined read-more link is appended, parsed as HTML. Any exception is printed and the text
   * stays as it was set.
   */
  private void ellipsizeWithReadMore(final TextView textView) {
    final ViewTreeObserver observer = textView.getViewTreeObserver();
    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override public void onGlobalLayout() {
        try {
          int lineCount = textView.getLineCount();
          Layout layout = textView.getLayout();
          if (layout != null) {
            ViewTreeObserver obs = textView.getViewTreeObserver();
            if (obs.isAlive()) {
              obs.removeGlobalOnLayoutListener(this);
            }
          }
          // cut the last visible line and append a "read more" link
          if (layout != null
            && layout.getEllipsisCount(lineCount - 1) > 0) {
            int pos = textView.getLayout().getLineStart(--lineCount);
            final String tokenString = " ... <u><font color='#307eda'>read more</font></u>";
            String str = textView.getText().subSequence(0, pos + 8) + tokenString;
            textView.setText(Html.fromHtml(str));
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Shows fortune text with the title for its period; the click records a hit for the sign and
   * routes with a key chosen by the same period.
   */
  public void presentFortune(final String horoscope, final String fortune,
                             final FortunePeriod period) {
    if (view == null) {
      Logger.warn("FeatureCallItemPresenter", "mView = null in presentFortune !");
      return;
    }

    view.hideProgress();

    ViewStub stub = view.getContentView()
      .findViewById(R.id.feature_call_layout_item_today_fortune);
    // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so a second
    // present call on the same view would find null here; the fragment's single load per view
    // prevents that.
    stub.inflate();

    // The name, title and text views use the same ids in each inflated layout, so they can be
    // looked up only after inflate.
    TextView tvHoroscope = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_name);
    tvHoroscope.setText(formatTitle(horoscope));
    TextView tvTitle = view.getContentView().findViewById(R.id.feature_call_item_tv_title);
    switch (period) {
      case TODAY:
        tvTitle.setText(R.string.feature_call_today_fortune);
        break;
      case TOMORROW:
        tvTitle.setText(R.string.feature_call_tomorrow_fortune);
        break;
      case WEEK:
        tvTitle.setText(R.string.feature_call_week_fortune);
        break;
      case MONTH:
        tvTitle.setText(R.string.feature_call_month_fortune);
        break;
    }
    final TextView tvFortune = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_fortune);
    tvFortune.setText(fortune);
    ellipsizeWithReadMore(tvFortune);
    // The click passes the captured full text, so the target gets all of it even after the card
    // was shortened with read more.
    view.getContentView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        trackFeatureClick();
        HitCounter.recordHit(horoscope);
        switch (period) {
          case TODAY:
            CallRouter.route(view.getContext(), "uri_today", horoscope,
              fortune);
            break;
          case TOMORROW:
            CallRouter.route(view.getContext(), "uri_tomorrow",
              horoscope, fortune);
            break;
          case WEEK:
            CallRouter.route(view.getContext(), "uri_week", horoscope,
              fortune);
            break;
          case MONTH:
            CallRouter.route(view.getContext(), "uri_month", horoscope,
              fortune);
            break;
        }
      }
    });
  }

  /**
   * Same steps as presentFortune with the health layout, title and route key; presentTodayFamily
   * and presentTodayMarriage follow the same pattern with their own.
   */
  public void presentTodayHealth(final String horoscope, final String health) {
    if (view == null) {
      Logger.warn("FeatureCallItemPresenter", "mView = null in presentTodayHealth !");
      return;
    }

    view.hideProgress();

    ViewStub stub = view.getContentView()
      .findViewById(R.id.feature_call_layout_item_today_health);
    stub.inflate();

    TextView tvHoroscope = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_name);
    tvHoroscope.setText(formatTitle(horoscope));
    TextView tvTitle = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_title);
    tvTitle.setText(R.string.feature_call_today_health);
    final TextView tvFortune = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_fortune);
    tvFortune.setText(health);
    ellipsizeWithReadMore(tvFortune);
    view.getContentView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        trackFeatureClick();
        HitCounter.recordHit(horoscope);
        CallRouter.route(view.getContext(), "uri_today_health",
          horoscope, health);
      }
    });
  }

  public void presentTodayFamily(final String horoscope, final String family) {
    if (view == null) {
      Logger.warn("FeatureCallItemPresenter", "mView = null in presentTodayFamily !");
      return;
    }

    view.hideProgress();

    ViewStub stub = view.getContentView()
      .findViewById(R.id.feature_call_layout_item_today_family);
    stub.inflate();

    TextView tvHoroscope = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_name);
    tvHoroscope.setText(formatTitle(horoscope));
    TextView tvTitle = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_title);
    tvTitle.setText(R.string.feature_call_today_family);
    final TextView tvFortune = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_fortune);
    tvFortune.setText(family);
    ellipsizeWithReadMore(tvFortune);
    view.getContentView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        trackFeatureClick();
        HitCounter.recordHit(horoscope);
        CallRouter.route(view.getContext(), "uri_today_family",
          horoscope, family);
      }
    });
  }

  public void presentTodayMarriage(final String horoscope,
                                   final String marriage) {
    if (view == null) {
      Logger.warn("FeatureCallItemPresenter", "mView = null in presentTodayMarriage !");
      return;
    }

    view.hideProgress();

    ViewStub stub = view.getContentView()
      .findViewById(R.id.feature_call_layout_item_today_marriage);
    stub.inflate();

    TextView tvHoroscope = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_name);
    tvHoroscope.setText(formatTitle(horoscope));
    TextView tvTitle = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_title);
    tvTitle.setText(R.string.feature_call_today_marriage);
    final TextView tvFortune = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_fortune);
    tvFortune.setText(marriage);
    ellipsizeWithReadMore(tvFortune);
    view.getContentView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        trackFeatureClick();
        HitCounter.recordHit(horoscope);
        CallRouter.route(view.getContext(), "uri_today_marriage",
          horoscope, marriage);
      }
    });
  }

  /**
   * Also returns when the card is null, without hiding the progress view, so a missing entry
   * leaves the spinner showing.
   */
  public void presentTodayLoveTips(final String horoscope, final CardItemEntity cardItemEntity) {
    if (view == null || cardItemEntity == null) {
      Logger.warn("FeatureCallItemPresenter", "mView = null || card = null in presentTodayLoveTips !");
      return;
    }

    view.hideProgress();

    ViewStub stub = view.getContentView()
      .findViewById(R.id.feature_call_layout_item_today_love_tips);
    stub.inflate();

    TextView tvHoroscope = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_name);
    tvHoroscope.setText(formatTitle(horoscope));
    TextView tvTitle = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_title);
    tvTitle.setText(R.string.feature_call_love_tips_today);
    final TextView tvFortune = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_fortune);
    tvFortune.setText(cardItemEntity.content);
    ellipsizeWithReadMore(tvFortune);
    view.getContentView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        trackFeatureClick();
        HitCounter.recordHit(horoscope);
        CallRouter.route(view.getContext(), "uri_today_love_tips",
          horoscope, cardItemEntity.content);
      }
    });
  }

  public void presentTodayCareerTips(final String horoscope, final CardItemEntity cardItemEntity) {
    if (view == null || cardItemEntity == null) {
      Logger.warn("FeatureCallItemPresenter", "mView = null or card = null in presentFortune !");
      return;
    }

    view.hideProgress();

    ViewStub stub = view.getContentView()
      .findViewById(R.id.feature_call_layout_item_today_career_tips);
    stub.inflate();
    TextView tvHoroscope = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_name);
    tvHoroscope.setText(formatTitle(horoscope));
    TextView tvTitle = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_title);
    tvTitle.setText(R.string.feature_call_career_tips_today);
    final TextView tvFortune = view.getContentView()
      .findViewById(R.id.feature_call_item_tv_fortune);
    tvFortune.setText(cardItemEntity.content);
    ellipsizeWithReadMore(tvFortune);
    view.getContentView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        trackFeatureClick();
        HitCounter.recordHit(horoscope);
        CallRouter.route(view.getContext(), "uri_today_love_career",
          horoscope, cardItemEntity.content);
      }
    });
  }

  /**
   * Offset 0 means today and any other offset tomorrow. Stored text for the sign and offset is
   * shown directly; otherwise the daily request is made and the content is extracted from its
   * answer. Cancel and failure only log, so the progress view stays up. view.getContext() is
   * called unchecked, so this needs a bound view.
   */
  private void requestDailyFortune(final String horoscope, final int offset) {
    final FortunePeriod period;
    if (offset == 0) {
      period = FortunePeriod.TODAY;
    } else {
      period = FortunePeriod.TOMORROW;
    }
    CallDataProvider provider = CallDataProvider.getInstance();
    String json = provider.getContentAt(view.getContext(), horoscope, offset);
    if (!StringUtils.isBlankOrNull(json)) {
      presentFortune(horoscope, json, period);
      return;
    }

    ContentRequester.getInstance().requestDaily(offset,
      horoscope, new LanvaVex.DataCallback() {

        @Override
        public void onDataSuccess(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", horoscope + ",offset:" + offset + "request daily:" + jsonString);
          String fortune = CallUtils.getDailyContent(jsonString);
          presentFortune(horoscope, fortune, period);
        }

        @Override
        public void onDataCancel(String jsonString) {
          Logger.warn("FeatureCallItemPresenter", "cancel request daily fortune:" + horoscope + ",offset:" + offset);
        }

        @Override
        public void onDataFailed(String jsonString) {
          Logger.warn("FeatureCallItemPresenter", "failed request daily fortune:" + horoscope + ",offset:" + offset);
        }
      });
  }

  /**
   * Reuses the cached list while the weak reference still holds it; otherwise asks for the yearly
   * list with the sign in lower case.
   */
  private void requestLoveTipsCards(final String horoscope) {
    if (cachedCards != null) {
      List<CardItemEntity> oldCards = cachedCards.get();
      if (oldCards != null) {
        presentTodayLoveTips(horoscope, CallUtils.findTodayLove(oldCards));
        return;
      }
    }
    ContentRequester.getInstance().requestYearly(horoscope.toLowerCase(), new LanvaVex.DataCallback() {
      @Override
      public void onDataSuccess(String jsonString) {
        List<CardItemEntity> cards = CallUtils.parseCardList(jsonString);
        // Stores and shows the list only when no other request has filled the cache in the
        // meantime; otherwise this response is dropped and shows nothing.
        if (cachedCards == null || cachedCards.get() == null) {
          cachedCards = new WeakReference<>(cards);
          CardItemEntity cardItem = CallUtils.findTodayLove(cards);
          presentTodayLoveTips(horoscope, cardItem);
        }
      }

      @Override
      public void onDataCancel(String jsonString) {
        Logger.debug("FeatureCallItemPresenter", "cardList cancel:" + jsonString);
      }

      @Override
      public void onDataFailed(String jsonString) {
        Logger.debug("FeatureCallItemPresenter", "cardList failed:" + jsonString);
      }
    });

  }

  /**
   * Career counterpart of requestLoveTipsCards; it uses the same cache, so a list fetched on one
   * path serves the other.
   */
  private void requestCareerTipsCards(final String horoscope) {
    if (cachedCards != null) {
      List<CardItemEntity> oldCards = cachedCards.get();
      if (oldCards != null) {
        CardItemEntity cardItem = CallUtils.findTodayCareer(oldCards);
        presentTodayCareerTips(horoscope, cardItem);
        return;
      }
    }
    ContentRequester.getInstance().requestYearly(horoscope.toLowerCase(), new LanvaVex.DataCallback() {
      @Override
      public void onDataSuccess(String jsonString) {
        List<CardItemEntity> cards = CallUtils.parseCardList(jsonString);
        if (cachedCards == null || cachedCards.get() == null) {
          cachedCards = new WeakReference<>(cards);
          CardItemEntity cardItem = CallUtils.findTodayCareer(cards);
          presentTodayCareerTips(horoscope, cardItem);
        }
      }

      @Override
      public void onDataCancel(String jsonString) {
        Logger.debug("FeatureCallItemPresenter", "cardList cancel:" + jsonString);
      }

      @Override
      public void onDataFailed(String jsonString) {
        Logger.debug("FeatureCallItemPresenter", "cardList failed:" + jsonString);
      }
    });

  }

  /**
   * Looks up stored text by the sign alone with getCachedContent; weekly text fetched here is
   * shown but not saved.
   */
  private void requestWeeklyFortune(final String horoscope) {
    final FortunePeriod period = FortunePeriod.WEEK;
    CallDataProvider provider = CallDataProvider.getInstance();
    String json = provider.getCachedContent(view.getContext(), horoscope);
    if (!StringUtils.isBlankOrNull(json)) {
      presentFortune(horoscope, json, period);
      return;
    }
    ContentRequester.getInstance().requestWeekly(
      horoscope, new LanvaVex.DataCallback() {

        @Override
        public void onDataSuccess(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "request weekly:" + jsonString);
          String fortune = CallUtils.getWeeklyContent(jsonString);
          presentFortune(horoscope, fortune, period);
        }

        @Override
        public void onDataCancel(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "cancel request weekly fortune:" + horoscope);
        }

        @Override
        public void onDataFailed(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "failed request weekly fortune:" + horoscope);
        }
      });
  }

  private void requestMonthlyFortune(final String horoscope) {
    final FortunePeriod period = FortunePeriod.MONTH;
    CallDataProvider provider = CallDataProvider.getInstance();
    // The key is the period's constant name followed by the sign as passed, e.g. MONTH and leo
    // give MONTHleo.
    String json = provider.getContent(view.getContext(), period + horoscope);
    if (!StringUtils.isBlankOrNull(json)) {
      presentFortune(horoscope, json, period);
      return;
    }
    ContentRequester.getInstance().requestMonthly(
      horoscope, new LanvaVex.DataCallback() {

        @Override
        public void onDataSuccess(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "request monthly:" + jsonString);
          String fortune = CallUtils.getMonthlyContent(jsonString);
          presentFortune(horoscope, fortune, period);
          // Stores the text under the period and sign; later calls pass what getContent returns
          // straight to presentFortune. The view may be gone by now, so the app context is used.
          CallDataProvider.getInstance().saveContent(App.appContext, period + horoscope,
            fortune);
        }

        @Override
        public void onDataCancel(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "cancel request monthly fortune:" + horoscope);
        }

        @Override
        public void onDataFailed(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "failed request monthly fortune:" + horoscope);
        }
      });
  }

  /**
   * Nothing is cached: each call requests and parses the list, and the card is shown only when its
   * entry is found, else the progress view stays; requestFamilyTip and requestMarriageTip do the
   * same for their entries.
   */
  private void requestHealthTip(final String horoscope) {
    ContentRequester.getInstance().requestTodayLove(horoscope,
      new LanvaVex.DataCallback() {

        @Override
        public void onDataSuccess(String jsonString) {
          List<CardItemEntity> cards = CallUtils.parseCardList(jsonString);
          CardItemEntity cardItem = CallUtils.findTodayHealth(cards);
          if (cardItem != null) {
            presentTodayHealth(horoscope, cardItem.content);
          }
        }

        @Override
        public void onDataCancel(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "cancel request weekly fortune:" + horoscope);
        }

        @Override
        public void onDataFailed(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "failed request weekly fortune:" + horoscope);
        }
      });
  }

  private void requestFamilyTip(final String horoscope) {
    ContentRequester.getInstance()
      .requestTodayCareer(horoscope, new LanvaVex.DataCallback() {

        @Override
        public void onDataSuccess(String jsonString) {
          List<CardItemEntity> cards = CallUtils.parseCardList(jsonString);
          CardItemEntity cardItem = CallUtils.findTodayFamily(cards);
          if (cardItem != null) {
            presentTodayFamily(horoscope, cardItem.content);
          }
        }

        @Override
        public void onDataCancel(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "cancel request weekly fortune:" + horoscope);
        }

        @Override
        public void onDataFailed(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "failed request weekly fortune:" + horoscope);
        }
      });
  }

  private void requestMarriageTip(final String horoscope) {
    ContentRequester.getInstance().requestTodayHealth(horoscope,
      new LanvaVex.DataCallback() {

        @Override
        public void onDataSuccess(String jsonString) {
          List<CardItemEntity> cards = CallUtils.parseCardList(jsonString);
          CardItemEntity cardItem = CallUtils.findTodayMarriage(cards);
          if (cardItem != null) {
            presentTodayMarriage(horoscope, cardItem.content);
          }
        }

        @Override
        public void onDataCancel(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "cancel request weekly fortune:" + horoscope);
        }

        @Override
        public void onDataFailed(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "failed request weekly fortune:" + horoscope);
        }
      });
  }

  /**
   * Positions 0 to 2 map to the first three card click events; any other position tracks nothing
   * here.
   */
  private void trackFeatureClick() {
    switch (view.getPosition()) {
      case 0:
        AnalyticsTracker.trackContextCard1Click();
        break;
      case 1:
        AnalyticsTracker.trackContextCard2Click();
        break;
      case 2:
        AnalyticsTracker.trackContextCard3Click();
        break;
    }
  }

  /**
   * type is the page position. A cycle has one step per click record plus one more for the first
   * record's second card, then one step per three unclicked signs. Example: two records give
   * topCycle 3 and bottomCycle (12 - 2) / 3 = 3, so six steps, and callCount 7 comes back to step
   * 1.
   */
  public void presentRecommendedCard(List<FeatureCallClickRecord> clickRecords, int callCount, int type) {
    final int clickSize = clickRecords.size();
    final int horoLength = 12;
    final int topCycle = 1 + clickSize;
    final int bottomCycle = (horoLength - clickSize) / 3;
    final int totalCall = topCycle + bottomCycle;
    Logger.debug("FeatureCallItemPresenter", "clicked number:" + clickRecords.size());
    Logger.debug("FeatureCallItemPresenter", "callCount:" + callCount);
    // For callCount 1 and up, which runs from 1 to totalCall; callCount 0 gives which 0, which
    // lands in the third branch.
    int which = (callCount - 1) % totalCall + 1;
    if (which <= topCycle) {// cards from the clicked horoscopes
      // Steps 1 and 2 use record 0, the chosen sign after the fragment's sort: love, career or
      // today's fortune first, then family, marriage or health, chosen by the page.
      if (which == 1) {
        String horoscope = clickRecords.get(0).horoscope.toLowerCase();
        switch (type) {
          case 1:
            requestLoveTipsCards(horoscope);
            break;
          case 2:
            requestCareerTipsCards(horoscope);
            break;
          default:
            requestDailyFortune(horoscope, 0);
            break;
        }
      } else if (which == 2) {
        String horoscope = clickRecords.get(0).horoscope.toLowerCase();
        switch (type) {
          case 1:
            requestFamilyTip(horoscope);
            break;
          case 2:
            requestMarriageTip(horoscope);
            break;
          default:
            requestHealthTip(horoscope);
            break;
        }
      } else {//第三次及以后
        // From step 3 the records rotate: with two records, step 3 uses record 1. Math.abs covers
        // callCount 0, where which is 0 and (0 - 2) % 3 is -2 with three records. This sign keeps
        // the records' spelling instead of lower case.
        String horoscope = clickRecords.get(Math.abs((which - 2) % clickRecords.size())).horoscope;
        switch (type) {
          case 1:
            requestWeeklyFortune(horoscope);
            break;
          case 2:
            requestMonthlyFortune(horoscope);
            break;
          default:
            requestDailyFortune(horoscope, 1);
            break;
        }
      }
    } else {// cards from the horoscopes that were not clicked
      // Each bottom step covers three unclicked signs and the page picks one: with two records,
      // step 5 gives pos 3, and page 2 takes unclicked sign 5. Anything thrown in this block is
      // printed and not passed on.
      int pos = (which - topCycle - 1) * 3;
      try {
        String horoscope = getUnclickedHoroscopes(clickRecords).get(pos + type).toLowerCase();
        requestDailyFortune(horoscope, 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private List<String> getUnclickedHoroscopes(List<FeatureCallClickRecord> clickRecords) {
    // Keeps SIGN_NAMES order. Matching is case-insensitive, so the spelling in the records does not
    // matter.
    List<String> unclickedHoroscopes = new ArrayList<>(12 - clickRecords.size());
    for (int i = 0; i < ZodiacData.SIGN_NAMES.length; i++) {
      String horoscope = ZodiacData.SIGN_NAMES[i];
      if (!containsHoroscope(horoscope, clickRecords)) {
        unclickedHoroscopes.add(horoscope);
      }
    }
    return unclickedHoroscopes;
  }

  private boolean containsHoroscope(String horoscope,
                                    List<FeatureCallClickRecord> clickRecords) {
    for (FeatureCallClickRecord clickedRecord : clickRecords) {
      if (horoscope.equalsIgnoreCase(clickedRecord.horoscope)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Walks all twelve signs in a cycle of eight calls: calls 1 to 4 show today's fortune and 5 to 8
   * tomorrow's. Each call covers three consecutive signs, and the page position picks one of them.
   * Example: callCount 6 on page 2 gives which 6, tomorrow, pos 1 and index 5.
   */
  public void presentGridCard(int callCount, int position) {
    final int horoLength = ZodiacData.SIGN_NAMES.length;
    final int tabCycle = 4;
    final int tabCycle2 = 4;
    final int totalCall = tabCycle + tabCycle2;
    int which = (callCount - 1) % totalCall + 1;
    final int isTomorrow;
    final int index;
    if (which <= tabCycle) {//first 4 calls ,1,2,3,4, request daily
      isTomorrow = 0;
      index = (which - 1) * 3 + position;
    } else {//second 4 calls, 5,6,7,8,request daily
      isTomorrow = 1;
      int pos = (which - tabCycle2 - 1);
      index = pos * 3 + position;
    }
    // The modulo keeps the index within SIGN_NAMES. Math.abs covers the negative index from callCount
    // below 1: callCount 0 with position 0 gives index -3, so sign 3.
    final int horoscopeIndex = Math.abs(index % horoLength);
    final String horoscope = ZodiacData.SIGN_NAMES[horoscopeIndex];
    final FortunePeriod period;
    if (isTomorrow == 0) {
      period = FortunePeriod.TODAY;
    } else {
      period = FortunePeriod.TOMORROW;
    }
    // isTomorrow also serves as the day offset for both the stored-text lookup and the daily
    // request.
    String json = CallDataProvider.getInstance().getContentAt(view.getContext(), horoscope, isTomorrow);
    if (!StringUtils.isBlankOrNull(json)) {
      presentFortune(horoscope, json, period);
      return;
    }
    ContentRequester.getInstance().requestDaily(isTomorrow, horoscope,
      new LanvaVex.DataCallback() {
        @Override
        public void onDataSuccess(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "jsonString:" + jsonString);
          String fortune = CallUtils.getDailyContent(jsonString);
          presentFortune(horoscope, fortune, period);
        }

        @Override
        public void onDataCancel(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "onDataCancel:" + jsonString);
        }

        @Override
        public void onDataFailed(String jsonString) {
          Logger.debug("FeatureCallItemPresenter", "onDataFailed:" + jsonString);
        }
      });
  }

  /**
   * Needs a bound view for its context; the capitalised sign is placed into the feature_call_colon
   * string.
   */
  private String formatTitle(String feature) {
    return view.getContext().getResources().getString(R.string.feature_call_colon, capitalizeFirst(feature));
  }

  /**
   * Shifts only an ASCII lower-case first letter to upper case, so leo becomes Leo; source must be
   * non-empty because arr[0] is read without a check.
   */
  private static String capitalizeFirst(String source) {
    char[] arr = source.toCharArray();
    if (arr[0] >= 'a' && arr[0] <= 'z') {
      // 将第一个字母转换为大写
      arr[0] = (char) (arr[0] - 32);
    }
    return String.valueOf(arr);
  }

}
