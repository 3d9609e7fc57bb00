/*
 * Drives a home-feed row in two parts. bindData fills a star bar, a tip and two HomeLoveCard
 * panels from a HomeStarBean, with counts from UserCountLogic. Separate start and stop calls run
 * the anim_luopan animation and a timed robot message cycle. The inner RobotHandler owns that
 * cycle, alternating showRobotView and hideRobotView through delayed messages and rescheduling
 * until stopRobotAnim clears it. Click targets are wired from outside through setClickListeners.
 */
package com.fendatra.tarot.main.home.holders;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatra.tarot.util.NumberFormatter;
import com.fendatra.tarot.main.home.items.ItemLuoPan;
import com.fendatra.tarot.main.home.ui.HomeLoveCard;
import com.fendatra.tarot.main.home.ui.HomeRobotView;
import com.fendatra.tarot.main.home.ui.HomeStarBar;
import com.fendatra.tarot.water.homestar.HomeStarBean;
import com.fendatra.tarot.water.user.UserCountLogic;
import com.fendatra.tarot.water.user.UserValue;
import com.horoscope.zodiac.astrology.pro.R;

public class LuoPanHolder extends RecyclerView.ViewHolder {

    private ViewGroup containerLuopan;
    private View vTarot;
    private ImageView ivLuopan;
    private TextView tvRate;
    private HomeStarBar starBar;
    private TextView tvTip;
    private HomeLoveCard cardLeft;
    private HomeLoveCard cardRight;
    private HomeRobotView robotView;

    private Animation animLuopanRotate;
    private Animation animRobotIn;
    private Animation animRobotOut;

    private ItemLuoPan data;
    private UserCountLogic userCountLogic;
    private RobotHandler robotHandler;

    public LuoPanHolder(ViewGroup parent) {
        super(inflate(parent));
        vTarot = itemView.findViewById(R.id.v_tarot);
        containerLuopan = itemView.findViewById(R.id.frame_luopan);
        ivLuopan = itemView.findViewById(R.id.iv_luopan);
        tvRate = itemView.findViewById(R.id.tv_rating);
        starBar = itemView.findViewById(R.id.home_star_bar);
        tvTip = itemView.findViewById(R.id.tv_tip);
        cardLeft = itemView.findViewById(R.id.card_left);
        cardRight = itemView.findViewById(R.id.card_right);
        robotView = itemView.findViewById(R.id.robot_view);
        // The robot view starts GONE and only appears once the handler's first show message runs.
        robotView.setVisibility(View.GONE);

        animLuopanRotate = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.anim_luopan);
        animLuopanRotate.setInterpolator(new LinearInterpolator());

