/*
 * Runs a four-step tarot draw screen: the player shuffles a 25-card deck, cuts it, drags fanned
 * cards onto the past, present and future slots, then taps each slot to flip it and open its
 * reading. The integer stage field drives CardClickListener, which starts the animation chain for
 * the current step and, except at stage 104, locks the cards, the slots and the main button; the
 * last animator of each chain re-enables what the next step needs and advances stage. Three Tarot
 * results and their bitmaps are requested when the views are bound and stored by slot index, and
 * onCardTapped shows a message instead of revealing until both are ready. Slots are then revealed
 * in order behind a pulsing hint, and release frees bitmaps and animators from onDestroy.
 */
package com.galmelia.presentation.tarot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseFragment;
import com.galmelia.beans.Tarot;
import com.galmelia.util.DensityUtils;
import com.galmelia.util.ImageLoader;

import daily.professional.ads.AbsAd;
import daily.professional.ads.AdsManagerNew;
import daily.professional.ads.SimpleAdListener;
import daily.professional.util.AnalyticsTracker;
import daily.professional.util.ViewUtils;
import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

import java.util.ArrayList;
import java.util.Random;

public class TarotFourthFragment extends BaseFragment {

    private static final String ARG_TAROT_TYPE = "tarot_type";

    /**
     * Supplies the drawn cards through fetchCard; set to null in release.
     */
    private TarotCardPicker tarotDeck;
    private DisplayMetrics displayMetrics;
    private CardClickListener cardClickListener;
    /**
     * All 25 deck card views in insertion order: indices 0 and 1 are moved by the cut, index 2 is
     * made clickable after it, and each card's index sets its angle in the fan.
     */
    private ArrayList<View> cardViews = new ArrayList<>();
    /**
     * The past, present and future slot views at indices 0, 1 and 2; while dragging, a slot whose
     * alpha is exactly 1 counts as filled.
     */
    private ArrayList<View> selectedCards = new ArrayList<>();
    private View layoutView;
    /**
     * Vertical distance of a cut move, 1.1 times a card's height, set in cutDeck and reused by the
     * slide steps.
     */
    private float cardDistance;
    private String tarotType;
    /**
     * Holds only the most recently created pulse; onCardTapped and release cancel this one.
     */
    private AnimatorSet pulseAnimator;
    // view
    private TextView shuffleButton;
    private TextView futureText, pastText, presentText;
    private ViewGroup bottomContainer;
    private TextView playAgainButton, shareButton;
    private TextView instructionText;
    private ImageView selectedCard2;
    private ImageView selectedCard1, selectedCard3;
    private View selectedContainer;
    private FrameLayout adContainer;
    private ImageView tarotImage;

    /**
     * Set once arrangeResult runs, so an ad that loads or shows later hides its own container.
     */
    private boolean isRevealed = false;

    /**
     * Step read by CardClickListener: 100 shuffle, 101 cut, 102 fan out for selection, 103 arrange
     * slots, 104 ignore further presses.
     */
    private int stage = 100;
    private TarotCardPicker.TarotResultCallback drawListener;
    /**
     * Drawn cards in callback order; onCardTapped and revealCard read entry i as the card for slot
     * i.
     */
    private ArrayList<Tarot> drawnTarots = new ArrayList<>();
    /**
     * Card face images by slot index 0 to 2, filled asynchronously by loadCardImage; a null or
     * recycled entry blocks revealing that slot.
     */
    private Bitmap[] bitmaps = new Bitmap[3];


    /**
     * Set by revealCardFace when a slot turns face up; null means the slot is still face down and
     * a tap flips it rather than reopening its reading.
     */
    private Tarot futureCard;
    private Tarot pastCard;
    private Tarot presentCard;
    private int selectedState = 0; // 201: past tapped, 202: present tapped, 200: future tapped (final)


