package com.galmelia.callback;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks. Subclasses override only the ones they need, usually
 * onAnimationEnd.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
}
