/*
 * Shows a list of characteristic cards read from a JSON asset, followed by an author row that
 * lists paid readings, with an optional ad row. The constructor parses
 * characteristics_new/<fileName>.json into the card list. getItemCount and getItemViewType lay the
 * rows out around that list, and onBindViewHolder maps an adapter position back to a card index.
 * When showAds is set, position 4 becomes the ad row and every card row after it moves down by
 * one. The author row takes the last index, and the author and ad rows are filled when their
 * holders are created rather than on bind.
 */
package com.galmelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;

import com.galmelia.helper.AdBinder;

import daily.professional.bean.CharacterAuthorBookInfo;
import daily.professional.bean.Characters;
import daily.professional.bean.CharactersContent;
import daily.professional.util.AssetReader;
import com.galmelia.util.DensityUtils;
import daily.professional.util.JsonUtils;
import daily.professional.util.ScreenUtils;
import daily.professional.util.StringUtils;
import daily.professional.util.ViewUtils;

import java.util.ArrayList;
import java.util.Locale;

public class CharacterAdapter extends RecyclerView.Adapter {

    /**
     * Starts false. While it is false there is no ad row, and positions map one to one onto cards
     * up to the author row.
     */
    private boolean showAds;
    /**
     * Called with every newly inflated row view, whatever its view type.
     */
    private AdBinder adBinder = new AdBinder();
    /**
     * Cards parsed from the asset. This stays null when parsing fails or the JSON has no card
     * list, which is why the count and bind methods check it.
     */
    private ArrayList<CharactersContent> contents;
    private Context context;
    /**
     * Fixed entries shown, in this order, in the author row. Each one becomes a title, a price and
     * a link that opens when the title is tapped.
     */
    private ArrayList<CharacterAuthorBookInfo> bookList =
            new ArrayList<CharacterAuthorBookInfo>() {
                {
                    add(new CharacterAuthorBookInfo("Astrology FORECAST+SOLAR RETURN Reading", "$300.00", "http://readings.example/product/forecast-solarreturn/"));
                    add(new CharacterAuthorBookInfo("Psychic Astrology Tarot - One Question Email", "$35.00", "http://readings.example/product/psychic-astrology-tarot-one-question-email/"));
                    add(new CharacterAuthorBookInfo("Astrology CHART ANALYSIS+SOUL PURPOSE and FORECAST+SOLAR RETURN", "$500.00", "http://readings.example/product/chartforecastsoulpurpose/"));
                    add(new CharacterAuthorBookInfo("Psychic Astrology Forecast Coaching - Monthly Subscription", "$175.00", "http://readings.example/product/psychic-astrology-forecast-monthly-subscription/"));
                    add(new CharacterAuthorBookInfo("Astrology CHART ANALYSIS+SOUL PURPOSE", "$300.00", "http://readings.example/product/chartanalysis-soulpurpose/"));
                    add(new CharacterAuthorBookInfo("PSYCHIC ASTROLOGY - 30-Min", "$115.00", "http://readings.example/product/psychic-astrology-30min/"));
                    add(new CharacterAuthorBookInfo("PSYCHIC ASTROLOGY - 60 Min", "$225.00", "http://readings.example/product/psychic-astrology-60min/"));
                }
            };

