/*
 * Shows a dismissible banner fragment that links to an app store page. onCreateView inflates the
 * layout, fills the title and message in setupBanner, posts a FragmentActionRunnable on the root
 * view and attaches UltimateGpsClickListener instances to the close and store buttons. The store
 * button logs an analytics event and starts a view intent, falling back to an indefinite snackbar
 * when no activity can handle it. Closing slides and fades the banner out and hands a
 * FragmentActionRunnable to the animation's end action. The static dispatch methods let those
 * separate classes reach the private handlers.
 */
package com.galreria.ultimatechallenge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class UltimateGpsFragment extends Fragment {

	// Entry points used by the shared listener and runnable classes.
	public static void dispatchCloseClick(UltimateGpsFragment fragment, View view) {
		fragment.onCloseClick(view);
	}

	public static void dispatchRemove(UltimateGpsFragment fragment) {
		fragment.removeFromManager();
	}

	public static void dispatchSnackbarAction(Snackbar snackbar, View view) {
		onSnackbarAction(snackbar, view);
	}

	public static void dispatchOpenStoreClick(UltimateGpsFragment fragment, View view) {
		fragment.onOpenStoreClick(view);
	}

	public static void dispatchAnimateIn(View view) {
		animateIn(view);
	}

	/**
	 * Starts the view one full height below its resting place and fully transparent, then eases it
	 * up and in over 500 ms; for a height of 120 px it begins at translationY 120.
	 */
	private static void animateIn(View view) {
		view.setTranslationY(view.getHeight());
		view.setAlpha(0.0F);
		view.setVisibility(View.VISIBLE);
		view.animate().translationY(0.0F).alpha(1.0F).setDuration(500L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
	}

	private static void onSnackbarAction(Snackbar snackbar, View v) {
		snackbar.dismiss();
	}

	private View bannerView;
	private FirebaseAnalytics mFirebaseAnalytics;

	private void onOpenStoreClick(View v) {
		mFirebaseAnalytics.logEvent("OPEN_ULTIMATE_STREAK_GPS", null);
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.galreria.ultimatechallenge&hl=en&gl=US");
		openUri(uri);
	}

	private void onCloseClick(View v) {
		slideOutAndRemove();
	}

	private void removeFromManager() {
		// Only remove if it's actually attached to the manager
		if (isAdded()) {
			FragmentManager fm = getParentFragmentManager();
			// Unlike commit(), this does not throw if the host state is already saved, which can
			// happen because removal may run when an animation ends.
			fm.beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}

	private void openUri(Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A duration of -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays on screen
			// until it is dismissed.
			Snackbar snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content), 2131886817, -2);
			snackbar.setTextMaxLines(4);
			int actionLabel = 2131886568;
			snackbar.setAction(actionLabel, new ModelActionClickListener(snackbar, 15));
			snackbar.show();
		}
	}

	private void setupBanner(View root) {
		TextView titleView = root.findViewById(2131297716);
		TextView messageView = root.findViewById(2131297712);
		Button openStoreButton = root.findViewById(2131297713);
		Button closeButton = root.findViewById(2131297714);
		String appName = getString(2131887193);
		Locale.getDefault();
		titleView.setText(("\ud83d\udd25 " + appName) + " \ud83d\udd25");


		messageView.setText(getString(2131886601, appName));

		root.post(new FragmentActionRunnable(root, 7));

		closeButton.setOnClickListener(new UltimateGpsClickListener(this, 0));
		openStoreButton.setOnClickListener(new UltimateGpsClickListener(this, 1));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		bannerView = inflater.inflate(2131493075, container, false);
		setupBanner(bannerView);
		// Assigned after setupBanner, which is fine because onOpenStoreClick only runs on a later
		// click, after this method has returned.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
		return bannerView;
	}

	public void slideOutAndRemove() {
		// bannerView is only set in onCreateView, so a call made before the view exists does
		// nothing.
		if (bannerView == null) return;
		int height = bannerView.getHeight();
		bannerView.animate().translationY(height).alpha(0.0F).setDuration(400L).withEndAction(new FragmentActionRunnable(this, 8)).start();
	}
}
