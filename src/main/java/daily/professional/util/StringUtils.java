/*
 * String helpers, plus a ClickableSpan that draws link-coloured text without an underline.
 */
package daily.professional.util;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

public class StringUtils {
    public static boolean isBlankOrNull(String str) {
        // True for null, "" and the literal text "null"; whitespace such as "  " returns false.
        return TextUtils.isEmpty(str) || str.equals("null");
    }

    public static class LinkSpan extends ClickableSpan {
        String label;
        public LinkSpan(String label) {
            this.label = label;
        }
        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // linkColor comes from the TextView's link colour, so the span follows the theme's
            // link colour.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false); //去掉下换线
        }
    }
}
