/*
 * Runs a task on the main thread, either inline or through one lazily created Handler bound to the
 * main Looper, and can block the caller until the task finishes. The task and an optional latch
 * travel together as the message object. The handler runs the task and then counts the latch down.
 */
package com.quanorix.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class MainThreadRunner {
    private static Handler mainHandler;

    /**
     * 校验调用时在主线程直接调用，非主线程抛到主线程
     * @param runnable 要执行的任务
     * @param sync 是否等待任务在主线程执行完成
     */
    public static void runOnMainThread(Runnable runnable, boolean sync) {
        // When already on the main thread the task runs inline, and sync has no effect.
        if (Looper.myLooper() == Looper.getMainLooper()){
            runnable.run();
        } else {
            CountDownLatch countDownLatch = null;
            if (sync) {
                countDownLatch = new CountDownLatch(1);
            }
            Pair<Runnable, CountDownLatch> pair = new Pair<>(runnable, countDownLatch);
            // The what value 1 is the only one handleMessage acts on.
            getMainHandler().obtainMessage(1, pair).sendToTarget();
            if (sync) {
                try {
                    // An interrupt ends the wait early, so the task may still be queued when this
                    // returns.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Executor getThreadPoolExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    private static Handler getMainHandler() {
        // The class lock makes concurrent first callers share a single handler.
        synchronized (MainThreadRunner.class) {
            if (mainHandler == null) {
                mainHandler = new MainThreadHandler();
            }
            return mainHandler;
        }
    }

    private static class MainThreadHandler extends Handler{
        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Pair<Runnable, CountDownLatch> pair = (Pair<Runnable, CountDownLatch>) msg.obj;
                pair.first.run();
                if (pair.second != null) {
                    pair.second.countDown();
                }
            }
        }
    }
}