    /**
     * Stores the type in the arguments bundle so onCreate can read it back, including after the
     * framework recreates the fragment.
     */
    public static TarotFourthFragment newInstance(String tarotType) {
        TarotFourthFragment fragment = new TarotFourthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAROT_TYPE, tarotType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments tarotType stays null and is passed on as null to the result screen.
        if (getArguments() != null) {
            tarotType = getArguments().getString(ARG_TAROT_TYPE);
        }
        AnalyticsTracker
                .trackDefaultEvent("TarotFourthFragment", "Flow", "onCreate");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker
                .trackDefaultEvent("TarotFourthFragment", "Flow", "onStop");
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackDefaultEvent("TarotFourthFragment", "Flow",
                "onStart");
        if (getActivity() != null) {
            AnalyticsTracker.trackScreen(getActivity(), "TarotFourthFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept in a field because bindViews looks up every child view in it and the Snackbar in
        // onCardTapped anchors to it.
        layoutView = inflater.inflate(R.layout.tarot_fourth, container, false);
        return layoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((TarotActivity) getActivity()).setTitle("");
        ((TarotActivity) getActivity()).setCurrentPath("fragment_tarot_fourth");
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ad views for both placements are cleared before release recycles the bitmaps and clears
        // the card images.
        AdsManagerNew.clearAdView("tarotResult1");
        AdsManagerNew.clearAdView("tarotResult2");
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        release();
        AnalyticsTracker
                .trackDefaultEvent("TarotFourthFragment", "Flow", "onDestroy");
    }

    private void bindViews() {
        initDeck();
        FrameLayout imageContainer = ViewUtils.findView(layoutView,
                R.id.image_container);
        shuffleButton = ViewUtils.findView(layoutView,
                R.id.button_shuffle_tarot_fourth);
        tarotImage = ViewUtils.findView(layoutView, R.id.image_tarot);
        selectedContainer = ViewUtils.findView(layoutView, R.id.seleted_container);
        selectedCard1 = ViewUtils.findView(layoutView, R.id.seleted_card_1);
        selectedCard2 = ViewUtils.findView(layoutView, R.id.seleted_card_2);
        selectedCard3 = ViewUtils.findView(layoutView, R.id.seleted_card_3);
        bottomContainer = ViewUtils.findView(layoutView, R.id.bottom_container);
        instructionText = ViewUtils.findView(layoutView,
                R.id.text_tarot_fourth);
        futureText = ViewUtils.findView(layoutView, R.id.tv_future);
        pastText = ViewUtils.findView(layoutView, R.id.tv_past);
        presentText = ViewUtils.findView(layoutView, R.id.tv_present);
        playAgainButton = ViewUtils.findView(layoutView, R.id.play_again);
        shareButton = ViewUtils.findView(layoutView, R.id.share_tarot_result);
        adContainer = ViewUtils.findView(layoutView,
                R.id.adContainer);

        // Slot order matters from here on: index 0 is past, 1 present and 2 future.
        selectedCards.add(selectedCard1);
        selectedCards.add(selectedCard2);
        selectedCards.add(selectedCard3);

        // Screen size in pixels, used later by moveToCenter, fanOutCards, moveCard and
        // arrangeResult.
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        cardClickListener = new CardClickListener();
        shuffleButton.setOnClickListener(cardClickListener);
        // The button stays disabled until an entry animation ends and re-enables it.
        shuffleButton.setClickable(false);

        // Builds 25 stacked card backs centred in the container; only indices 0 to 3 stay visible
        // and clickable, the rest are GONE until shuffling shows the whole deck.
        for (int i = 0; i < 25; i++) {
            ImageView cardImage = new ImageView(getActivity());
            cardImage.setClickable(false);
            // Hides the static deck image once the loop has begun adding live cards.
            if (i == 1) {
                tarotImage.setVisibility(View.GONE);
            }
            if (i > 3) {
                cardImage.setVisibility(View.GONE);
            } else {
                // Taps on the four visible cards go to the same stage handler as the main button.
                cardImage.setOnClickListener(cardClickListener);
            }
            cardImage.setImageResource(R.drawable.card_back_landscape);
            cardImage
                    .setBackgroundResource(R.drawable.card_back_landscape_low_bg);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            cardViews.add(cardImage);
            imageContainer.addView(cardImage, params);
            animateCardIn(cardImage);
        }
    }

    /**
     * Cards are requested one at a time: each result triggers the request for the next slot, so
     * drawCard(0) leads to three entries as long as each callback arrives.
     */
    private void initDeck() {
        tarotDeck = new TarotCardPicker();
        drawListener = new TarotCardPicker.TarotResultCallback() {
            @Override
            public void onTarotResult(Tarot tarot, int index) {
                drawnTarots.add(tarot);
                loadCardImage(tarot, index);
                // The list's size is the next slot index: after the second result the size is 2,
                // so drawCard(2) asks for the future card, and at 3 the chain stops.
                if (drawnTarots.size() < 3) {
                    drawCard(drawnTarots.size());
                }
            }
        };
        drawCard(0);
    }

    private void loadCardImage(Tarot tarot, int index) {
        // The index passed in comes back with the bitmap, so images that finish out of order still
        // land in their own slot.
        ImageLoader.loadBitmapAsync(getContext(), tarot.getImageUrl(), index, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, int index) {
                // Indices 3 and above are dropped because bitmaps holds exactly three slots.
                if (index < 3) {
                    bitmaps[index] = bitmap;
                }
            }
        });
    }

    private void drawCard(int index) {
        // Passes this fragment, the slot index and the shared callback, which receives the result
        // for that index.
        tarotDeck.fetchCard(this, index, drawListener);
    }

