/*
 * Packages the arguments of one export run so they can be handed over as a Runnable. run does no
 * work of its own: it passes all eight stored values, in constructor order, to
 * ExportDecisionListener.performExport. The AtomicBoolean and StringBuilder are held by reference,
 * so the caller that created them shares the same objects with the running export.
 */
package com.galreria.ultimatechallenge;

import java.util.concurrent.atomic.AtomicBoolean;

import cloud.ExportJob;
import export.ExportWriter;

public final class ExportTask implements Runnable {
    /**
     * The same instance the creator holds reaches performExport. The task itself never reads or
     * sets it.
     */
    public final AtomicBoolean cancelled;
    public final String fileName;
    public final long count;
    public final ExportWriter writer;
    public final ExportJob job;
    public final User user;
    public final ImportExportDatabaseFragment.ExportProgressListener progressListener;
    /**
     * Held by reference rather than copied, so whatever performExport appends lands in the
     * caller's builder.
     */
    public final StringBuilder log;

    public ExportTask(AtomicBoolean atomicBoolean, String str, long j, ExportWriter exportWriter, ExportJob exportJob, User user2, ImportExportDatabaseFragment.ExportProgressListener exportProgressListener, StringBuilder sb) {
        this.cancelled = atomicBoolean;
        this.fileName = str;
        this.count = j;
        this.writer = exportWriter;
        this.job = exportJob;
        this.user = user2;
        this.progressListener = exportProgressListener;
        this.log = sb;
    }

    @Override
    public final void run() {
        ExportDecisionListener.performExport(this.cancelled, this.fileName, this.count, this.writer, this.job, this.user, this.progressListener, this.log);
    }
}
