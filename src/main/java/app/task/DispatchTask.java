/*
 * Bundles a type code with two untyped operands and, when run, casts the operands to whatever that
 * type's branch expects and performs one small action. Actions include starting threads with a set
 * priority, completing futures, releasing permits, finishing jobs, persisting values or non-fatal
 * errors, and creating or releasing camera surfaces. The caller must pair each type with operands
 * of the matching classes; a mismatch fails with ClassCastException only when run() reaches the
 * cast. NamedThreadFactory builds type 0 tasks, and the two-argument constructor always builds
 * type 7.
 */
package app.task;

import a0.c1_2;
import a0.d1_2;

import app.dispatch.f0_2;
import app.dispatch.z_2;

import android.app.job.JobParameters;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.os.StrictMode;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.credentials.exceptions.publickeycredential.SignalCredentialUnknownException;
import androidx.credentials.playservices.controllers.CredentialProviderController;
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController;

import app.coroutine.z3_2;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import h0.l1_2;
import h0.q_2;
import h0.r1_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import k2.x_2;

import mb.p_2;
import mb.r_2;

import n0.b0_2;
import n0.d0_2;
import n0.g0_2;
import n0.h0_2;
import n0.l0_2;
import n0.r0_2;

import app.camera2.m_2;

import x.t1_2;

/**
 * Runnable that performs one of several small tasks on two arguments, selected by {@code type}.
 */
