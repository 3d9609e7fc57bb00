/*
 * Singleton that preloads ads by position and tells observers when each is ready. prepare starts
 * at most one load per position that is neither loaded nor pending. Success notifies every
 * observer still reachable, and failure removes the position so it can be retried. A new observer
 * is told at once about positions already loaded. Both lists are copy-on-write, so they can change
 * while being iterated.
 */
package daily.professional.ads;

import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsPrepareManager {

    private static volatile AdsPrepareManager instance;

    private List<SoftReference<AdObserver>> observerList = new CopyOnWriteArrayList<>();

    private List<String> adPositionList = new CopyOnWriteArrayList<>();

    private AdsPrepareManager() {

    }

    public void prepare(final String position) {
        // A position stays in the list while loading and after success, which blocks duplicate
        // loads; only failure or clear removes it.
        if (!AdsManagerNew.isAdLoaded(position) && !adPositionList.contains(position)) {
            adPositionList.add(position);
            AdsManagerNew.attachAdView(App.appContext, position, null, new SimpleAdListener() {
                @Override
                public void onAdLoaded(AbsAd adUnit) {
                    notifyAdPrepared(position);
                }

                @Override
                public void onAdLoadFailed(AbsAd adUnit) {
                    adPositionList.remove(position);
                }
            }, false);
        }
    }

    private void notifyAdPrepared(String position) {
        for (SoftReference<AdObserver> reference : observerList) {
            AdObserver observer = reference.get();
            if (observer != null) {
                observer.onAdPreparedFinish(position);
            }
        }
    }

    public void addObserver(AdObserver observer) {
        if (observer != null) {
            // Replays loaded positions so an observer added after a load still hears about it.
            observerList.add(new SoftReference<AdObserver>(observer));
            for (String adPosition : adPositionList) {
                if (AdsManagerNew.isAdLoaded(adPosition)) {
                    observer.onAdPreparedFinish(adPosition);
                }
            }
        }
    }

    /**
     * Matches by identity; references whose observer was already collected never match and remain
     * in the list.
     */
    public void removeObserver(AdObserver observer) {
        SoftReference<AdObserver> temp = null;
        for (Iterator<SoftReference<AdObserver>> it = observerList.iterator(); it.hasNext(); ) {
            SoftReference<AdObserver> ref = it.next();
            AdObserver target = ref.get();
            if (observer != null && target == observer) {
                temp = ref;
                break;
            }
        }
        if (temp != null) {
            observerList.remove(temp);
        }
    }

    public void clear() {
        observerList.clear();
        adPositionList.clear();
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static AdsPrepareManager getInstance() {
        if (instance == null) {
            synchronized (AdsPrepareManager.class) {
                if (instance == null) {
                    instance = new AdsPrepareManager();
                }
            }
        }
        return instance;
    }

    public interface AdObserver {
        void onAdPreparedFinish(String position);
    }
}
