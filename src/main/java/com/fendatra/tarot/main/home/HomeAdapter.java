/*
 * Turns a list of Item subclasses into RecyclerView rows. getItemViewType maps each item to an int
 * type by its class, and for ads and left-picture items also by one of its fields.
 * onCreateViewHolder builds the matching holder for that type, and onBindViewHolder fills it and
 * sends taps to the Delegate. Each ad slot keeps a single holder that is never recycled.
 * LuoPanHolder animations run only while the holder is attached to the window. setData and insert
 * change the list without notifying the RecyclerView, so the caller must call the notify methods.
 */
package com.fendatra.tarot.main.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fendatra.tarot.main.home.holders.AdsHolder;
import com.fendatra.tarot.main.home.holders.EndTipHolder;
import com.fendatra.tarot.main.home.holders.LeftPicHolder;
import com.fendatra.tarot.main.home.holders.LuoPanHolder;
import com.fendatra.tarot.main.home.holders.RightPicHolder;
import com.fendatra.tarot.main.home.holders.TitleHolder;
import com.fendatra.tarot.main.home.items.Item;
import com.fendatra.tarot.main.home.items.ItemAds;
import com.fendatra.tarot.main.home.items.ItemEndTip;
import com.fendatra.tarot.main.home.items.ItemLeftPic;
import com.fendatra.tarot.main.home.items.ItemLuoPan;
import com.fendatra.tarot.main.home.items.ItemRightPic;
import com.fendatra.tarot.main.home.items.ItemTitle;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives every tap: whole-row taps and those from the LuoPan sub-views.
     */
    private Delegate mDelegate;
    /**
     * Holds the caller's list itself, so insert also changes that list.
     */
    private List<Item> mData;

    public HomeAdapter(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setData(List<Item> data) {
        mData = data;
    }

    /**
     * Does nothing until setData has given a list. The index must be in 0..size, or List.add
     * throws IndexOutOfBoundsException.
     */
    public void insert(int i, Item ads) {
        if (mData != null) {
            mData.add(i, ads);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Starts animations on every attach so a LuoPan row animates only while it is on screen.
        if (holder instanceof LuoPanHolder) {
            LuoPanHolder luoPanHolder = (LuoPanHolder) holder;
            luoPanHolder.startLuopanAnim();
            luoPanHolder.startRobotAnim();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof LuoPanHolder) {
            LuoPanHolder luoPanHolder = (LuoPanHolder) holder;
            luoPanHolder.stopLuopanAnim();
            luoPanHolder.stopRobotAnim();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops again on recycle, so a holder sent back to the pool is left with both animations
        // stopped.
        if (holder instanceof LuoPanHolder) {
            LuoPanHolder luoPanHolder = (LuoPanHolder) holder;
            luoPanHolder.stopLuopanAnim();
            luoPanHolder.stopRobotAnim();
        }
    }

    /**
     * getItemViewType and onCreateViewHolder both branch on these values, so each one must stay
     * distinct.
     */
    public static final int TYPE_LUOPAN = 1;
    public static final int TYPE_ITEM_R_PIC = 4;
    public static final int TYPE_TIEM_TITLE = 5;
    public static final int TYPE_ITEM_END_TIP = 6;
    public static final int TYPE_ITEM_L_PIC_S = 7;
    public static final int TYPE_ITEM_L_PIC_M = 8;
    public static final int TYPE_ITEM_L_PIC_L = 9;
    public static final int TYPE_ADS_1 = 10;
    public static final int TYPE_ADS_2 = 11;


    @Override
    public int getItemViewType(int position) {
        // mData is non-null here, because getItemCount reports 0 for a null list.
        Item item = mData.get(position);
        if (item instanceof ItemLuoPan) {
            return TYPE_LUOPAN;
        } else if (item instanceof ItemAds) {

            String adsPosition = ((ItemAds) item).adsPosition;

            // An ad item needs one of the two known position strings. A null or any other string
            // throws.
            if (adsPosition == null) {
                throw new RuntimeException();
            }

            switch (adsPosition) {
                case "homeTodayNative":
                    return TYPE_ADS_1;
                case "homeOtherNative":
                    return TYPE_ADS_2;
                default:
                    throw new RuntimeException();
            }

        } else if (item instanceof ItemLeftPic) {
            // picType 0 gives small and 1 gives medium. Any other value, such as 2 or -1, gives
            // large.
            int picType = ((ItemLeftPic) item).picType;
            if (picType == 0) {
                return TYPE_ITEM_L_PIC_S;
            } else if (picType == 1) {
                return TYPE_ITEM_L_PIC_M;
            } else {
                return TYPE_ITEM_L_PIC_L;
            }
        } else if (item instanceof ItemRightPic) {
            return TYPE_ITEM_R_PIC;
        } else if (item instanceof ItemTitle) {
            return TYPE_TIEM_TITLE;
        } else if (item instanceof ItemEndTip) {
            return TYPE_ITEM_END_TIP;
        } else {
            throw new RuntimeException("UNKNOWN TYPE");
        }
    }

    /**
     * One holder per ad slot, kept for the adapter's whole life.
     */
    private AdsHolder adsHolder0;
    private AdsHolder adsHolder1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LUOPAN) {

            return new LuoPanHolder(parent);

        } else if (viewType == TYPE_ADS_1) {

            // Only the first call creates the holder; later calls return the same object.
            // setIsRecyclable(false) keeps it out of the recycled pool, so the ad view loaded into
            // it stays put. Two items with "homeTodayNative" would both receive this same holder.
            if (adsHolder0 == null) {
                adsHolder0 = new AdsHolder(parent);
                adsHolder0.setIsRecyclable(false);
            }
            return adsHolder0;

        } else if (viewType == TYPE_ADS_2) {

            if (adsHolder1 == null) {
                adsHolder1 = new AdsHolder(parent);
                adsHolder1.setIsRecyclable(false);
            }
            return adsHolder1;

        } else if (viewType == TYPE_ITEM_END_TIP) {

            return new EndTipHolder(parent);

        } else if (viewType == TYPE_ITEM_R_PIC) {
            return new RightPicHolder(parent);
        } else if (viewType == TYPE_ITEM_L_PIC_S) {
            // S uses the one-argument constructor, while M and L pass 1 and 2, the picType values
            // that select them.
            return new LeftPicHolder(parent);
        } else if (viewType == TYPE_ITEM_L_PIC_M) {
            return new LeftPicHolder(parent, 1);
        } else if (viewType == TYPE_ITEM_L_PIC_L) {
            return new LeftPicHolder(parent, 2);
        } else if (viewType == TYPE_TIEM_TITLE) {
            return new TitleHolder(parent);
        } else {
            throw new RuntimeException("UNKNOWN type");
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // A new listener is set on every bind and replaces the previous one.
        mData.get(position).clickable = true;
        holder.itemView.setClickable(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, because inserts can
                // shift items after binding.
                int adapterPosition = holder.getAdapterPosition();
                // While the list is being refreshed or the item removed, the holder has no position
                // and the tap does nothing.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                Item item = mData.get(adapterPosition);
                mDelegate.onHolderClicked(adapterPosition, item);
            }
        });

        if (holder instanceof LuoPanHolder) {

            LuoPanHolder luoPanHolder = (LuoPanHolder) holder;
            // Only the LuoPan animation is restarted at bind; the robot animation restarts only on
            // attach.
            luoPanHolder.startLuopanAnim();
            luoPanHolder.bindData((ItemLuoPan) mData.get(position));
            // Passes, in order: tarot, luopan, card 0, card 1 and robot head. The order must match
            // the parameters of setClickListeners.
            luoPanHolder.setClickListeners(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDelegate.onTarotClicked();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDelegate.onLuopanClick();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDelegate.onLuopanCardClick(0);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDelegate.onLuopanCardClick(1);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDelegate.onRobotHeadClick();
                        }
                    }
            );

        } else if (holder instanceof AdsHolder) {
            ((AdsHolder) holder).bindData((ItemAds) mData.get(position));

        } else if (holder instanceof EndTipHolder) {

            ((EndTipHolder) holder).bindData((ItemEndTip) mData.get(position));

        } else if (holder instanceof RightPicHolder) {
            ((RightPicHolder) holder).bindData((ItemRightPic) mData.get(position));

        } else if (holder instanceof LeftPicHolder) {
            ((LeftPicHolder) holder).bindData((ItemLeftPic) mData.get(position));
        } else if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bindData((ItemTitle) mData.get(position));

        } else {
            // Any holder class without a branch above fails with its class name.
            throw new RuntimeException("UNKNOWN holder " + holder.getClass().getName());
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Implemented by the host. onHolderClicked gets the adapter position and item of a tapped row.
     * onLuopanCardClick gets offset 0 or 1, depending on which LuoPan card was tapped.
     */
    public interface Delegate {
        void onTarotClicked();

        void onLuopanClick();

        void onLuopanCardClick(int offset);

        void onRobotHeadClick();

        void onHolderClicked(int position, Item item);
    }
}
