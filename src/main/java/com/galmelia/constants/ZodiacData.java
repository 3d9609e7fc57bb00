/*
 * Seven parallel arrays, each holding twelve entries in sign order from Aries to Pisces: names,
 * date ranges, four image sets and love icons. Index i means the same sign in every array. For
 * example, index 4 gives "Leo", "7/23 – 8/22" and R.drawable.img_leo_highlight. Reordering one
 * array without the others breaks that match.
 */
package com.galmelia.constants;

import com.horoscope.zodiac.astrology.pro.R;

/**
 * Description: 所有的静态数据
 */

public class ZodiacData {
    /**
     * final fixes only the array reference; any caller can still reassign the elements.
     */
    public final static String[] SIGN_NAMES = { "Aries", "Taurus",
            "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio",
            "Sagittarius", "Capricorn", "Aquarius", "Pisces" };

    public final static String[] DATE_RANGES = {
            "3/21 \u2013 4/19",
            "4/20 \u2013 5/20",
            "5/21 \u2013 6/20",
            "6/21 \u2013 7/22",
            "7/23 \u2013 8/22",
            "8/23 \u2013 9/22",
            "9/23 \u2013 10/22",
            "10/23 \u2013 11/21",
            "11/22 \u2013 12/21",
            "12/22 \u2013 1/19",
            "1/20 \u2013 2/18",
            "2/19 \u2013 3/20"
    };
    /**
     * Same sign order as SIGN_NAMES, so IMAGE_NO_BG[0] is the Aries image.
     */
    public final static int[]IMAGE_NO_BG={
            R.drawable.img_aries_no,
            R.drawable.img_taurus_no,
            R.drawable.img_gemini_no,
            R.drawable.img_cancer_no,
            R.drawable.img_leo_no,
            R.drawable.img_virgo_no,
            R.drawable.img_libra_no,
            R.drawable.img_scorpio_no,
            R.drawable.img_sagittarius_no,
            R.drawable.img_capricorn_no,
            R.drawable.img_aquarius_no,
            R.drawable.img_pisces_no
    };
    /**
     * Highlight variants, indexed like SIGN_NAMES; IMAGE_HIGHLIGHT[11] is Pisces.
     */
    public final static int[] IMAGE_HIGHLIGHT = {
            R.drawable.img_aries_highlight,
            R.drawable.img_taurus_highlight,
            R.drawable.img_gemini_highlight,
            R.drawable.img_cancer_highlight,
            R.drawable.img_leo_highlight,
            R.drawable.img_virgo_highlight,
            R.drawable.img_libra_highlight,
            R.drawable.img_scorpio_highlight,
            R.drawable.img_sagittarius_highlight,
            R.drawable.img_capricorn_highlight,
            R.drawable.img_aquarius_highlight,
            R.drawable.img_pisces_highlight
    };

    /**
     * Plain variants, in the same order as the other image arrays.
     */
    public final static int[] IMAGE_PLAIN = {
            R.drawable.img_aries,
            R.drawable.img_taurus,
            R.drawable.img_gemini,
            R.drawable.img_cancer,
            R.drawable.img_leo,
            R.drawable.img_virgo,
            R.drawable.img_libra,
            R.drawable.img_scorpio,
            R.drawable.img_sagittarius,
            R.drawable.img_capricorn,
            R.drawable.img_aquarius,
            R.drawable.img_pisces
    };

    /**
     * Pink variants, in the same sign order; IMAGE_PINK[7] is Scorpio.
     */
    public final static int[] IMAGE_PINK ={
            R.drawable.img_aries_pink,
            R.drawable.img_taurus_pink,
            R.drawable.img_gemini_pink,
            R.drawable.img_cancer_pink,
            R.drawable.img_leo_pink,
            R.drawable.img_virgo_pink,
            R.drawable.img_libra_pink,
            R.drawable.img_scorpio_pink,
            R.drawable.img_sagittarius_pink,
            R.drawable.img_capricorn_pink,
            R.drawable.img_aquarius_pink,
            R.drawable.img_pisces_pink
    };

    /**
     * Love icons, one per sign, in the same order; ICON_LOVE[2] is Gemini.
     */
    public final static int[]ICON_LOVE={
            R.drawable.icon_love_aries,
            R.drawable.icon_love_taurus,
            R.drawable.icon_love_gemini,
            R.drawable.icon_love_cancer,
            R.drawable.icon_love_leo,
            R.drawable.icon_love_virgo,
            R.drawable.icon_love_libra,
            R.drawable.icon_love_scorpio,
            R.drawable.icon_love_sagittarius,
            R.drawable.icon_love_capricorn,
            R.drawable.icon_love_aquarius,
            R.drawable.icon_love_pisces
    };
}
