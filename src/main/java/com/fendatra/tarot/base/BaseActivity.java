/*
 * Base activity that tracks whether instance state has been saved, so that key handling, back
 * handling and fragment transactions can be guarded, and that keeps its resources at the default
 * font scale. mStateSaved is set true in onSaveInstanceState and onStop, and cleared in onCreate,
 * onStart and onResume. onKeyDown, onBackPressed and isSafeToManageFragment all read it.
 * getResources resets the configuration whenever fontScale differs from 1, and
 * onConfigurationChanged calls it before passing the new configuration to the superclass.
 */
package com.fendatra.tarot.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * True from a state save or stop until the next start or resume; while it is true, key presses
     * and back presses are swallowed.
     */
    private boolean mStateSaved;

    /**
     * The generic return type lets callers get a typed view without a cast; it returns null when
     * the id is not in the content view.
     */
    public  <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void toast(String msg) {
        // A null message shows an empty toast instead of throwing.
        Toast.makeText(this, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStateSaved = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStateSaved = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStateSaved = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStateSaved = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!mStateSaved) {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true marks the key as consumed, so nothing reacts to keys after state is
        // saved.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The default back handling may pop the fragment back stack, which the support library
        // does not allow once state is saved.
        if (!mStateSaved) {
            super.onBackPressed();
        }
    }

    /*
    在 Fragment 事务提交之前检查 Activity 状态的方法
    */
    public boolean isSafeToManageFragment() {
        if (mStateSaved) {
            // 保存状态之后，不允许提交事务，被判，不安全，返回 false
            return false;
        }

        // On API 17 and above a destroyed activity returns false here; if it is not destroyed, the
        // else-if still checks isFinishing. So isFinishing is checked on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            // API 17 及以上使用 isDestroyed() 方法判断
            return false;
        } else if (isFinishing()) {
            // 其他版本，或者容错使用 isFinishing()
            // 正在结束，不安全，返回 false
            return false;
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // The return value is discarded; the call is made for its side effect of resetting the
            // font scale.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources oResources = super.getResources();
        // Any scale other than 1, such as 1.3 from the system font setting, is replaced:
        // setToDefaults puts fontScale back to 1 in a fresh Configuration, and that configuration
        // is then applied to these resources.
        if (oResources.getConfiguration().fontScale != 1) {
            Configuration oConfiguration = new Configuration();
            oConfiguration.setToDefaults();
            oResources.updateConfiguration(oConfiguration, oResources.getDisplayMetrics());
        }
        return oResources;
    }

}
