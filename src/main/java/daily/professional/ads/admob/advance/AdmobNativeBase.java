/*
 * Loads one AdMob native ad, either app-install or content, and binds it into a layout supplied by
 * a subclass. init builds an AdLoader with a listener for each format plus mListener, sets
 * mRequesting and sends the request. The format listener stores the ad, calls inflateAdView, then
 * AbsBannerAd's onAdLoaded. inflateAdView registers asset views with the SDK, fills text, image
 * and icon, styles the action button from AdsConfig and swaps the view into the container.
 * Subclasses give the layouts and boolean hooks. destroy releases the ad, after which getAdView
 * returns null.
 */
package daily.professional.ads.admob.advance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.horoscope.zodiac.astrology.pro.R;

import com.common.log.Logger;
import daily.professional.ads.AbsBannerAd;
import daily.professional.ads.LTVManager;
import daily.professional.ads.LogoFetcherable;
import daily.professional.ads.config.AdPlacementInfo;
import daily.professional.ads.config.AdsConfig;
import daily.professional.util.AnalyticsTracker;
import daily.professional.util.StringUtils;
import daily.professional.util.ViewUtils;
import daily.professional.widget.CircleTransform;
import daily.professional.widget.SlideShineButton;

import java.util.List;

/**
 * Implements LogoFetcherable so other views can reuse the loaded ad's logo through
 * fetchAndSetLogo. The logo fields are filled during inflateAdView.
 */
abstract class AdmobNativeBase extends AbsBannerAd implements LogoFetcherable {
    /**
     * The root view registered with the SDK for the current ad. getAdView returns it, and each
     * successful load replaces it.
     */
    private NativeAdView mNativeAdView;

    /**
     * The last loaded ad, kept so destroy can call the destroy of its concrete type.
     */
    private NativeAd mNativeAd;
    /**
     * For install ads this holds the app icon; for content ads, the advertiser logo.
     */
    private Drawable mLogoDrawable;
    private Uri mLogoUri;