    /**
     * Reads and parses the asset synchronously on the calling thread. A fileName of x reads
     * characteristics_new/x.json, and Locale.US keeps the formatting independent of the device
     * locale.
     */
    public CharacterAdapter(Context context, String fileName) {
        String json = AssetReader.readAsset(context, String.format(Locale.US, "characteristics_new/%s.json", fileName));
        Characters characters = JsonUtils.fromJson(json, Characters.class);
        // Only a non-null card list replaces contents, so a missing or malformed asset leaves
        // contents null instead of failing here.
        if (characters != null && characters.card != null) {
            this.contents = characters.card;
        }
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 100 is the ad row and 102 the author row. Any other type, in practice 101, inflates a
        // card row.
        if (viewType == 100) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_character_ads_recycler, parent, false);
            adBinder.bind(parent, view);
            return new AdsViewHolder(view);
        } else if (viewType == 102) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_character_author, parent, false);
            adBinder.bind(parent, view);
            return new AuthorViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_character_recycler, parent, false);
            adBinder.bind(parent, view);
            return new CharacterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With an empty card list the only rows left are the author row and possibly the ad row,
        // and neither of them is bound here.
        if (contents == null || contents.size() == 0) return;

        if (holder instanceof CharacterViewHolder) {
            // Undoes the shift caused by the ad at position 4. With ads on, position 3 binds card
            // 3, position 5 binds card 4, and so on.
            if (showAds && position >= 4) {
                position = position - 1;
            }
            CharactersContent content = contents.get(position);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            CharacterViewHolder characterViewHolder = (CharacterViewHolder) holder;
            // Caps the card text at the screen width minus DensityUtils.dpToPx(100), leaving room
            // beside it in the row.
            characterViewHolder.positiveContent.setMaxWidth(screenWidth - DensityUtils.dpToPx(100));
            // A card with no title or blank content hides both views rather than showing half a
            // card. Both branches set visibility because holders are reused across positions.
            if (TextUtils.isEmpty(content.title) || StringUtils.isBlankOrNull(content.content)) {
                characterViewHolder.positiveTitle.setVisibility(View.GONE);
                characterViewHolder.positiveContent.setVisibility(View.GONE);
            } else {
                characterViewHolder.positiveTitle.setVisibility(View.VISIBLE);
                characterViewHolder.positiveContent.setVisibility(View.VISIBLE);
                characterViewHolder.positiveContent.setText(content.content);
                characterViewHolder.positiveTitle.setText(content.title);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Worked counts: with 10 cards there are 11 rows without ads (cards 0 to 9, author at 10)
        // and 12 rows with ads (ad at 4, author at 11). With no card list, the ad case still
        // reports the ad and author rows, while the plain case reports none.
        if (showAds) {
            if (contents != null)
                return contents.size() + 2;
            else
                return 2;
        } else {
            if (contents == null) {
                return 0;
            } else {
                return contents.size() + 1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 显示广告时，广告插在第 4 个位置，作者信息在最后
        if (showAds && 4 == position) {
            return 100;
        }
        // contents.size() + 1 is the last index when the ad adds a row, and without ads the last
        // index is contents.size(). These checks read contents.size(), so they rely on the card
        // list having been loaded.
        if (showAds && position == contents.size() + 1) {
            return 102;
        }
        if (!showAds && position == contents.size()) {
            return 102;
        }
        // Every other position is a card row.
        return 101;
    }

    /**
     * Holds only the ad container. The row view is passed to AdBinder when it is created, and
     * nothing is bound per position.
     */
    private class AdsViewHolder extends RecyclerView.ViewHolder {
        ViewGroup adContainer;

        public AdsViewHolder(View itemView) {
            super(itemView);
            adContainer = ViewUtils.findView(itemView,
                    R.id.adContainer);
        }
    }

    /**
     * Every card row carries the same footer link, which is built once in the constructor.
     */
    private class CharacterViewHolder extends RecyclerView.ViewHolder {
        TextView positiveTitle;
        TextView positiveContent;
        TextView footerLink;

        public CharacterViewHolder(View itemView) {
            super(itemView);
            positiveTitle = ViewUtils.findView(itemView,
                    R.id.character_positive_title);
            positiveContent = ViewUtils.findView(itemView,
                    R.id.character_positive_content);
            footerLink = ViewUtils
                    .findView(itemView, R.id.character_footer_link);

            // The string resource is wrapped in a clickable span covering its whole length.
            // Tapping it opens a fixed web address through an ACTION_VIEW intent.
            String angelCom = context.getResources().getString(R.string.jennifer_angel_com);
            SpannableString t = new SpannableString(angelCom);
            t.setSpan(new StringUtils.LinkSpan(t.toString()) {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("http://readings.example");
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
            }, 0, t.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // append adds the span after any text the layout already gave the view.
            // LinkMovementMethod is what lets the span receive taps.
            footerLink.append(t);
            footerLink.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    /**
     * The book rows are inflated in the constructor, so a recycled author holder keeps them and
     * binding never repeats them.
     */
    private class AuthorViewHolder extends RecyclerView.ViewHolder {
        TextView authorTitle;
        TextView authorContent;
        LinearLayout bookContainer;

        public AuthorViewHolder(View itemView) {
            super(itemView);
            authorTitle = ViewUtils.findView(itemView,
                    R.id.character_author_title);
            authorContent = ViewUtils.findView(itemView,
                    R.id.character_author_content);
            bookContainer = ViewUtils.findView(itemView, R.id.book_container);

            // One item_book view is made per entry, in list order. It is inflated with
            // attachToRoot false and then added, so the container's layout params apply.
            for (final CharacterAuthorBookInfo info : bookList) {
                ViewGroup itemBook = (ViewGroup) LayoutInflater.from(itemView
                        .getContext()).inflate(R.layout.item_book, bookContainer,
                        false);
                TextView bookTitle = ViewUtils.findView(itemBook,
                        R.id.character_book_title);
                TextView bookPrice = ViewUtils.findView(itemBook,
                        R.id.character_book_price);
                bookTitle.setText(info.title);
                bookPrice.setText(info.price);
                setBookLink(bookTitle, info.url);
                bookContainer.addView(itemBook);
            }
        }

        /**
         * Only the title is clickable. Tapping it opens the entry's url with ACTION_VIEW, which
         * needs an app that can handle the link.
         */
        private void setBookLink(TextView textView, final String url) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
            });
        }

    }
}
