/*
 * Serves as seven different callback types, each forwarding to one handler with target and value
 * cast to fixed types. An instance works only in a role whose casts match what it was built with:
 * the billing callbacks need a BillingManager target, the camera analyzer a MainActivity, the axis
 * formatter a WeightFragment and the task continuation a GroupJoinFragment.
 */
package com.galreria.ultimatechallenge;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Shared callback object holding a target and one captured value; kind selects the
 * preference-change handler.
 */
public final class MultiCallbackListener implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, Continuation,
        ImageAnalysis.Analyzer, IAxisValueFormatter, AcknowledgePurchaseResponseListener,
        ProductDetailsResponseListener {

    /**
     * Only onPreferenceChange reads kind. Every other callback relies on target and value already
     * having the types it casts them to.
     */
    public final int kind;
    /**
     * The object whose handler is called, either passed as the first argument to a static handler
     * or used as the receiver for BillingManager.
     */
    public final Object target;
    /**
     * Second captured argument, such as the acknowledged Purchase, a String array of mode values
     * or the x-axis label list.
     */
    public final Object value;

    public MultiCallbackListener(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        ((BillingManager) target).handlePurchaseResult((Purchase) value, billingResult);
    }

    /**
     * kind 2 and 3 go to the two exercise settings handlers; every other kind, for example 0, is
     * treated as a date format change on GeneralSettingsFragment. The handler's boolean is
     * returned, and it decides whether the preference keeps the new value.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (kind==2) {
            String[] modeValues = (String[]) value;
            return ExerciseSettingsFragment.onRecordingModeChanged((ExerciseSettingsFragment) target, modeValues, preference, newValue);
        } else if (kind==3) {
            return ExerciseSettingsFragment.onBankResetChanged((ExerciseSettingsFragment) target,
                            (ListPreference) value, preference, newValue);
        } else {

            return GeneralSettingsFragment.onDateFormatChanged((GeneralSettingsFragment) target, (ListPreference) value, preference, newValue);
        }
    }

    @Override
    public void analyze(ImageProxy details) {

        MainActivity.onCameraFrame((MainActivity) target, (ExerciseTabFragment) value, details);
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetails) {

        ((BillingManager) target).handleProductDetailsResult(
                        (InAppProductsFragment.PurchaseType) value, billingResult, productDetails);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return GeneralSettingsFragment.onShowCaseToggled((GeneralSettingsFragment) target, 
                        (CheckBoxPreference) value, preference);
    }

    /**
     * The parameter value shadows the field, so this.value is the captured label list and value is
     * the axis position being labelled.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axisBase) {
        return WeightFragment.formatXAxisLabel((WeightFragment) target, (List) this.value, value, axisBase);
    }

    @Override
    public Object then(Task task) {
        return GroupJoinFragment.continueGroupLookup((GroupJoinFragment) target,
                        (String) value, task);
    }
}