    @Override
    protected void init(Context context, final ViewGroup adContainer) {
        Logger.d("AdmobAdvanceNative", getClass().getSimpleName() + " init");

        // The loader accepts both formats, and whichever one the server returns triggers its
        // listener. setReturnUrlsForImageAssets(true) makes the SDK return image URIs rather than
        // drawables. That is why images go through Glide below and why logo.getDrawable() can be
        // null.
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        // mRequesting is shared with AbsBannerAd. It is cleared here, in the
                        // content listener, and in both mListener load callbacks.
                        mRequesting = false;
                        mNativeAd = nativeAppInstallAd;
                        inflateAdView(mNativeAd, context, adContainer);
                        // Called after inflateAdView has placed the view, or after its early
                        // return when adContainer is null.
                        onAdLoaded(adContainer);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        mRequesting = false;
                        mNativeAd = nativeContentAd;
                        inflateAdView(mNativeAd, context, adContainer);
                        onAdLoaded(adContainer);
                    }
                }).withAdListener(mListener)
                .withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).build()).build();
        // Set just before loadAd, so it is already true when any callback clears it.
        mRequesting = true;
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void destroy() {
        // The ad is destroyed through whichever of the two concrete types it has. Both references
        // are then cleared, so getAdView returns null and a later init starts fresh.
        super.destroy();
        if (mNativeAd != null) {
            if (mNativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) mNativeAd).destroy();
            } else if (mNativeAd instanceof NativeContentAd) {
                ((NativeContentAd) mNativeAd).destroy();
            }
            mNativeAd = null;
            mNativeAdView = null;
        }
    }

    @Override
    public View getAdView() {
        return mNativeAdView;
    }

    //展示成功失败回调
    private AdListener mListener = new AdListener() {
        // Each callback forwards to mAdListener only when one is attached, passing this ad as the
        // source.
        @Override
        public void onAdClosed() {
            super.onAdClosed();

            if (mAdListener != null) {
                mAdListener.onAdClosed(AdmobNativeBase.this);
            }

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            Logger.d("AdmobAdvanceNative", getClass().getSimpleName() + " onAdFailedToLoad " + errorCode);

            // Clearing the flag on failure lets the owner request again. The error code is only
            // logged.
            mRequesting = false;
            if (mAdListener != null) {
                mAdListener.onAdLoadFailed(AdmobNativeBase.this);
            }

        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the app is treated as the click signal. It is reported to mAdListener, to
            // AnalyticsTracker and to LTVManager with this placement's unit id, type and platform.
            super.onAdLeftApplication();
            if (mAdListener != null) {
                mAdListener.onAdClicked(AdmobNativeBase.this);
            }
            AnalyticsTracker.ignoreEvent(placementKey, adUnitPlatform, adUnitType, "click");
            AnalyticsTracker.ignoreEvent(placementKey, adUnitPlatform, adUnitType, "click");

            //adclick
            LTVManager.adClick(adUnitId, adUnitType, adUnitPlatform, placementKey);
        }

        @Override
        public void onAdOpened() {
            // Opening an ad overlay is reported to mAdListener as a display event.
            super.onAdOpened();

            if (mAdListener != null) {
                mAdListener.onAdDisplayed(AdmobNativeBase.this);
            }
        }

        @Override
        public void onAdLoaded() {
            Logger.d("AdmobAdvanceNative", getClass().getSimpleName() + " onAdLoaded");

            // Clears mRequesting, as the format listeners in init do, then forwards the load to
            // mAdListener.
            mRequesting = false;

            super.onAdLoaded();
            if (mAdListener != null) {
                mAdListener.onAdLoaded(AdmobNativeBase.this);
            }
        }
    };

    @Override
    public void fetchAndSetLogo(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        // Nothing to show before an ad with a logo has been inflated. A drawable is used directly,
        // as in the ad's own view; otherwise the URI is loaded.
        if (mLogoDrawable != null) {
            imageView.setImageDrawable(mLogoDrawable);
            return;
        }
        if (mLogoUri == null) {
            return;
        }

        // Applies the same circular CircleTransform used for the in-ad icon, loading with the
        // target view's own context.
        Glide.with(imageView.getContext())
                .load(mLogoUri)
                .transform(new CircleTransform(imageView.getContext()))
                .into(imageView);
    }

    //UI
    private void inflateAdView(NativeAd nativeAd, Context context, final ViewGroup adContainer) {

        // Exactly one view of the content/install pair is set, chosen by the ad's type. Later
        // branches test nativeContentAdView to know which path ran.
        NativeContentAd nativeContentAd = null;
        NativeAppInstallAd nativeAppInstallAd = null;
        NativeContentAdView nativeContentAdView = null;
        NativeAppInstallAdView nativeAppInstallAdView = null;
        NativeAdView nativeAdView = null;

        // Anything that is not a NativeContentAd is cast as an install ad, matching the two
        // formats requested in init.
        if (nativeAd instanceof NativeContentAd) {
            nativeContentAd = (NativeContentAd) nativeAd;
            mNativeAdView = getNativeContentAdView(context, adContainer);
            // The subclass's default params apply only when there is no container. With a
            // container, the view gets container-specific params when it is added.
            if (adContainer == null && getDefaultLayoutParam(context) != null) {
                mNativeAdView.setLayoutParams(getDefaultLayoutParam(context));
            }
            nativeContentAdView = (NativeContentAdView) mNativeAdView;
            nativeAdView = nativeContentAdView;
        } else {
            nativeAppInstallAd = (NativeAppInstallAd) nativeAd;
            mNativeAdView = getNativeInstallAdView(context, adContainer);
            if (adContainer == null && getDefaultLayoutParam(context) != null) {
                mNativeAdView.setLayoutParams(getDefaultLayoutParam(context));
            }
            nativeAppInstallAdView = (NativeAppInstallAdView) mNativeAdView;
            nativeAdView = nativeAppInstallAdView;
        }

        // Title and image are later used without null checks, so every subclass layout needs
        // nativeAdTitle and nativeAdImage. The call-to-action, nativeAdDesc and iconImg are each
        // null-checked before use.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.nativeAdTitle);
        ImageView nativeAdImage = nativeAdView.findViewById(R.id.nativeAdImage);
        TextView nativeAdCallToAction = nativeAdView.findViewById(R.id.nativeAdCallToAction);

        TextView nativeAdDesc = ViewUtils.findView(nativeAdView, R.id.nativeAdDesc);
        ImageView iconImg = ViewUtils.findView(nativeAdView, R.id.iconImg);
        List<NativeAd.Image> images = null;
        CharSequence headline = null;
        CharSequence callToAction = null;
        NativeAd.Image logo = null;
        CharSequence body = null;

        if (nativeContentAdView != null) {
            // When isOnlyActionBtnClickable is true, title, image and body are not registered as
            // asset views. Only the call-to-action then acts as a clickable asset.
            if (!isOnlyActionBtnClickable()) {
                nativeContentAdView.setHeadlineView(nativeAdTitle);
                nativeContentAdView.setImageView(nativeAdImage);
                nativeContentAdView.setBodyView(nativeAdDesc);
            }

            if (nativeAdCallToAction != null) {
                nativeContentAdView.setCallToActionView(nativeAdCallToAction);
            }

            // Called after the asset views are registered, so the SDK binds the ad to them.
            nativeContentAdView.setNativeAd(nativeAd);

            images = nativeContentAd.getImages();
            headline = nativeContentAd.getHeadline();
            callToAction = nativeContentAd.getCallToAction();
            // Content ads give a logo and install ads give an icon. Both land in logo and feed
            // iconImg and the logo cache.
            logo = nativeContentAd.getLogo();
            body = nativeContentAd.getBody();
        } else {
            if (!isOnlyActionBtnClickable()) {
                nativeAppInstallAdView.setHeadlineView(nativeAdTitle);
                nativeAppInstallAdView.setImageView(nativeAdImage);
                nativeAppInstallAdView.setBodyView(nativeAdDesc);
            }

            if (nativeAdCallToAction != null) {
                nativeAppInstallAdView.setCallToActionView(nativeAdCallToAction);
            }

            nativeAppInstallAdView.setNativeAd(nativeAd);

            images = nativeAppInstallAd.getImages();
            headline = nativeAppInstallAd.getHeadline();
            callToAction = nativeAppInstallAd.getCallToAction();
            logo = nativeAppInstallAd.getIcon();
            body = nativeAppInstallAd.getBody();
        }

        // Download and display the image.
        if (images == null || images.size() <= 0) {
            nativeAdImage.setVisibility(View.GONE);
        } else {
            nativeAdImage.setVisibility(View.VISIBLE);

            // Glide can't load into a destroyed Activity, and isDestroyed exists only from API 17.
            // On API 17+ a destroyed Activity also reaches the else branch, which loads only when
            // not finishing and catches any exception Glide throws.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()) {
                    Glide.with(activity).load(images.get(0).getUri()).
                            placeholder(R.drawable.image_holder_my_sign).
                            centerCrop().into(nativeAdImage);
                } else {

                    if (!activity.isFinishing()) {
                        try {
                            Glide.with(activity).load(images.get(0).getUri()).
                                    placeholder(R.drawable.image_holder_my_sign).
                                    centerCrop().into(nativeAdImage);
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                    }
                }
            } else {
                // A non-Activity context gets no lifecycle check.
                Glide.with(context).load(images.get(0).getUri()).
                        placeholder(R.drawable.image_holder_my_sign).
                        centerCrop().into(nativeAdImage);
            }
        }

        // A null headline leaves the title empty.
        nativeAdTitle.setText(headline);

        if (nativeAdCallToAction != null) {
            nativeAdCallToAction.setText(callToAction);
        }

        // Kept for fetchAndSetLogo, also when the layout has no icon view or the ad has no logo.
        mLogoDrawable = logo == null ? null : logo.getDrawable();
        mLogoUri = logo == null ? null : logo.getUri();
        // With a null logo, iconImg keeps the visibility the layout gave it. Otherwise a drawable
        // wins over a URI, and with neither the icon is hidden.
        if (iconImg != null) {
            if (logo != null) {
                if (logo.getDrawable() != null) {
                    iconImg.setImageDrawable(logo.getDrawable());
                    iconImg.setVisibility(View.VISIBLE);
                } else if (logo.getUri() != null) {
                    Glide.with(nativeAdImage.getContext())
                            .load(mLogoUri)
                            .transform(new CircleTransform(nativeAdImage.getContext()))
                            .into(iconImg);
                    iconImg.setVisibility(View.VISIBLE);
                } else {
                    iconImg.setVisibility(View.GONE);
                }
            }
        }

        if (nativeAdDesc != null) {
            // An empty or null body keeps the layout's own text instead of clearing it.
            if (!TextUtils.isEmpty(body)) {
                nativeAdDesc.setText(body);
            }
        }

        //change button ui from config
        if (!changeButtonUiFromConfig(mNativeAdView)) {
            initActionButtonUi(mNativeAdView);
        }

        //used for 4.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // The transparent overlay forwards its clicks to the call-to-action via callOnClick,
            // which needs API 15, so the whole card acts as the button. It is wired only when the
            // hook is on and the layout has both views.
            if (isEnableFullScreenClickable()
                    && nativeAdCallToAction != null) {
                if (nativeAdView != null) {
                    final TextView actionButton = nativeAdCallToAction;
                    View transparentView = ViewUtils.findView(nativeAdView, R.id.transparentView);
                    if (transparentView != null) {
                        transparentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                actionButton.callOnClick();
                            }
                        });
                    }
                }
            }
        }


        // With no container, the view stays detached and onInflateComplete is skipped. getAdView
        // still returns the view, carrying the default params set above if any.
        if (adContainer == null) {
            Logger.w("ads", "parent is null !");
            return;
        }
        // Removing the old children, including any previous ad view, keeps reloads from stacking
        // ads.
        adContainer.removeAllViews();

        // Margin params are built with the LayoutParams type that matches the container. Other
        // container types, or isNeedMargin false, get the container's default params.
        if (isNeedMargin()) {
            if (adContainer instanceof RelativeLayout) {
                RelativeLayout.LayoutParams adParams = getRelativeLayoutParam(context);
                adContainer.addView(mNativeAdView, adParams);
            } else if (adContainer instanceof FrameLayout) {
                FrameLayout.LayoutParams adParams = getFrameLayoutParam(context);
                adContainer.addView(mNativeAdView, adParams);
            } else if (adContainer instanceof LinearLayout) {
                LinearLayout.LayoutParams adParams = getLinearLayoutParam(context);
                adContainer.addView(mNativeAdView, adParams);
            } else {
                adContainer.addView(mNativeAdView);
            }
        } else {
            adContainer.addView(mNativeAdView);
        }
        adContainer.setVisibility(View.VISIBLE);

        // A subclass hook that runs after the view is in the container. The base does nothing.
        onInflateComplete(context, nativeAdView);
    }

    protected void onInflateComplete(Context context, View nativeAdView) {
    }

    protected LinearLayout.LayoutParams getLinearLayoutParam(Context context) {
        // getDimension returns pixels, and the cast truncates; for example, 15.75 becomes 15. That
        // margin goes on the left and right only, at full width and content height.
        int margin = (int) context.getResources().getDimension(R.dimen.card_margin);
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        adParams.setMargins(margin, 0, margin, 0);
        return adParams;
    }

    protected FrameLayout.LayoutParams getFrameLayoutParam(Context context) {
        int margin = (int) context.getResources().getDimension(R.dimen.card_margin);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        adParams.setMargins(margin, 0, margin, 0);
        return adParams;
    }

    protected RelativeLayout.LayoutParams getRelativeLayoutParam(Context context) {
        int margin = (int) context.getResources().getDimension(R.dimen.card_margin);
        // Uses FrameLayout constants, which hold the same MATCH_PARENT and WRAP_CONTENT values as
        // every LayoutParams class.
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        adParams.setMargins(margin, 0, margin, 0);
        return adParams;
    }



    //init action button ui
    protected void initActionButtonUi(View adView) {
        // Returns without changes when there is no view, no call-to-action view or no AdsConfig
        // entry for placementKey. Otherwise it sets the animation first, then the background.
        if (adView == null) {
            return;
        }
        View actionButton = ViewUtils.findView(adView, R.id.nativeAdCallToAction);
        if (actionButton == null) {
            return;
        }

        AdsConfig adsConfig = AdsConfig.getInstance();
        AdPlacementInfo adPositionInfo = adsConfig.getAdPositionInfo(placementKey);
        if (adPositionInfo == null) {
            return;
        }

        //button animation
        initButtonAnimation(adPositionInfo.buttonAnimationEnable, actionButton);

        //button bg
        if (StringUtils.isBlankOrNull(adPositionInfo.actionButtonBgColor)
                || !adPositionInfo.actionButtonBgColor.startsWith("#")) {
            initButtonBg(adPositionInfo.getActionBgResId(), actionButton);
        } else {
            initButtonBgWithColor(adPositionInfo.actionButtonBgColor, actionButton);
        }
    }

    protected boolean changeButtonUiFromConfig(View adView) {
        return false;
    }

    protected void initButtonBgWithColor(String actionButtonBgColor, View actionButton) {
        // Color.parseColor throws on a malformed value such as "#GG". It runs before any change,
        // so the catch leaves the button untouched. On success, the text turns white and compound
        // drawables are removed.
        try {
            actionButton.setBackgroundColor(Color.parseColor(actionButtonBgColor));
            if (actionButton instanceof TextView) {
                ((TextView) actionButton).setTextColor(actionButton.getResources().getColor(android.R.color.white));
                ((TextView) actionButton).setCompoundDrawables(null, null, null, null);
            }
        } catch (Exception e) {
        }
    }

    protected void initButtonBg(int actionBgResId, View actionButton) {
        // A negative id means no configured background. Zero passes this check, and
        // setBackgroundResource(0) removes the background.
        if (actionBgResId < 0) {
            return;
        }
        actionButton.setBackgroundResource(actionBgResId);
        if (actionButton instanceof TextView) {
            ((TextView) actionButton).setTextColor(actionButton.getResources().getColor(android.R.color.white));
            ((TextView) actionButton).setCompoundDrawables(null, null, null, null);
        }
    }

    protected void initButtonAnimation(String animEnable, View actionButton) {
        // Only a SlideShineButton animates. The flag counts as on only for the exact string
        // "true", so "TRUE", blank or null turn it off.
        if (!(actionButton instanceof SlideShineButton)) {
            return;
        }

        if (StringUtils.isBlankOrNull(animEnable)) {
            ((SlideShineButton) actionButton).setAnimateEnable(false);
            return;
        }

        if (animEnable.equals("true")) {
            ((SlideShineButton) actionButton).setAnimateEnable(true);
        } else {
            ((SlideShineButton) actionButton).setAnimateEnable(false);
        }
    }

    //view
    protected abstract NativeContentAdView getNativeContentAdView(Context context, ViewGroup adContainer);

    /**
     * Each factory must return a view of the matching NativeAdView type, because inflateAdView
     * casts it and looks up the asset ids inside it.
     */
    protected abstract NativeAppInstallAdView getNativeInstallAdView(Context context, ViewGroup adContainer);

    /**
     * Default true, so ads get card margins unless a subclass returns false.
     */
    protected boolean isNeedMargin() {
        return true;
    }


    /**
     * When true, only the call-to-action is registered with the SDK as a clickable asset.
     */
    protected boolean isOnlyActionBtnClickable() {
        return false;
    }

    protected boolean isEnableFullScreenClickable() {
        return false;
    }

    /**
     * Read only when inflateAdView has no container. Null keeps the params inflation gave.
     */
    protected ViewGroup.LayoutParams getDefaultLayoutParam(Context context) {
        return null;
    }
}
