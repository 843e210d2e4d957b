/*
 * A single class answers many unrelated callback interfaces, and most of its methods do nothing.
 * The kind field only matters to the two media initializers: kind 14 reads an AssetFileDescriptor
 * and every other kind reads a ParcelFileDescriptor. The other methods give an EditTextPreference
 * summary, build a framework SQLite open helper from a config, report wall-clock time, and return
 * an already-completed Task. The static instance field lets one shared object be kept.
 */
package app.ui.outline;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.fragment.app.l0_2;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.cache.FileCache;
import app.core.ConfigEntry;
import app.events.EventListener;
import app.key.CacheKey;
import app.notify.NotifFetchSuccessListener;
import app.scroll.ScrollCallback;
import app.settings.SettingsCache;
import app.sqlite.OpenHelper;
import app.sqlite.OpenHelperConfig;
import app.sqlite.OpenHelperFactory;
import app.sqlite.framework.FrameworkOpenHelper;
import app.stream.StreamCallback;
import app.time.TimestampSource;
import app.video.MediaSourceInitializer;
import app.widget.WidgetCallbacks;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.galreria.ultimatechallenge.pushups.R;

import java.io.File;
import java.io.IOException;

public class DefaultCallbacks implements FileCache, EventListener, Preference.SummaryProvider, StreamCallback, TimestampSource, MediaSourceInitializer, NotifFetchSuccessListener, ScrollCallback, WidgetCallbacks, SuccessContinuation, OpenHelperFactory {
    public static DefaultCallbacks instance;
    /**
     * This is only checked by initializeExtractor and initializeRetriever, and it is fixed at
     * construction.
     */
    public final int kind;

    public DefaultCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public File getFile(CacheKey key) {
        // No file is ever found for any key, so callers always fall through to a miss.
        return null;
    }

    @Override
    public CharSequence provideSummary(final Preference preference) {
        EditTextPreference textPreference = (EditTextPreference)preference;
        // TextUtils.isEmpty covers both null and "", so an unset or blank value shows the "not
        // set" string instead.
        if (TextUtils.isEmpty(textPreference.a)) {
            return textPreference.getContext().getString(R.string.not_set);
        }

        return textPreference.a;
    }

    @Override
    public void bind(final l0_2 fragment) {
    }

    @Override
    public void clear() {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void onValue(final int code, final Object value) {
    }

    @Override
    public void put(final CacheKey key, final SettingsCache cache) {
    }

    // Kind 14 reads from an asset descriptor; every other kind from a parcel descriptor.
    @Override
    public void initializeExtractor(final MediaExtractor extractor, Object source) throws IOException {
        switch (this.kind) {
            case 14:
                AssetFileDescriptor descriptor = (AssetFileDescriptor)source;
                // The start offset and length limit reading to the asset's slice of its underlying
                // file, which an asset can share with other assets.
                extractor.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                return;
            default:
                // The source is cast without a check, so a source of any other type throws
                // ClassCastException here.
                extractor.setDataSource(((ParcelFileDescriptor)source).getFileDescriptor());
                return;
        }
    }

    @Override
    public OpenHelper create(OpenHelperConfig config) {
        // The config fields are passed straight through, and the context and callback are cast to
        // the types the helper expects.
        return new FrameworkOpenHelper((Context)config.context, config.name, (androidx.appcompat.app.n_2)config.callback, config.useNoBackupDirectory, config.allowDataLossOnRecovery);
    }

    @Override
    public void initializeRetriever(final MediaMetadataRetriever retriever, Object source) {
        // This mirrors initializeExtractor, using the same kind check and the same descriptor
        // handling.
        switch (this.kind) {
            case 14:
                AssetFileDescriptor descriptor = (AssetFileDescriptor)source;
                retriever.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                return;
            default:
                retriever.setDataSource(((ParcelFileDescriptor)source).getFileDescriptor());
                return;
        }
    }

    @Override
    public boolean matches(ConfigEntry entry) {
        return false;
    }

    @Override
    public long millis() {
        // This is wall-clock time, so it can jump when the system clock is changed.
        return System.currentTimeMillis();
    }

    @Override
    public void onScrollLimit(final int first, final int second, final int third, final boolean reached) {
    }

    @Override
    public void onScrollProgress(final int first, final int second, final int third, final int fourth) {
    }

    @Override
    public Task then(final Object result) {
        // The incoming result is ignored, and the continuation always completes at once with TRUE.
        return Tasks.forResult(Boolean.TRUE);
    }
}
