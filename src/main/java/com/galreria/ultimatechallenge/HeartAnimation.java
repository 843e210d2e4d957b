/*
 * Plays a heartbeat pulse on a view: heartAnimator builds one beat from scale animators made by
 * xySet, and animate posts a main-thread Runnable that starts a beat and reposts itself until the
 * count runs out, then may fade the view out. animate and cancel share the handler, the remaining
 * count and the active flag, and animate is ignored while a run is active.
 */
package com.galreria.ultimatechallenge;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;

class HeartAnimation {

    private final View mView;
    private final int mInitalDelay;
    private final int mDelay;
    private final int mRepeatCount;
    /**
     * Beats left to schedule after the current one; -1 means the beats never stop.
     */
    private int mAnimationCount;
    private boolean mAnimationsActive;
    private Handler mHandler;

    public HeartAnimation(View view, int delay, int repeatCount) {
        mView = view;
        mInitalDelay = 500;
        mDelay = delay;
        mRepeatCount = repeatCount;
        mAnimationsActive = false;
        mHandler = null;
    }

    /**
     * A beat is four steps chained with after(): grow to 1.2, back to 1, grow to 1.05, back to 1,
     * with both axes together in each step. Starting the returned outer set runs the whole chain,
     * so at 160 ms per step one beat takes 640 ms.
     */
    public static AnimatorSet heartAnimator(View view, int duration) {
        AnimatorSet lub = new AnimatorSet();
        AnimatorSet lubDub1 = new AnimatorSet();
        AnimatorSet lubDub = new AnimatorSet();
        AnimatorSet lubDub2 = new AnimatorSet();
        ObjectAnimator lubX = xySet(view, 1.2f, true, "scaleX", duration);
        ObjectAnimator lubY = xySet(view, 1.2f, true, "scaleY", duration);
        ObjectAnimator lubX2 = xySet(view, 1f, false, "scaleX", duration);
        ObjectAnimator lubY2 = xySet(view, 1f, false, "scaleY", duration);
        ObjectAnimator dubX = xySet(view, 1.05f, true, "scaleX", duration);
        ObjectAnimator dubY = xySet(view, 1.05f, true, "scaleY", duration);
        ObjectAnimator dubX2 = xySet(view, 1f, false, "scaleX", duration);
        ObjectAnimator dubY2 = xySet(view, 1f, false, "scaleY", duration);
        lub.play(lubX).with(lubY);
        lubDub1.play(lubX2).with(lubY2).after(lub);
        lubDub.play(dubX).with(dubY).after(lubDub1);
        lubDub2.play(dubX2).with(dubY2).after(lubDub);
        return lubDub2;
    }

    /**
     * With one target value the animator runs from the property's current value to scale; growing
     * steps use anticipate-overshoot with tension 1, and shrinking steps are linear.
     */
    private static ObjectAnimator xySet(View view, float scale, boolean ease, String XorY, int duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, XorY, scale);
        objectAnimator.setDuration(duration);
        if (ease) {
            objectAnimator.setInterpolator(new AnticipateOvershootInterpolator(1));
        } else {
            objectAnimator.setInterpolator(new LinearInterpolator());
        }
        return objectAnimator;
    }

    public void animate(boolean removeWhenDone) {
        if (!mAnimationsActive) {
            mAnimationsActive = true;
            // A repeat count of N gives N+1 beats: with 2, beats start at 500, 500+delay and
            // 500+2×delay ms. A negative count other than -1 plays one beat.
            mAnimationCount = mRepeatCount;
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimatorSet heartBeat = heartAnimator(mView, 160);
                    heartBeat.start();
                    if (mAnimationCount > 0 || mAnimationCount == -1) {
                        mHandler.postDelayed(this, mDelay);
                        if (mAnimationCount > 0) {
                            mAnimationCount--;
                        }
                    } else {
                        mAnimationsActive = false;
                        mHandler.removeCallbacksAndMessages(null);
                        // The last beat has just started above, so the fade plays alongside it.
                        if (removeWhenDone) {
                            Animation fadeOut = new AlphaAnimation(1, 0);
                            fadeOut.setDuration(2000);
                            mView.startAnimation(fadeOut);
                            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // An AlphaAnimation doesn't change the view's real alpha, so
                                    // the view is hidden explicitly once the fade ends.
                                    mView.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                        }
                    }
                }
            }, mInitalDelay);
        }
    }

    /**
     * Drops pending beats; a beat already started finishes, and no fade runs. Clearing the flag
     * lets animate start a fresh run.
     */
    public void cancel(){
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        mAnimationsActive = false;
    }

}