    private void animateCardIn(final ImageView card) {
        // Lifts the card 100 dp above centre in 400 ms; this -100 dp translation is the resting
        // height the shuffle later returns each card to.
        ObjectAnimator animator = ObjectAnimator.ofFloat(card, "translationY",
                0, -DensityUtils.dpToPx(100));
        animator.setDuration(400);
        animator.start();
        // The listener is attached after start but still fires, because start only schedules the
        // 400 ms run; every card's end re-enables the button.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shuffleButton.setClickable(true);
                card.setClickable(true);
            }
        });
    }

    /**
     * Shows all 25 cards, flings each to a random offset with several turns of spin, then pulls it
     * back to its start and spins it on to a multiple of 180 degrees.
     */
    private void shuffleCards() {
        for (View card : cardViews) {
            card.setVisibility(View.VISIBLE);
        }
        instructionText.setVisibility(View.GONE);
        Random random = new Random();
        for (int i = 0; i < cardViews.size(); i++) {
            final ImageView card = (ImageView) cardViews.get(i);
            // Offsets are 0 to 349 px on each axis; rotation is 300 to 900 degrees in steps of
            // 100.
            int x = random.nextInt(350);
            int y = random.nextInt(350);
            int rotation = (random.nextInt(7) + 3) * 100;
            boolean b = random.nextBoolean();
            // Extra turn that brings the total to a multiple of 180 so the card lands level:
            // rotation 500 gives 500 % 180 = 140, so 40 more ends at 540; rotation 900 gives 180
            // more, ending at 1080.
            int secondRotate = 180 - rotation % 180;
            // Negating all four values together reverses both the throw and the spin, and the sum
            // stays a multiple of 180: -500 plus -40 ends at -540.
            if (!b) {
                x = -x;
                y = -y;
                rotation = -rotation;
                secondRotate = -secondRotate;
            }
            // Only downward throws are capped at 200 px; upward ones can reach -349 px.
            if (y > 200) {
                y = 200;
            }
            // Every card starts at the same -100 dp from animateCardIn and X of 0, so gathering
            // puts each card back on the same spot.
            final float startX = card.getTranslationX();
            final float startY = card.getTranslationY();
            final float moveX = startX + x;
            final float moveY = startY + y;
            final float moveDegree = rotation;
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(card, "translationX",
                    startX, moveX);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(card, "translationY",
                    startY, moveY);
            ObjectAnimator anim3 = ObjectAnimator
                    .ofFloat(card, "rotation", 0, rotation);
            final AnimatorSet fanOutAnimator = new AnimatorSet();
            fanOutAnimator.play(anim3).with(anim2).with(anim1);
            fanOutAnimator.setDuration(1000);
            fanOutAnimator.start();

            ObjectAnimator anim21 = ObjectAnimator.ofFloat(card, "translationX",
                    moveX, startX);
            ObjectAnimator anim22 = ObjectAnimator.ofFloat(card, "translationY",
                    moveY, startY);
            ObjectAnimator anim23 = ObjectAnimator.ofFloat(card, "rotation",
                    moveDegree, moveDegree + secondRotate);
            final AnimatorSet gatherAnimator = new AnimatorSet();
            // Both translations run first and the final spin after them; setDuration on the set
            // gives each child 250 ms, so gathering takes 500 ms.
            gatherAnimator.play(anim22).with(anim21).before(anim23);
            gatherAnimator.setDuration(250);
            fanOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each animation end in this file checks isAdded first, so a chain that
                    // outlives the fragment's attachment stops instead of touching its views.
                    if (!isAdded()) {
                        return;
                    }
                    card.clearAnimation();
                    gatherAnimator.start();
                }
            });
            // All 25 cards run this end handler; each run resets the deck to four tappable cards
            // and sets stage 101, so repeating it has the same result as running it once.
            gatherAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isAdded()) {
                        return;
                    }
                    card.clearAnimation();
                    for (int i = 0; i < cardViews.size(); i++) {
                        // Same split as bindViews: indices 0 to 3 remain as the visible, tappable
                        // stack.
                        if (i > 3) {
                            cardViews.get(i).setVisibility(View.GONE);
                        } else {
                            cardViews.get(i).setClickable(true);
                        }
                    }
                    instructionText.setVisibility(View.VISIBLE);
                    instructionText.setText(R.string.tarot_4_text_cut);
                    shuffleButton.setText(R.string.cut);
                    stage = 101;
                    shuffleButton.setClickable(true);
                }
            });
        }
    }

    /**
     * Cut sequence: cards 0 and 1 both move up by cardDistance in 300 ms, card 1 alone then
     * continues through slideCardUp and slideCardDown, and showSelectPrompt finally brings card 0
     * back down.
     */
    private void cutDeck() {
        cardDistance = cardViews.get(0).getHeight() * 1.1f;
        for (int i = 0; i < 2; i++) { // top 2 cards to move
            final ImageView card = (ImageView) cardViews.get(i);
            final float startY = card.getTranslationY();
            ObjectAnimator downAnimator = ObjectAnimator.ofFloat(card,
                    "translationY", startY, startY - cardDistance);
            downAnimator.setDuration(300);
            downAnimator.start();
            // Only card 1's end continues the chain, so card 0 stays raised until
            // showSelectPrompt.
            if (i == 1) {
                downAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!isAdded()) {
                            return;
                        }
                        card.clearAnimation();
                        slideCardUp(card, startY);
                    }
                });
            }
        }
    }

    private void slideCardUp(final ImageView card, final float startY) {
        // Runs card 1 from cardDistance above its start to cardDistance below it in 600 ms,
        // passing the raised card 0.
        ObjectAnimator upAnimator = ObjectAnimator.ofFloat(card,
                "translationY", startY - cardDistance, startY + cardDistance);
        upAnimator.setDuration(600);
        upAnimator.start();
        upAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {
                    return;
                }
                card.clearAnimation();
                slideCardDown(card, startY);
            }
        });
    }

    private void slideCardDown(final ImageView card, final float startY) {
        // Returns card 1 from cardDistance below its start to the start in 300 ms.
        ObjectAnimator downAnimator = ObjectAnimator.ofFloat(card,
                "translationY", startY + cardDistance, startY);
        downAnimator.setDuration(300);
        downAnimator.start();
        downAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {
                    return;
                }
                card.clearAnimation();
                showSelectPrompt(startY);
            }
        });
    }

    /**
     * startY is card 1's resting translation, which equals card 0's because every card shares the
     * -100 dp rest height, so card 0 also drops back to its own place.
     */
    private void showSelectPrompt(final float startY) {
        final View card = cardViews.get(0);
        ObjectAnimator downAnimator = ObjectAnimator.ofFloat(card,
                "translationY", startY - cardDistance, startY);
        downAnimator.setDuration(300);
        downAnimator.start();
        downAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {
                    return;
                }
                card.clearAnimation();
                stage = 102;
                shuffleButton.setClickable(true);
                // Only card 2 and the button become clickable; under stage 102 both lead to
                // hideDeck.
                cardViews.get(2).setClickable(true);
                instructionText
                        .setText(R.string.tarot_4_text_select_before);
                instructionText.setVisibility(View.VISIBLE);
                shuffleButton.setText(R.string.selected);
            }
        });
    }

    /**
     * Turns every card to 90 degrees in 200 ms, and each card's end starts its own move; the
     * button is made INVISIBLE rather than GONE, so it keeps its place until openSpread shows it
     * again.
     */
    private void hideDeck() {
        shuffleButton.setVisibility(View.INVISIBLE);
        selectedContainer.setVisibility(View.INVISIBLE);
        for (int i = 0; i < cardViews.size(); i++) {
            final ImageView card = (ImageView) cardViews.get(i);
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(card, "rotation", 0,
                    90);
            anim3.setDuration(200);
            anim3.start();
            anim3.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isAdded()) {
                        return;
                    }
                    card.clearAnimation();
                    moveToCenter(card);
                }
            });
        }
    }

    private void moveToCenter(final ImageView card) {
        // Example: on a 1080 × 1920 screen where 40 dp is 120 px and 130 dp is 390 px, moveX1 =
        // 420 and moveY1 = 570, so the card ends 420 px left and 570 px above centre.
        final int moveX1 = displayMetrics.widthPixels / 2
                - DensityUtils.dpToPx(40);
        final int moveY1 = displayMetrics.heightPixels / 2
                - DensityUtils.dpToPx(130);
        // X starts from 0 and Y from the current translation, since after the cut only Y holds a
        // non-zero resting value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(card,
                "translationX", 0, -moveX1);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(card,
                "translationY", card.getTranslationY(), -moveY1);
        AnimatorSet fixAnimator = new AnimatorSet();
        fixAnimator.play(animatorY).with(animator);
        fixAnimator.setDuration(600);
        fixAnimator.start();
        fixAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {
                    return;
                }
                card.clearAnimation();
                fanOutCards(card, moveX1, moveY1);
            }
        });
    }

    /**
     * Spreads the cards along an arc of radius 1.5 screen widths: card 0 stays at the left end,
     * the middle card 12 moves to the centre and sits lowest, and card 24 ends mirrored on the
     * right.
     */
    private void fanOutCards(final ImageView card, final int moveX1,
                             final int moveY1) {
        // fan out cards
        for (View view : cardViews) {
            view.setVisibility(View.VISIBLE);
        }
        final int radius = (int) (displayMetrics.widthPixels * 1.5);
        final int i = cardViews.indexOf(card);
        // Angle of the arc's left end, asin(moveX1 / radius); with moveX1 = 420 and radius 1620
        // that is about 0.262 rad.
        double radian = Math.asin(moveX1 * 1.d / radius * 1.d);
        // Step per card: with 25 cards the half count is 12, so each step is radian / 12, and
        // cards past the middle get a negative step so the angles mirror.
        double dDeg = radian / (cardViews.size() / 2);
        if (i > cardViews.size() / 2) {
            dDeg = -dDeg;
        }
        // Card 0 gets 12 steps, the full radian; card 12 gets 0 and card 24 gets -radian.
        double radian2 = Math.abs(i - cardViews.size() / 2) * dDeg;
        // With radian2 = radian the sine term equals moveX1, so card 0 keeps x = -moveX1; card 12
        // ends at x = 0 and card 24 at +moveX1.
        final int moveX2 = moveX1 - (int) (radius * Math.sin(radian2));
        // Drop measured from the arc's ends: 0 for cards 0 and 24, and 1620 × (1 − cos 0.262),
        // about 55 px, for card 12 in the example.
        final float moveY2 = i > cardViews.size() / 2 ? (float) (radius
                * Math.cos(radian2) - radius * Math.cos(radian)) : (float) (radius
                * Math.cos(radian2) - radius * Math.cos(radian));

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(card, "translationX",
                -moveX1, -moveX1 + moveX2);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(card, "translationY",
                -moveY1, -moveY1 + moveY2);
        // The angle in radians is multiplied by 180 to give the added tilt in degrees, so card 0
        // ends near 90 + 47 = 137 degrees and card 12 stays at 90.
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(card, "rotation", 90,
                90 + ((float) radian2) * 180);
        AnimatorSet fanOutAnimator = new AnimatorSet();
        fanOutAnimator.play(anim3).with(anim2).with(anim1);
        fanOutAnimator.setDuration(600);
        fanOutAnimator.start();
        fanOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {
                    return;
                }
                card.clearAnimation();
                // Only the last card's end enables selection; all cards start together with the
                // same 600 ms duration.
                if (i == cardViews.size() - 1) {
                    enableSelection();
                }
            }
        });
    }

    /**
     * Shows the slots and prepares dragging: the prompt is pushed below the slot row when they
     * overlap, and each card's current bounds and rotation are saved for restoreCard.
     */
    private void enableSelection() {
        selectedContainer.setVisibility(View.VISIBLE);
        instructionText.setText(R.string.tarot_4_text_select);
        instructionText.setVisibility(View.INVISIBLE);
        final int top = instructionText.getTop();
        final int bottom = selectedContainer.getBottom();
        // The overlap test uses a 40 dp margin and the shift 60 dp. Example: top 800, bottom 1000,
        // 40 dp = 120 px and 60 dp = 180 px gives 920 < 1000, so the text moves down by 1000 − 980
        // = 20 px.
        if (top + DensityUtils.dpToPx(40) < bottom) {
            instructionText.setTranslationY(bottom
                    - (top + DensityUtils.dpToPx(60)));
        }
        instructionText.setVisibility(View.VISIBLE);
        // set touch listener
        for (int i = 0; i < cardViews.size(); i++) {
            final ImageView card = (ImageView) cardViews.get(i);
            // This listener consumes every touch event, so the cards' click listener no longer
            // receives taps from here on.
            card.setOnTouchListener(new CardTouchListener());
            // Tag holds left, top, right, bottom and rotation; restoreCard requires exactly these
            // five values.
            final float[] params = new float[]{card.getLeft(), card.getTop(),
                    card.getRight(), card.getBottom(), card.getRotation()};
            card.setTag(params);
        }
    }

    /**
     * Dragging: a press highlights the card and sets it level at 90 degrees, a move repositions it
     * under the finger, and a release tries to drop it into the next slot.
     */
    private class CardTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundResource(R.drawable.card_tarot_bg_landscape);
                    v.setRotation(90);
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveCard(v, event.getRawX(), event.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    onCardReleased(v);
                    break;
            }
            // Returning true for every action keeps the later move and up events coming to this
            // listener.
            return true;
        }
    }

    /**
     * A drop counts when the card's screen top lies within 250 px of the first unfilled slot's
     * top; the card is then hidden and the slot marked filled by full alpha.
     */
    private void onCardReleased(View target) {
        final int location[] = new int[2];
        target.getLocationOnScreen(location);
        final int targetX = location[0];
        final int targetY = location[1];

        final int index = findUnflippedIndex();
        if (index != -1) {
            ImageView card = (ImageView) selectedCards.get(index);
            final int location2[] = new int[2];
            card.getLocationOnScreen(location2);
            final int selectedX = location2[0];
            final int selectedY = location2[1];
            if (isNearSelector(targetY, selectedY)) {
                // card selected
                target.setVisibility(View.GONE);
                selectedCards.get(index).setAlpha(1);
                // Filling the third slot ends selection and moves to the opening step.
                if (index == 2) {
                    openSpread();
                    instructionText.setVisibility(View.GONE);
                }
            }
        }
        // Runs after every release, hit or miss, putting the card back at its saved bounds and
        // rotation; a dropped card is restored while it stays GONE.
        restoreCard(target);
    }

    /**
     * Returns the first slot whose alpha is not exactly 1, or -1 once all three are filled, which
     * makes further drops do nothing.
     */
    private int findUnflippedIndex() {
        int index = -1;
        for (int i = 0; i < selectedCards.size(); i++) {
            View card = selectedCards.get(i);
            if (card.getAlpha() != 1) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Removes the deck, shifts the slot row up until its top is 20 dp from its parent's top, and
     * stores in its tag an offset 60 dp smaller that arrangeResult reads as an Integer.
     */
    private void openSpread() {
        for (View card : cardViews) {
            card.setVisibility(View.GONE);
        }
        shuffleButton.setVisibility(View.VISIBLE);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(selectedContainer,
                "translationY", 0, -(selectedContainer.getTop() - DensityUtils
                        .dpToPx(20)));
        // Example: top 900 px, 20 dp = 60 px and 80 dp = 240 px gives a shift of -840 and a stored
        // tag of -660.
        selectedContainer.setTag(-(selectedContainer.getTop() - DensityUtils.dpToPx(80)));
        anim2.setDuration(300);
        anim2.start();
        anim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {
                    return;
                }
                selectedContainer.clearAnimation();
                instructionText.setTranslationY(0);
                instructionText.setVisibility(View.VISIBLE);
                instructionText.setText(R.string.tarot_4_text_open);
                pastText.setVisibility(View.VISIBLE);
                presentText.setVisibility(View.VISIBLE);
                futureText.setVisibility(View.VISIBLE);
                selectedContainer.setBackgroundResource(0);
                shuffleButton.setClickable(true);
                // The slots get the stage handler, so under stage 103 a slot tap or the button
                // arranges the result.
                selectedCard1.setOnClickListener(cardClickListener);
                selectedCard2.setOnClickListener(cardClickListener);
                selectedCard3.setOnClickListener(cardClickListener);
                shuffleButton.setText(R.string.open);
                stage = 103;
                // The ad is requested only once the slots are in place; its listener hides it
                // again if arrangeResult has run by then.
                showResultAd();
            }
        });
    }

    private void showResultAd() {
        AdsManagerNew.attachAdView(App.appContext, "tarotResult1",
                adContainer, new SimpleAdListener() {
                    @Override
                    public void onAdLoaded(AbsAd ad) {
                        super.onAdLoaded(ad);
                        if (isRevealed) {
                            adContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdDisplayed(AbsAd ad) {
                        super.onAdDisplayed(ad);
                        if (isRevealed) {
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Moves the past card and its label into the present column, lowered by moveY, and moves
     * present to where past was. Slots 1 and 2 shrink to 0.9 and dim to 0.8, then pulsing begins
     * with the past card.
     */
    private void arrangeResult() {
        // The button and prompt are hidden and the result marked revealed before animating, so a
        // late ad callback keeps its container hidden.
        shuffleButton.setVisibility(View.GONE);
        instructionText.setVisibility(View.GONE);
        isRevealed = true;
        adContainer.setVisibility(View.GONE);

        final View past = selectedCards.get(0);
        final View present = selectedCards.get(1);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) selectedContainer
                .getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        // Measured from the slots' current left edges before the new params take effect, since
        // setLayoutParams only requests a layout pass.
        final int distanceSide = present.getLeft() - past.getLeft();
        selectedContainer.setLayoutParams(params);

        ObjectAnimator anim12 = ObjectAnimator.ofFloat(
                selectedCards.get(1), "scaleX", 1, 0.9f);
        ObjectAnimator anim22 = ObjectAnimator.ofFloat(
                selectedCards.get(1), "scaleY", 1, 0.9f);

        ObjectAnimator anim13 = ObjectAnimator.ofFloat(
                selectedCards.get(2), "scaleX", 1, 0.9f);
        ObjectAnimator anim23 = ObjectAnimator.ofFloat(
                selectedCards.get(2), "scaleY", 1, 0.9f);

        // A vertical offset: screen height, plus the stored offset, minus
        // the card height, 1.2 × the label height and 100 dp.
        final int moveY = displayMetrics.heightPixels + (Integer) selectedContainer.getTag()
                - past.getHeight() - (int) (pastText.getHeight() * 1.2f) - DensityUtils.dpToPx(100);
        // Example: height 1920, tag -660, card 300 px, label 50 px scaled to 60, and 100 dp = 300
        // px gives moveY = 1920 − 660 − 300 − 60 − 300 = 600.
        ObjectAnimator tvAnim = ObjectAnimator.ofFloat(past, "translationY", 0, moveY);
        ObjectAnimator tvAnim1 = ObjectAnimator.ofFloat(pastText, "translationY", 0, moveY);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(past, "translationX", 0,
                distanceSide);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(present, "translationX", 0,
                -distanceSide);
        ObjectAnimator textAnim1 = ObjectAnimator.ofFloat(pastText,
                "translationX", 0, distanceSide);
        ObjectAnimator textAnim2 = ObjectAnimator.ofFloat(presentText,
                "translationX", 0, -distanceSide);
        final AnimatorSet arrangeAnimator = new AnimatorSet();
        // All ten animations start together, each running 500 ms.
        arrangeAnimator.play(anim1).with(tvAnim).with(anim2).with(tvAnim1).with(textAnim1).with(textAnim2)
                .with(anim12).with(anim13).with(anim22).with(anim23);
        arrangeAnimator.setDuration(500);
        arrangeAnimator.start();
        arrangeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {
                    return;
                }
                past.clearAnimation();
                present.clearAnimation();
                // Dimmed slots wait their turn; pulseCardAt restores full alpha to each in order.
                selectedCards.get(1).setAlpha(0.8f);
                selectedCards.get(2).setAlpha(0.8f);
                pulseCardAt(0);
            }
        });
    }

    /**
     * Returns without pulsing once the future slot has been tapped, which ends the sequence after
     * the last reveal.
     */
    private void pulseCardAt(final int index) {
        if (selectedState == 200) {
            return;
        }
        final ImageView target = (ImageView) selectedCards.get(index);
        target.setAlpha(1);
        pulseCard(target, index);
    }

    private void pulseCard(ImageView target, final int index) {
        // Each axis scales from 1 to 0.9 and back, repeating forever; setDuration on the set makes
        // each cycle 1000 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "scaleX",
                1, 0.9f, 1);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(target, "scaleY",
                1, 0.9f, 1);
        anim2.setRepeatMode(ValueAnimator.RESTART);
        anim2.setRepeatCount(ValueAnimator.INFINITE);

        pulseAnimator = new AnimatorSet();
        pulseAnimator.setDuration(1000);
        pulseAnimator.play(anim).with(anim2);

        // The pulse starts only while the slot is still face down; a revealed slot just gets the
        // tap handler.
        switch (index) {
            case 0:
                if (pastCard == null) pulseAnimator.start();
                break;
            case 1:
                if (presentCard == null) pulseAnimator.start();
                break;
            case 2:
                if (futureCard == null) pulseAnimator.start();
                break;
            default:
                break;
        }

        // Replaces the stage handler set in openSpread, so slot taps from here on go to
        // onCardTapped.
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                onCardTapped(v, index);
            }
        });
    }

    /**
     * A tap on a face-down slot flips it and starts the next slot pulsing; a tap on a face-up slot
     * reopens its reading.
     */
    private void onCardTapped(View target, int index) {
        Tarot tarot = null;
        String label = null;
        switch (index) {
            case 0:
                tarot = pastCard;
                // 201 and 202 record the last slot tapped but never overwrite 200, which
                // pulseCardAt checks to stop pulsing.
                selectedState = (selectedState==200) ? 200 : 201;
                label = "PastTarotCard";
                break;
            case 1:
                tarot = presentCard;
                selectedState = (selectedState==200) ? 200 : 202;
                label = "PresentTarotCard";
                break;
            case 2:
                tarot = futureCard;
                selectedState = 200;
                label = "FutureTarotCard";
                break;
        }
        // For an index outside 0 to 2 label stays null, and the concatenation sends the text null.
        AnalyticsTracker.trackDefaultEvent("TarotFourthFragment", "ButtonClick", label + "");
        // The Tarot and its bitmap must both be ready; if the draw or image load has not finished,
        // or the bitmap was recycled, only a message is shown and the slot stays as it was.
        if (drawnTarots.size() <= index || drawnTarots.get(index) == null || bitmaps[index] == null || bitmaps[index].isRecycled()) {
            Snackbar.make(layoutView, getString(R.string.tarot_get_failed_message), Snackbar.LENGTH_SHORT).show();
        }
        else {
            // The pulse is stopped only for a face-down slot, since that is the slot the current
            // pulse invites a tap on.
            if (isSlotEmpty(index)) {
                if (pulseAnimator != null && pulseAnimator.isStarted()) {
                    pulseAnimator.cancel();
                    pulseAnimator = null;
                }
            }
            // All slots are locked while a flip or the result screen is in progress; onResume
            // unlocks them on return.
            selectedCards.get(0).setClickable(false);
            selectedCards.get(1).setClickable(false);
            selectedCards.get(2).setClickable(false);
            if (tarot == null) { // undiscovered card tapped
                revealCard(target, index);
                if (index < 2) {
                    // The next slot starts pulsing right away, while this slot's flip is still
                    // running.
                    pulseCardAt(index + 1);
                } else if (index == 2) {
                    showResultButtons();
                }
            } else {
                TarotActivity.openResultTarot(getActivity(), tarot, tarotType);
                getActivity().overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Any index outside 0 to 2 counts as not empty.
     */
    private boolean isSlotEmpty(int index) {
        if (index == 0) return pastCard == null;
        else if (index == 1) return presentCard == null;
        else if (index == 2) return futureCard == null;
        return false;
    }

    /**
     * Called once the future slot's flip starts; play again leaves through the activity's back
     * handling and share opens a Facebook link share dialog.
     */
    private void showResultButtons() {
        bottomContainer.setVisibility(View.VISIBLE);
        playAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                AnalyticsTracker.trackDefaultEvent("TarotFourthFragment", "ButtonClick", "AgainBtn");
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog shareDialog = new ShareDialog(getActivity());
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("http://share.example/horoshare/horoscopeshare.html"))
                        .build();
                shareDialog.show(content);
                AnalyticsTracker.trackDefaultEvent("TarotFourthFragment", "ButtonClick", "ShareBtn");
            }
        });
    }

    /**
     * Non-image views are ignored; drawnTarots has an entry for this index because onCardTapped
     * checked its size first.
     */
    private void revealCard(final View target, final int index) {
        if (!(target instanceof ImageView)) {
            return;
        }
        final ImageView card = (ImageView) target;
        revealCardFace(card, index, drawnTarots.get(index));
    }

    /**
     * Stores the card in its slot field, returning early if the slot is already filled so a second
     * tap cannot flip twice, then flips the card and opens the reading when the flip ends.
     */
    private void revealCardFace(final ImageView card, final int slot, final Tarot tarot) {
        if (tarot == null) return;
        switch (slot) {
            case 0:
                if (pastCard != null) {
                    return;
                }
                pastCard = tarot;
                break;
            case 1:
                if (presentCard != null) {
                    return;
                }
                presentCard = tarot;
                break;
            case 2:
                if (futureCard != null) {
                    return;
                }
                futureCard = tarot;
                break;
        }
        // Starts from the current scale, which arrangeResult left at 0.9 for slots 1 and 2, and
        // returns it to 1 during the flip.
        final float startX = card.getScaleX();
        final float startY = card.getScaleY();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(card, "scaleX", startX, 1);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(card, "scaleY", startY, 1);
        // Half turn from 180 to 360 degrees; the set gives this and both scale animations 200 ms.
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(card, "rotationY", 180, 360);
        AnimatorSet flipCard = new AnimatorSet();
        flipCard.play(anim3).with(anim1).with(anim2);
        flipCard.setDuration(200);
        flipCard.start();
        anim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean flipped = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                // Past 270 degrees the card has turned through edge-on, so the face image is
                // swapped in once, guarded by flipped; if the bitmap is missing or recycled the
                // back stays.
                if (!flipped && val > 270) {
                    flipped = true;
                    if (bitmaps[slot] != null && !bitmaps[slot].isRecycled()) {
                        card.setImageBitmap(bitmaps[slot]);
                    }
                }
            }
        });
        anim3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {
                    return;
                }
                card.clearAnimation();
                // The reading opens after every completed flip, so revealing a slot also navigates
                // away; onResume re-enables the slots on return.
                TarotActivity.openResultTarot(getActivity(), tarot, tarotType);
                getActivity().overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // selectedCards is filled by bindViews from onViewCreated, which runs before onResume, so
        // indices 0 to 2 exist here.
        if (selectedCards.get(0) != null && selectedCards.get(1) != null && selectedCards.get(2) != null) {
            selectedCards.get(0).setClickable(true);
            selectedCards.get(1).setClickable(true);
            selectedCards.get(2).setClickable(true);
        }
        AnalyticsTracker
                .trackDefaultEvent("TarotFourthFragment", "Flow", "onResume");
    }

    /**
     * Both positions are vertical screen positions.
     */
    private boolean isNearSelector(int cardY, int selectorY) {
        // Open interval of 250 px on each side: a slot at y 1000 accepts card tops from 751 to
        // 1249.
        return selectorY - 250 < cardY && cardY < selectorY + 250;
    }

    /**
     * Does nothing for views without the five values saved by enableSelection; otherwise resets
     * background, bounds and rotation.
     */
    private void restoreCard(View target) {
        final float[] tagParams = (float[]) target.getTag();
        if (tagParams == null || tagParams.length != 5) {
            return;
        }
        target.setBackgroundResource(R.drawable.card_back_landscape_low_bg);
        // layout sets the bounds directly, so the card snaps back at once without waiting for a
        // layout pass.
        target.layout((int) tagParams[0], (int) tagParams[1],
                (int) tagParams[2], (int) tagParams[3]);
        target.setRotation(tagParams[4]);
    }

    /**
     * Turns raw screen touch coordinates into layout bounds for the dragged card.
     */
    private void moveCard(View target, float touchX, float touchY) {
        int offsetX = displayMetrics.widthPixels / 2 - tarotImage.getWidth();
        int gridY = displayMetrics.heightPixels / 2 - DensityUtils.dpToPx(120);
        int gridX = displayMetrics.widthPixels;

        int index = cardViews.indexOf(target);

        gridX -= tarotImage.getWidth();
        gridX /= cardViews.size();
        // Horizontal: centres the card on the touch, then adds offsetX and subtracts gridX times
        // the card's index, where gridX is the screen width less tarotImage's width, divided by
        // the number of cards.
        int eLeft = (int) (touchX - target.getWidth() / 2) - (-offsetX + gridX * index);
        // Vertical: centres the card 40 dp above the touch point and adds gridY, half the screen
        // height less 120 dp.
        int eTop = (int) (touchY - DensityUtils.dpToPx(40) - target.getHeight() / 2) + gridY;
        // These bounds hold until the next layout pass or until restoreCard resets them on
        // release.
        target.layout(eLeft, eTop, eLeft + target.getWidth(), eTop + target.getHeight());
    }

    /**
     * Called from onDestroy: removes the pulse's listeners before cancelling it, drops the deck,
     * recycles the three bitmaps and clears card images and backgrounds.
     */
    public void release() {
        if (pulseAnimator != null) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
        }
        if (tarotDeck != null) {
            tarotDeck = null;
        }
        drawnTarots.clear();
        // Entries are set to null after recycling, and the other bitmap checks in this file also
        // skip recycled entries.
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                bitmaps[i].recycle();
                bitmaps[i] = null;
            }
        }
        for (View v : cardViews) {
            if (v != null) {
                ((ImageView) v).setImageResource(0);
                v.setBackgroundResource(0);
            }
        }
        for (View v : selectedCards) {
            if (v != null) {
                ((ImageView) v).setImageBitmap(null);
                v.setBackgroundResource(0);
            }
        }
    }

    /**
     * One handler for the main button, the four stacked cards and, during stage 103, the three
     * slots.
     */
    private class CardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (stage == 100) { // when shuffle button pressed
                shuffleCards();
            } else if (stage == 101) { // when cut button pressed
                instructionText.setVisibility(View.INVISIBLE);
                cutDeck();
            } else if (stage == 103) {
                arrangeResult();
                stage = 104;
            } else if (stage == 102) {
                // Reached from the button or from card 2 once the cut has finished.
                instructionText.setVisibility(View.INVISIBLE);
                hideDeck();
            } else if (stage == 104) {
                return;
            }
            // After a step starts, everything is locked against repeat taps, and that step's
            // animation chain re-enables the controls it needs; stage 104 returns before this,
            // leaving controls unchanged.
            for (final View card : cardViews) {
                if (card != null) {
                    card.setClickable(false);
                }
            }
            if (selectedCard1 != null && selectedCard2 != null && selectedCard3 != null) {
                selectedCard1.setClickable(false);
                selectedCard2.setClickable(false);
                selectedCard3.setClickable(false);
            }
            shuffleButton.setClickable(false);
        }
    }
}