public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run(): values 0 to 28 have their own case, and any other value falls
     * to the default surface-setup branch.
     */
    public final int type;
    /**
     * Operands whose classes depend on type, so a single class can serve every branch.
     */
    public final Object first;
    public final Object second;

    public DispatchTask(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds a type 7 task that records the throwable as a non-fatal event through the reporter's
     * controller.
     */
    public DispatchTask(p_2 reporter, Throwable throwable) {
        this.type = 7;
        Map map = Collections.EMPTY_MAP;
        this.first = reporter;
        this.second = throwable;
    }

    /**
     * Runs for type 25: counts one more request on the processor, creates a SurfaceTexture on the
     * renderer's texture m sized to the request, hands the wrapping Surface to the request, and
     * then starts frame callbacks.
     */
    private void configureSurface() {
        final x0.d_2 processor = (x0.d_2) this.first;
        final r1_2 request = (r1_2) this.second;
        processor.i_2++;
        final x0.e_2 renderer = processor.a_3;
        z0.i.d(renderer.a_3, true);
        z0.i.c(renderer.c);
        int textureName = renderer.m;
        // The texture is bound to the renderer's GL texture name, and its buffer size follows the
        // request, so a 1920x1080 request yields 1920x1080 buffers.
        SurfaceTexture surfaceTexture = new SurfaceTexture(textureName);
        Size size = request.b;
        surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        final Surface surface = new Surface(surfaceTexture);
        r0.c_2 executor = processor.c;
        ad.d_2 listener = new ad.d_2(12, processor, request);
        h0.j_2 pendingInfo;
        // Register the listener and pick up any info that arrived before it.
        synchronized (request.a_3) {
            request.l = listener;
            request.m = executor;
            pendingInfo = request.k;
        }
        if (pendingInfo != null) {
            executor.execute(new l1_2(listener, pendingInfo, 1));
        }
        // The callback gets both the texture and the surface so the two can be released together
        // once the request is done with the surface.
        request.a(surface, processor.c, new x0.c_2(processor, request, surfaceTexture, surface));
        // Frame callbacks are attached only after the surface is handed over, and they run on the
        // processor's handler d.
        surfaceTexture.setOnFrameAvailableListener(processor, processor.d);
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Thread bootstrap from NamedThreadFactory: priority and StrictMode policy apply
                // to the calling thread, so both are set here, inside the new thread, before the
                // real body runs; a null policy leaves the default in place.
                NamedThreadFactory namedThreadFactory = (NamedThreadFactory) this.first;
                Runnable runnable = (Runnable) this.second;
                android.os.Process.setThreadPriority(namedThreadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = namedThreadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            case 1:
                // Runs the callable on this thread and completes the future with its return value
                // through x, or with the thrown Exception through y; Errors are not caught.
                Callable callable = (Callable) this.first;
                i1.h_2 future = (TaskFuture) ((h3.a_2) this.second).b;
                try {
                    future.x(callable.call());
                    return;
                } catch (Exception e) {
                    future.y(e);
                    return;
                }
            case 2:
                // The finally block returns the semaphore permit and notifies the holder even when
                // the runnable throws, so each task gives back exactly one permit.
                DispatcherHolder dispatcherHolder = (DispatcherHolder) this.first;
                Runnable runnable2 = (Runnable) this.second;
                Semaphore semaphore = dispatcherHolder.semaphore;
                try {
                    runnable2.run();
                    return;
                } finally {
                    semaphore.release();
                    dispatcherHolder.onTaskFinished();
                }
            case 3:
                z_2 target = (z_2) this.first;
                String uuid = ((UUID) this.second).toString();
                uuid.getClass();
                i5.f_2.a(target, uuid);
                return;
            case 4:
                // Reports the job as done with needsReschedule false, so the scheduler will not
                // retry it.
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.first;
                JobParameters jobParameters = (JobParameters) this.second;
                int staticValue = JobInfoSchedulerService.a;
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            case 5:
                ((mb.l_2) this.first).c((String) this.second, Boolean.FALSE);
                return;
            case 6:
                // Stores a user value: it is first passed through ob.e_2.a with 1024, then
                // compared and swapped under the reference's own lock; the mark is set true, and a
                // persist task is queued only after the lock is released.
                p_2 reporter = (p_2) this.first;
                String value = (String) this.second;
                sb.c_2 store = reporter.g.d;
                store.getClass();
                String sanitized = ob.e_2.a(1024, value);
                synchronized ((AtomicMarkableReference) store.x) {
                    String current = (String) ((AtomicMarkableReference) store.x).getReference();
                    // Nothing to persist if the value did not change.
                    if (sanitized == null ? current == null : sanitized.equals(current)) {
                        return;
                    }
                    ((AtomicMarkableReference) store.x).set(sanitized, true);
                }
                ((nb.d_2) store.d).b.a(new androidx.credentials.playservices.controllers.identityauth.beginsignin.e_2(store, 26));
                return;
            case 7:
                // Records a non-fatal throwable against the open session, using the thread that
                // runs this task and the current time.
                p_2 reporter2 = (p_2) this.first;
                Throwable throwable = (Throwable) this.second;
                Map map = Collections.EMPTY_MAP;
                mb.l_2 controller = reporter2.g;
                Thread currentThread = Thread.currentThread();
                controller.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                r_2 handler = controller.n;
                // The event is written only when there is no handler n or the handler's flag e is
                // false; otherwise the throwable is dropped silently.
                if (handler == null || !handler.e.get()) {
                    // Millis become whole seconds by integer division, e.g. 12345678 ms gives
                    // 12345 s.
                    long timestampSeconds = currentTimeMillis / 1000;
                    String sessionId = controller.e();
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
                        return;
                    }
                    ob.c_2 event = new ob.c_2(sessionId, timestampSeconds, map);
                    sb.c_2 store2 = controller.m;
                    store2.getClass();
                    String message = "Persisting non-fatal event for session " + sessionId;
                    // Level 2 is Log.VERBOSE, so the string is only logged when verbose logging is
                    // enabled for the tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", message, null);
                    }
                    // Persists the throwable under kind "error" with the empty map as extra data.
                    store2.i(throwable, currentThread, "error", event, false);
                    return;
                }
                return;
            case 8:
                q_2 control = (b0_2) this.first;
                g0_2 callback = (g0_2) this.second;
                control.k().f(callback);
                return;
            case 9:
                // Removes from the registry every key whose a_3 equals the a_3 of a key in the
                // set, e.g. removing one key drops all entries sharing its a_3.
                h0_2 listener = (h0_2) this.first;
                Set set = (Set) this.second;
                f0_2 registry = listener.a;
                o8.b_2.b();
                synchronized (registry.a) {
                    Iterator it = set.iterator();
                    while (it.hasNext()) {
                        h0.p_2 removedKey = (h0.p_2) it.next();
                        HashMap map2 = (HashMap) registry.f;
                        Set<h0.p_2> keySet = map2.keySet();
                        // Matches are collected first and removed afterwards, because removing
                        // from the HashMap while iterating its keySet would throw
                        // ConcurrentModificationException.
                        ArrayList arrayList = new ArrayList();
                        for (h0.p_2 key : keySet) {
                            if (key.a_3.equals(removedKey.a_3)) {
                                arrayList.add(key);
                            }
                        }
                        Iterator it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            map2.remove((h0.p_2) it2.next());
                        }
                    }
                }
                return;
            case 10:
                d0_2 lifecycleSource = (d0_2) this.first;
                androidx.lifecycle.d0_2 observer = (androidx.lifecycle.d0_2) this.second;
                lifecycleSource.r().k().i(observer);
                return;
            case 11:
                // Drops one entry; when the last one is gone, it calls e.a(null) and clears e and
                // d, all under tracker.a so a concurrent caller never sees an empty set with live
                // e and d.
                l0_2 tracker = (l0_2) this.first;
                d0_2 entry = (d0_2) this.second;
                synchronized (tracker.a) {
                    tracker.c.remove(entry);
                    if (tracker.c.isEmpty()) {
                        // e must be non-null when the set empties; getClass throws
                        // NullPointerException otherwise.
                        tracker.e.getClass();
                        tracker.e.a(null);
                        tracker.e = null;
                        tracker.d = null;
                    }
                }
                return;
            case 12:
                // Blocks until future e completes, then lowers the shared static counter m and
                // reports it together with l.
                r0_2 deferrableSurface = (r0_2) this.first;
                String stackTrace = (String) this.second;
                try {
                    deferrableSurface.e.get();
                    deferrableSurface.e(r0_2.m.decrementAndGet(), r0_2.l.get(), "Surface terminated");
                    return;
                } catch (Exception e) {
                    // On failure, it logs the stack trace that was passed in as second, then
                    // throws with the closed flag c and use count b read under the surface's lock.
                    h0.c_2.g("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + stackTrace);
                    synchronized (deferrableSurface.a_3) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", deferrableSurface, deferrableSurface.c, Integer.valueOf(deferrableSurface.b)), e);
                    }
                }
            case 13:
                CredentialProviderController.$r8$lambda$9zxgFzrHZX_0_0TZgSZasQ7Fc_U((k2.j_2) this.first, this.second);
                return;
            case 14:
                androidx.credentials.playservices.controllers.identityauth.beginsignin.e_2 pendingTask = (androidx.credentials.playservices.controllers.identityauth.beginsignin.e_2) this.first;
                // countDown sits in finally so threads waiting on the latch are released even when
                // the task throws.
                CountDownLatch countDownLatch = (CountDownLatch) this.second;
                try {
                    pendingTask.run();
                    return;
                } finally {
                    countDownLatch.countDown();
                }
            case 15:
                SignalCredentialStateController.$r8$lambda$3IC1EYs9Ov_yyEaKpI5mGVp9EFo((k2.j_2) this.first, (SignalCredentialUnknownException) this.second);
                return;
            case 16:
                SignalCredentialStateController.$r8$lambda$U3ILLa3_hc1ZtJAGyY4cPI9wWZM((k2.j_2) this.first, (x_2) this.second);
                return;
            case 17:
                ((e2.a_2) this.first).accept((h0.d_2) this.second);
                return;
            case 18:
                // Requests a transport context at HIGHEST priority and passes it with 1 to
                // runtime.d.c; an Exception is ignored, and the latch is then counted down.
                tb.c_2 sender = (tb.c_2) this.first;
                CountDownLatch countDownLatch2 = (CountDownLatch) this.second;
                try {
                    z3_2 holder = sender.h;
                    f7.j_2 transportContext = ((f7.j_2) holder.b).b(c7.c_2.HIGHEST);
                    f7.q_2 runtime = f7.q_2.a();
                    runtime.d.c(transportContext, 1);
                } catch (Exception ignored) {
                }
                countDownLatch2.countDown();
                return;
            case 19:
                ((v1.b_2) this.first).i((Typeface) this.second);
                return;
            case 20:
                ((m_2) this.first).a.onCaptureSequenceAborted((CameraCaptureSession) this.second, -1);
                return;
            case 21:
                ((c1_2) this.first).g((d1_2) this.second);
                return;
            case 22:
                // Releases the Surface first and then the SurfaceTexture it was built on.
                Surface surface = (Surface) this.first;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.second;
                surface.release();
                surfaceTexture.release();
                return;
            case 23:
                // The thread-local flag is true only while runnable3 runs; remove in finally
                // clears it even on exception, so a reused pool thread does not keep it.
                t1_2 guard = (t1_2) this.first;
                Runnable runnable3 = (Runnable) this.second;
                ThreadLocal<Boolean> threadLocal = guard.d;
                threadLocal.set(Boolean.TRUE);
                try {
                    runnable3.run();
                    return;
                } finally {
                    threadLocal.remove();
                }
            case 24:
                // Asks the output for a surface, passing the executor and a callback, registers
                // that surface with the renderer, and records it in h keyed by the output.
                x0.d_2 processor = (x0.d_2) this.first;
                x0.l_2 output = (x0.l_2) this.second;
                Surface surface2 = output.g(processor.c, new t0.c_2(1, processor, output));
                processor.a_3.g(surface2);
                processor.h.put(output, surface2);
                return;
            case 25:
                configureSurface();
                return;
            case 26:
                x0.l_2 output2 = (x0.l_2) this.first;
                ((e2.a_2) ((AtomicReference) this.second).get()).accept(new h0.h_2(output2));
                return;
            case 27:
                ((bc.h0_2) this.first).b(((za.c_2) this.second).a);
                return;
            case 28:
                ((bc.h0_2) this.first).b(((zc.b_2) this.second).a);
                return;
            default:
                // Like configureSurface, but request2.d chooses texture n or o; the n texture is
                // stored in i without a frame listener, and the o texture is stored in j with one
                // on handler d.
                y0.f_2 processor2 = (y0.f_2) this.first;
                r1_2 request2 = (r1_2) this.second;
                processor2.e++;
                y0.c_2 renderer2 = processor2.a;
                boolean useFirstTexture = request2.d;
                Size size2 = request2.b;
                z0.i.d(renderer2.a_3, true);
                z0.i.c(renderer2.c);
                int textureName2 = useFirstTexture ? renderer2.n : renderer2.o;
                SurfaceTexture surfaceTexture2 = new SurfaceTexture(textureName2);
                surfaceTexture2.setDefaultBufferSize(size2.getWidth(), size2.getHeight());
                final Surface surface3 = new Surface(surfaceTexture2);
                request2.a(surface3, processor2.c, new y0.e_2(processor2, surfaceTexture2, surface3));
                if (useFirstTexture) {
                    processor2.i = surfaceTexture2;
                    return;
                } else {
                    processor2.j = surfaceTexture2;
                    surfaceTexture2.setOnFrameAvailableListener(processor2, processor2.d);
                    return;
                }
        }
    }
}
