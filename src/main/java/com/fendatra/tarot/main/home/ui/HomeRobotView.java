/*
 * Fills a chat-style row with an avatar, a name and a short message. setupRandom takes the avatar
 * from the highlighted zodiac icon at the index UserChoiceStore reports, always names the sender
 * "Anonymous:", and picks one of four LikedLabel descriptions at random with "+1" appended. clear
 * empties all three views.
 */
package com.fendatra.tarot.main.home.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatra.tarot.main.home.details.LikedLabel;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.constants.ZodiacData;
import com.galmelia.data.UserChoiceStore;

import java.util.Random;

public class HomeRobotView extends FrameLayout {
    /**
     * One Random is shared by every instance.
     */
    private static final Random r = new Random();
    private static final String[] names = {"Anonymous"};
    private static final String[] contents = {LikedLabel.attractive.desc, LikedLabel.helpful.desc, LikedLabel.interesting.desc, LikedLabel.useful.desc};

    public HomeRobotView(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeRobotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeRobotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ImageView ivHeader;
    private TextView tvName, tvContent;

    private void init() {
        inflate(getContext(), R.layout.view_home_chat_robot, this);
        ivHeader = findViewById(R.id.iv_header);
        tvName = findViewById(R.id.tv_name);
        tvContent = findViewById(R.id.tv_content);
    }

    public void setupRandom() {
        // getUserChoice must return a valid index into IMAGE_HIGHLIGHT, or this lookup throws.
        ivHeader.setImageResource(ZodiacData.IMAGE_HIGHLIGHT[UserChoiceStore.getUserChoice()]);
        tvName.setText(names[0] + ":");
        // nextInt(4) yields 0 to 3, covering all four contents. For example, 2 gives interesting's
        // desc followed by "+1".
        tvContent.setText(contents[r.nextInt(4)] + "+1");
    }

    public void clear() {
        // Passing null removes the avatar image.
        ivHeader.setImageBitmap(null);
        tvName.setText("");
        tvContent.setText("");
    }
}
