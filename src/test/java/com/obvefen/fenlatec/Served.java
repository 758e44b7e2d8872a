package com.obvefen.fenlatec;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvefen.fenlatec.listener.FileProgressListener;
import com.obvefen.fenlatec.third.image.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the stand-in server once per JVM and lets the main looper run until the
 * app's callbacks have arrived.
 */
public final class Served {

    private Served() {
    }

    public static void start() {
        StandIn.start();
    }

    /**
     * Ends what a test leaves on its way: a picture still loading or a reply not yet come would
     * arrive in the next test and lay out a screen of this one there. Called after each test.
     */
    public static void end() {
        ImageLoader.getInstance().stop();
        HttpUtils.cancelAll("");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (30 s at most: the machine may be busy). */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** A callback that keeps what arrives. */
    public static class Result<T> implements FileProgressListener<T> {
        public T value;
        public String error;
        public boolean completed;
        public boolean failed;
        public long total;
        public final List<Long> progress = new ArrayList<>();

        @Override
        public void complete(T result) {
            value = result;
            completed = true;
        }

        @Override
        public void fail(String errMsg) {
            error = errMsg;
            failed = true;
        }

        @Override
        public void onProgressUpdate(long process) {
            progress.add(process);
        }

        @Override
        public void onfileTotalSize(long total) {
            this.total = total;
        }

        /** Waits for complete or fail. */
        public Result<T> await() {
            until(() -> completed || failed);
            return this;
        }
    }
}
