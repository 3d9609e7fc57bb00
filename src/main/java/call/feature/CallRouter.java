/*
 * Turns a click type and a horoscope name into a launch of SplashActivity. It first resolves the
 * horoscope to a sign index, falling back to the user's stored choice and then to 0, and saves
 * that index as the user's choice. The click type then picks either a "today" extra taken from a
 * HomeTab offset or a "tab" extra holding a HomeSecondTab value. indexOfHoroscope does the
 * case-insensitive lookup in ZodiacData.SIGN_NAMES.
 */
package call.feature;

import android.content.Context;
import android.content.Intent;

import com.common.log.Logger;
import com.fendatra.tarot.main.home.HomeTab;
import com.fendatra.tarot.main.home.details.HomeSecondTab;
import com.galmelia.constants.ZodiacData;
import com.galmelia.data.UserChoiceStore;

import daily.professional.activity.SplashActivity;
import daily.professional.util.StringUtils;

public class CallRouter {

    /**
     * The user choice is saved before the click type is checked, so even an unrecognised click
     * type changes the stored choice and then starts no activity.
     */
    public static void route(Context context, String clickType, String horoscope, String params) {

        if (context == null || horoscope == null) {
            Logger.error("FeatureCallRouter", "context && horoscope must not be null !");
            return;
        }

        // An unknown or blank name gives -1, which sends the lookup to the stored choice.
        int position = indexOfHoroscope(horoscope);

        // For example, an unmatched name with a stored choice of 15 fails the range check below
        // and ends as position 0.
        if (position < 0) {
            position = UserChoiceStore.getUserChoice();
        }

        //异常horoChoice处理
        if (position < 0 || position >= 12) {
            Logger.info("FeatureCallRouter", "No selected horoscope");
            position = 0;
        }

        //将星座播存在里面
        UserChoiceStore.saveUserChoice(position);

        // The string is first mapped to a code from 0 to 9, and the code then picks the intent.
        // Any string not listed leaves -1, which matches no case below.
        int codeGoTo = -1;

        switch (clickType) {
            case "uri_today":
                codeGoTo = 0;
                break;
            case "uri_tomorrow":
                codeGoTo = 1;
                break;
            case "uri_week":
                codeGoTo = 2;
                break;
            case "uri_month":
                codeGoTo = 3;
                break;
            case "uri_year":
                codeGoTo = 4;
                break;
            case "uri_today_love_tips":
                codeGoTo = 5;
                break;
            case "uri_today_love_career":
                codeGoTo = 6;
                break;
            case "uri_today_health":
                codeGoTo = 7;
                break;
            case "uri_today_family":
                codeGoTo = 8;
                break;
            case "uri_today_marriage":
                codeGoTo = 9;
                break;

            default:
                break;
        }

        switch (codeGoTo) {
            case 0:
                Intent itToday = new Intent(context, SplashActivity.class);
                // Codes 0 to 4 put a HomeTab offset under "today"; codes 5 to 9 instead put a
                // HomeSecondTab value under "tab".
                itToday.putExtra("today", HomeTab.getOffsetByTab(HomeTab.today));
                context.startActivity(itToday);
                break;
            case 1:
                Intent itTomorrow = new Intent(context, SplashActivity.class);
                itTomorrow.putExtra("today", HomeTab.getOffsetByTab(HomeTab.tomorrow));
                context.startActivity(itTomorrow);
                break;
            case 2:
                Intent itWeek = new Intent(context, SplashActivity.class);
                itWeek.putExtra("today", HomeTab.getOffsetByTab(HomeTab.weekly));
                context.startActivity(itWeek);
                break;
            case 3:
                Intent itMonth = new Intent(context, SplashActivity.class);
                itMonth.putExtra("today", HomeTab.getOffsetByTab(HomeTab.monthly));
                context.startActivity(itMonth);
                break;
            case 4:
                Intent itYear = new Intent(context, SplashActivity.class);
                itYear.putExtra("today", HomeTab.getOffsetByTab(HomeTab.yearly));
                context.startActivity(itYear);
                break;
            case 5:
                Intent itTipsLove = new Intent(context, SplashActivity.class);
                itTipsLove.putExtra("tab", HomeSecondTab.love);
                context.startActivity(itTipsLove);
                break;
            case 6:
                Intent itTipsCareer = new Intent(context, SplashActivity.class);
                itTipsCareer.putExtra("tab", HomeSecondTab.career);
                context.startActivity(itTipsCareer);
                break;
            case 7:
                Intent itTipsHeath = new Intent(context, SplashActivity.class);
                itTipsHeath.putExtra("tab", HomeSecondTab.health);
                context.startActivity(itTipsHeath);
                break;
            case 8:
                Intent itTipsFamily = new Intent(context, SplashActivity.class);
                itTipsFamily.putExtra("tab", HomeSecondTab.family);
                context.startActivity(itTipsFamily);
                break;
            case 9:
                Intent itTipsMarriage = new Intent(context, SplashActivity.class);
                itTipsMarriage.putExtra("tab", HomeSecondTab.marriage);
                context.startActivity(itTipsMarriage);
                break;
            default:
                break;
        }
    }

    /**
     * Starts SplashActivity with no extras and does nothing when the context is null.
     */
    public static void openSplash(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    /**
     * Matches case-insensitively and returns the index into ZodiacData.SIGN_NAMES, or -1 for blank or
     * unknown names.
     */
    public static int indexOfHoroscope(String horoscope) {
        if (StringUtils.isBlankOrNull(horoscope)) {
            return -1;
        }
        int size = ZodiacData.SIGN_NAMES.length;
        for (int j = 0; j < size; j++) {
            if (horoscope.equalsIgnoreCase(ZodiacData.SIGN_NAMES[j])) {
                return j;
            }
        }
        return -1;
    }
}
