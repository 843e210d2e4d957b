package com.galreria.ultimatechallenge.brokenview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Stand-in for the BrokenView library, which shatters a view into falling pieces. This plays a
 * plain effect on the whole view instead: it shakes, then falls and fades out, and reports each
 * stage to its BrokenCallback.
 */
public class BrokenView {
    private final View mView;
    private final BrokenCallback mCallback;
    private boolean mRunning;

    public BrokenView(View view, BrokenCallback callback) {
        mView = view;
        mCallback = callback;
    }

    public View getView() {
        return mView;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mCallback.onStart(mView);
        mView.animate().translationX(8f).setDuration(300).withEndAction(() -> {
            mCallback.onFalling(mView);
            mView.animate().translationX(0f).translationY(mView.getHeight()).alpha(0f)
                    .setDuration(700).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mView.animate().setListener(null);
                            mCallback.onFallingEnd(mView);
                        }
                    });
        });
    }

    public void cancel() {
        if (mRunning) {
            mView.animate().cancel();
            mCallback.onCancel(mView);
            reset();
            mCallback.onCancelEnd(mView);
        }
    }

    // Puts the view back where and as it was.
    public void reset() {
        mRunning = false;
        mView.setTranslationX(0f);
        mView.setTranslationY(0f);
        mView.setAlpha(1f);
    }
}
