package com.ixtenix.talkingfriends.util;

import android.view.View;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;

/**
 * Runs a runnable on the UI thread after given time. The time is measured
 * precisely from the start of waiting, not from the post from UI thread.
 * Can be canceled.
 * <p/>
 * Not thread-safe. Instance object can be created in UI thread, and run
 * afterwards by any other thread. Only one thread can call the {@link #cancel()}
 * method. Cancelling and the the creator of the instance object must be
 * able to establish happens-before relationship, because the thread that
 * runs the waiter is not provided.
 */
public class CancelableWaiter {

   /**
    * Null until runAfter is called. Once set, it is never cleared, so an instance runs at most
    * once.
    */
   private Thread waiterThread;

   ///
   // PUBLIC

   /**
    * Calls <code>runnable.run()</code> after <code>time</code> elapses.
    * Can be canceled using {@link #cancel()}.
    * Thread running it that will be released after waiting time elapses, or
    * the waiter is canceled, whichever comes first.
    *
    * @param runnable     runnable to run
    * @param milliseconds time to wait, in milliseconds
    */
   public void runAfter(final Runnable runnable, final long milliseconds, final String threadName) {

      // Reusing an instance throws IllegalStateException, even after cancel.
      Preconditions.checkState(waiterThread == null, "Already run");
      // Zero or negative delays are rejected rather than running immediately.
      Preconditions.checkArgument(milliseconds > 0, "millis must be > 0");
      Preconditions.checkNotNull(runnable, "runnable must not be null");

      Runnable waitingTask = new Runnable() {
         public void run() {
            try {
               // The delay is counted on the new thread, so a late UI thread does not stretch it.
               Thread.sleep(milliseconds);
            } catch (InterruptedException e) {
               // cancel() interrupts the sleep, and returning here skips the runnable.
               Logger.debug("Waiter canceled");
               return;
            }

            // Runs on the waiter thread, not the UI thread. An interrupt that arrives after the
            // sleep no longer stops it.
            runnable.run();
         }
      };

      waiterThread = new Thread(waitingTask);
      if (threadName != null) {
         waiterThread.setName(threadName);
      }
      waiterThread.start();
   }

   /**
    * Runs given run{@link Runnable} on the specified {@link View} thread
    * after the given time, if not already canceled.
    *
    * @param view         view to run runnable on
    * @param runnable     runnable to run
    * @param milliseconds time to wait, in milliseconds
    * @param threadName   waiter thread name
    * @see {@link #runAfter(Runnable, long, String)}
    */
   public void runOnUiThreadAfter(final View view, final Runnable runnable, final long milliseconds, final String threadName) {

      Preconditions.checkNotNull(view, "view must not be null");

      runAfter(new Runnable() {
         public void run() {
            // Once posted, the runnable is handled by the view's queue, and a later cancel cannot
            // withdraw it.
            view.post(runnable);
         }
      }, milliseconds, threadName);
   }

   /**
    * Cancels the waiting time. If the time has already passed, the {@link
    * Runnable} has already been posted, but may not yet be handled. It is
    * possible to call this method and still have the {@link Runnable} handled.
    * But no further calls to {@link Runnable#run()} on the UI thread will happen.
    */
   public void cancel() {
      // Calling cancel before runAfter throws IllegalStateException.
      Preconditions.checkState(waiterThread != null, "Not run yet");
      waiterThread.interrupt();
   }

   /**
    * Tells whether this Waiter has run already
    *
    * @return <code>true</code> is the Waiter has run
    */
   public boolean hasRun() {
      return waiterThread != null;
   }
}