        animRobotIn = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.anim_robot_msg_in);
        animRobotIn.setInterpolator(new LinearInterpolator());
        animRobotOut = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.anim_robot_msg_out);
        animRobotOut.setInterpolator(new LinearInterpolator());

        // Counts shown on the love and career cards come from this object, built with the parent's
        // context.
        userCountLogic = new UserCountLogic(parent.getContext());

        animRobotIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                robotView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                robotView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // When the out-animation ends, the robot's content is cleared and the view is taken out of
        // layout with GONE, ready for the next setupRandom.
        animRobotOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                robotView.clear();
                robotView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.robotHandler = new RobotHandler();
    }

    public void setClickListeners(View.OnClickListener tarotListener, View.OnClickListener luopanListener,
                                  View.OnClickListener loveListener, View.OnClickListener careerListener,
                                  View.OnClickListener robotListener) {
        vTarot.setOnClickListener(tarotListener);
        containerLuopan.setOnClickListener(luopanListener);
        cardLeft.setOnClickListener(loveListener);
        cardRight.setOnClickListener(careerListener);
        // The robot listener goes on the header image inside robotView, not on robotView itself.
        robotView.ivHeader.setOnClickListener(robotListener);
    }

    public void bindData(ItemLuoPan data) {
        this.data = data;

        // starBean must be non-null. Its fortune, love and career parts may each be null, and then
        // the text Empty is shown instead.
        HomeStarBean starBean = data.starBean;

        if (starBean.fortune != null) {
            starBar.setStars(starBean.fortune.star);
        }
        if (starBean.fortune != null && starBean.fortune.desc != null) {
            tvTip.setText(starBean.fortune.desc);
        } else {
            tvTip.setText("Empty");
        }

        // Each bind calls updateAndGet again, with argument 2 for the love card and 3 for the
        // career card. The returned value is formatted into the "people feel useful" line.
        UserValue userValueLove = userCountLogic.updateAndGet(2);
        HomeLoveCard.Option optionLove = new HomeLoveCard.Option();
        if (starBean.love != null) {
            optionLove.content = starBean.love.desc;
        } else {
            optionLove.content = "Empty";
        }
        optionLove.title = "Love";
        optionLove.icon = R.drawable.ic_heart;
        optionLove.desc = NumberFormatter.format2(userValueLove.value) + " people feel useful";
        cardLeft.setup(optionLove);

        UserValue userValueCareer = userCountLogic.updateAndGet(3);
        HomeLoveCard.Option optionCareer = new HomeLoveCard.Option();
        if (starBean.career != null) {
            optionCareer.content = starBean.career.desc;
        } else {
            optionCareer.content = "Empty";
        }
        optionCareer.title = "Career";
        optionCareer.icon = R.drawable.ic_dollar;
        optionCareer.desc = NumberFormatter.format2(userValueCareer.value) + " people feel useful";
        cardRight.setup(optionCareer);
    }

    public void startLuopanAnim() {
        // reset rewinds the animation so a restart begins from its first frame rather than from
        // where it stopped.
        animLuopanRotate.reset();
        ivLuopan.startAnimation(animLuopanRotate);
    }

    public void stopLuopanAnim() {
        ivLuopan.clearAnimation();
    }

    public void startRobotAnim() {
        // Stopping first drops any queued messages, so repeated starts never run two cycles at
        // once.
        stopRobotAnim();
        robotHandler.start();
    }

    public void stopRobotAnim() {
        robotHandler.clear();
        robotView.clearAnimation();
        robotView.clear();
        // Unlike the constructor and the out-animation, stopping leaves the view INVISIBLE rather
        // than GONE, so it keeps its layout space.
        robotView.setVisibility(View.INVISIBLE);
    }

    public void showRobotView() {
        robotView.setVisibility(View.INVISIBLE);
        robotView.setupRandom();
        robotView.setClickable(true);
        // The in-animation is posted through the handler rather than started directly, so it runs
        // on a later loop pass after setupRandom, and clear() also cancels it if a stop comes
        // first.
        robotHandler.post(new Runnable() {
            @Override
            public void run() {
                robotView.startAnimation(animRobotIn);
            }
        });
    }

    public void hideRobotView() {
        robotView.setClickable(false);
        robotView.startAnimation(animRobotOut);
    }

    private static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_home_luopan, parent, false);
    }

    /**
     * Handler() binds to the Looper of the thread that builds it, so the holder must be
     * constructed on a thread with a Looper, normally the main thread. Timeline after start: show
     * at 2000 ms, hide at 5200 ms (3200 later), show again at 7400 ms (2200 later), then every
     * 5400 ms.
     */
    private class RobotHandler extends Handler {
        final int MSG_SHOW = 1;
        final int MSG_HIDE = 2;
        final long MSG_VISIBLE_DURATION = 3200;
        final long MSG_INVISIBLE_DURATION = 2200;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW) {
                showRobotView();
                sendEmptyMessageDelayed(MSG_HIDE, MSG_VISIBLE_DURATION);
            } else if (msg.what == MSG_HIDE) {
                hideRobotView();
                sendEmptyMessageDelayed(MSG_SHOW, MSG_INVISIBLE_DURATION);
            }
        }

        void clear() {
            // A null token removes every pending message and posted Runnable, including the
            // in-animation post from showRobotView.
            removeCallbacksAndMessages(null);
        }

        void start() {
            clear();
            sendEmptyMessageDelayed(MSG_SHOW, 2000);
        }
    }
}
