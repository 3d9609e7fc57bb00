/*
 * Shows a guide dialog styled by HomeTitleGuideDialog and inflated from pop_home_guide. It reports
 * a tap on tv_got_it to the Delegate given at construction. The nested Util reads and writes a
 * boolean "first" in the private "guide_home" preferences, and reports true until setFirst stores
 * something else.
 */
package com.fendatra.tarot.main.home.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.horoscope.zodiac.astrology.pro.R;

public class GuidePop extends Dialog {
    private Delegate delegate;

    public interface Delegate {
        void onGotIt(GuidePop dialog);
    }

    public GuidePop(@NonNull Context context, Delegate delegate) {
        super(context, R.style.HomeTitleGuideDialog);
        this.delegate = delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_home_guide);
        findViewById(R.id.tv_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click never closes the dialog itself; the delegate receives this instance
                // and must dismiss it. A null delegate throws here on the first tap.
                delegate.onGotIt(GuidePop.this);
            }
        });
    }

    @SuppressWarnings("WeakerAccess")
    public static class Util {
        SharedPreferences pref;

        public Util(Context context) {
            pref = context.getSharedPreferences("guide_home", Context.MODE_PRIVATE);
        }

        public boolean isFirst() {
            // Defaults to true when the key has never been written.
            return pref.getBoolean("first", true);
        }

        public void setFirst(boolean first) {
            // apply() writes to disk asynchronously, but the in-memory value changes at once, so
            // an isFirst call right after sees the new value.
            pref.edit().putBoolean("first", first).apply();
        }
    }
}
