/*
 * Plays a timed welcome animation and then calls the host's killWelcomeActivity. onCreateView
 * posts every step to the main looper at once: showText fades two strings in by alpha,
 * fadeLoopColor shifts the first toward blue and brings the second back to white over a gradient,
 * and then the motivational text fades in, with the close call six seconds later. The steps share
 * mTextColor, mCount and the RGB fields, so only the computed delays keep them in order. Posted
 * steps check the binding and listener because they can fire after the view or host is gone.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galreria.ultimatechallenge.databinding.FragmentSplashBinding;

public class SplashFragment extends Fragment {

    private final int LOOP_COUNT = 10, INITIAL_DELAY = 400, COLOR_DELAY = INITIAL_DELAY, MOTIVATIONAL_DELAY = 0, FINAL_DELAY = 6 * 1000, GRADIENT_X1 = 0, GRADIENT_X2 = 100, GRADIENT_Y1 = 0, GRADIENT_Y2 = 300, color1 = 0xffffffff, color2 = 0xff2196f3;
    private final int color1_r = 0xff, color1_g = 0xff, color1_b = 0xff, color2_r = 0x21, color2_g = 0x96, color2_b = 0xf3;
    /**
     * Integer division gives (0xff - 0x21) / 10 = 22, (0xff - 0x96) / 10 = 10 and (0xff - 0xf3) /
     * 10 = 1, so ten steps down from white end at 35, 155, 245.
     */
    private final int r_step = (color1_r - color2_r) / LOOP_COUNT, g_step = (color1_g - color2_g) / LOOP_COUNT, b_step = (color1_b - color2_b) / LOOP_COUNT;
    /**
     * Row 0 times welcome_text2 and row 1 times welcome_text1; showText multiplies each by 3 and
     * adds INITIAL_DELAY, so row 0 runs from 700 to 3100 ms and row 1 from 790 to 5200 ms,
     * alternating in time.
     */
    private final int[][] delayTable = {{100, 160, 220, 280, 340, 420, 500, 600, 720, 900}, {130, 190, 250, 310, 380, 460, 540, 660, 810, 1600}};
    /**
     * Twenty alphas, one for each showTextStep across both rows; because mCount is shared and the
     * rows alternate, each pair of equal alphas is split between the two texts.
     */
    private final int[] opacityTable = {0x0a, 0x0a, 0x1e, 0x1e, 0x32, 0x32, 0x46, 0x46, 0x5a, 0x5a, 0x69, 0x69, 0x87, 0x87, 0xaa, 0xaa, 0xd2, 0xd2, 0xff, 0xff};
    /**
     * The RGB parts start at white and carry over from the fade-out into the fade-in, which then
     * climbs back from 35, 155, 245.
     */
    private int mTextColor, mCount, mTextR = 0xff, mTextG = 0xff, mTextB = 0xff;

    private OnFragmentInteractionListener mListener;
    private FragmentSplashBinding mBinding;

    private void gradientFill(String s, int color1, int color2) {
        // The gradient runs from color1 at (0,0) to color2 at (100,300) in the text's coordinates,
        // and CLAMP keeps pixels past that point at color2.
        Shader shader = new LinearGradient(GRADIENT_X1, GRADIENT_Y1, GRADIENT_X2, GRADIENT_Y2, new int[] {color1, color2}, new float[] {0f, 1f}, Shader.TileMode.CLAMP);
        mBinding.welcomeFragmentText.getPaint().setShader(shader);
        mBinding.welcomeFragmentText.setText("" + s);
    }

    /**
     * Bound to taps on the welcome text, so the user can reach the close callback before the timed
     * one.
     */
    void handleWelcomeClick(View view) {
        if (mListener != null) {
            mListener.killWelcomeActivity();
        }
    }

    private void killWelcomeActivity(int delay) {
        // The listener is read when the delay expires, so a fragment detached in the meantime
        // makes no call.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (mListener != null) {
                mListener.killWelcomeActivity();
            }
        }, delay);
    }

    private void showMotivationalText() {
        if (mBinding != null) {
            Animation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(2000);
            mBinding.motivationalText.startAnimation(fade);
            mBinding.motivationalText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both calls in onCreateView run before any step fires, so the second call's reset is the
     * state that both rows start from. The return value is the last step's time, e.g. 1600 * 3 +
     * 400 = 5200 ms for row 1.
     */
    private int showText(String text, int index) {
        mTextColor = 0x00ffffff;
        mBinding.welcomeFragmentText.setTextColor(0x00ffffff);

        mCount = 0;

        for (int i = 0; i < LOOP_COUNT; i++) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> showTextStep(text), delayTable[index][i] * 3 + INITIAL_DELAY);
        }

        return delayTable[index][9] * 3 + INITIAL_DELAY;
    }

    void showTextStep(String text) {
        if (mListener != null && mBinding != null) {
            // Every step rewrites the text, so whichever row fired last decides what is shown.
            mBinding.welcomeFragmentText.setText("" + text);
            // Keep the RGB part, raise the alpha step by step
            mTextColor = (mTextColor & 0x00ffffff) | (opacityTable[mCount] << 24);
            mBinding.welcomeFragmentText.setTextColor(mTextColor);
            mCount++;
        }
    }

    /**
     * Negates the class steps for a fade-out and posts ten stepTextColor calls move_speed ms
     * apart. With start 3500 and speed 120, the fade-out of welcome_text2 ends at 4580, before
     * welcome_text1 appears at 5200 and fades in from 5600.
     */
    private int fadeLoopColor(String text, boolean fadein, boolean gradient, int start_delay, int move_speed) {
        int r_step, g_step, b_step;

        if (fadein) {
            r_step = SplashFragment.this.r_step;
            g_step = SplashFragment.this.g_step;
            b_step = SplashFragment.this.b_step;
        } else {
            r_step = -(SplashFragment.this.r_step);
            g_step = -(SplashFragment.this.g_step);
            b_step = -(SplashFragment.this.b_step);
        }

        for (int i = 0; i < LOOP_COUNT; i++) {
            // Copies are needed because the lambda can capture only effectively final locals.
            final int r_step2 = r_step, g_step2 = g_step, b_step2 = b_step;

            new Handler(Looper.getMainLooper()).postDelayed(() -> stepTextColor(r_step2, g_step2, b_step2, fadein, gradient, text), (long) i * move_speed + start_delay);
        }

        // This is the time of the last step: the motivational text begins once the last colour
        // fade is done, at 9 * 120 + 5600 = 6680 ms, and the activity is closed 6000 ms later.
        return (LOOP_COUNT - 1) * move_speed + start_delay;
    }

    private void stepTextColor(int r, int g, int b, boolean fadein, boolean gradient, String text) {
        if (mListener != null && mBinding != null) {
            // Keep the alpha, replace the RGB part
            mTextColor &= 0xff000000;
            mTextR += r;
            mTextG += g;
            mTextB += b;

            // The clamps stop rounded steps from pushing a channel above white on the way in or
            // below color2's parts on the way out.
            if (fadein) {
                mTextR = Math.min(mTextR, color1_r);
                mTextG = Math.min(mTextG, color1_g);
                mTextB = Math.min(mTextB, color1_b);
            } else {
                mTextR = Math.max(mTextR, color2_r);
                mTextG = Math.max(mTextG, color2_g);
                mTextB = Math.max(mTextB, color2_b);
            }

            mTextColor |= (mTextR << 16) | (mTextG << 8) | mTextB;

            // The fading colour becomes the gradient's start while the blue end stays fixed.
            if (gradient) {
                gradientFill(text, mTextColor, color2);
            } else {
                mBinding.welcomeFragmentText.setTextColor(mTextColor);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            FragmentDispatchListener.requireListener(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentSplashBinding.inflate(inflater, container, false);

        mBinding.welcomeFragmentText.setOnClickListener(v -> handleWelcomeClick(v));

        mBinding.motivationalText.setText(R.string.be_strong);

        int delay1 = showText(getString(R.string.welcome_text2), 0),
            delay2 = showText(requireActivity().getString(R.string.welcome_text1), 1);

        // Starts at delay1 + 400 = 3500 ms, after welcome_text2 reached full alpha at 3100.
        fadeLoopColor(requireActivity().getString(R.string.welcome_text2), false, false, delay1 + INITIAL_DELAY, 120);
        int delay3 = fadeLoopColor(requireActivity().getString(R.string.welcome_text1), true, true, delay2 + INITIAL_DELAY, 120);

        new Handler(Looper.getMainLooper()).postDelayed(this::showMotivationalText, delay3);

        killWelcomeActivity(delay3 + FINAL_DELAY);

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that steps firing after the view is gone see null and skip their work.
        mBinding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void killWelcomeActivity();
    }

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }
}
