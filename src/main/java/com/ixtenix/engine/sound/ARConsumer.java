/*
 * Captures microphone samples from the engine's shared AudioRecord on a background thread and
 * passes them, a tenth of a second at a time, through a blocking queue to the Listener that owns
 * this object. The constructor starts that thread and then waits for the engine to publish its
 * recorder before starting it. The thread itself blocks until the recorder exists and a start
 * request signals it. A pending-request count, guarded by recordLock, decides whether read buffers
 * are queued or thrown away, and after each start a few buffers are dropped. quit wakes a blocked
 * reader with an empty buffer, and a recorder that cannot start ends the process through
 * emergencyExit.
 */
package com.ixtenix.engine.sound;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioRecord;

import androidx.core.app.ActivityCompat;

import com.ixtenix.engine.Engine;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class reads data from audio recorder.
 */
public class ARConsumer {
    
    private static final String TAG = ARConsumer.class.getName();

    /**
     * Fair lock guarding the request count and both conditions; the record thread waits on
     * recordCond until the first start.
     */
    public Lock recordLock = new ReentrantLock(true);
    private final Condition recordCond = recordLock.newCondition();
    /**
     * Signalled by stopRecording whenever the count before its decrement was zero or more.
     */
    private final Condition releaseCond = recordLock.newCondition();

    // number of pending recording requests
    private int nRecording = Integer.MIN_VALUE;

    /** denotes whether thread should terminate or not */
    public boolean shouldQuit;

    private final ARThread arThread;

    /**
     * Unbounded queue filled by ARThread and drained by read or readRemaining; quit puts a
     * zero-length buffer on it as a wake-up marker.
     */
    private final LinkedBlockingQueue<ARData> audioQueue;
    
    /** size of each buffer read from AudioRecord, a tenth of a second of samples */
    private final int readBufferSize = TalkingFriendsApplication.sRate / 10;
    
    private final Listener listener;

    /**
     * Holder for one captured buffer; quit enqueues one whose array has length zero.
     */
    public static class ARData {

        public short[] snd;

        public ARData(short[] snd) {
            this.snd = snd;
        }

    }

    /**
     * Constructor for ARConsumer
     */
    public ARConsumer(Listener listener) {
        
        // The thread is started before initAudioRecord, which may block until the engine's
        // recorder exists.
        this.listener = listener;
        audioQueue = new LinkedBlockingQueue<ARData>();
        arThread = new ARThread();
        arThread.start();
        
        initAudioRecord();
    }
    
    /**
     * Waits under the engine's arLock until Engine.ar is set, signalled through startedCond, then
     * starts recording; interrupts are swallowed and the wait resumes, and an
     * IllegalStateException from startRecording ends the app via emergencyExit.
     */
    private void initAudioRecord() {
        
        Engine.getEngine().arLock.lock();
        try {
            while (Engine.getEngine().ar == null) {
                try {
                    Engine.getEngine().startedCond.await();
                } catch (InterruptedException e) {
                }
            }
        } finally {
            Engine.getEngine().arLock.unlock();
        }
        try {
            Engine.getEngine().ar.startRecording();
        } catch (IllegalStateException e) {
            emergencyExit();
        }
    }

    /**
     * Stops the shared recorder only when it is currently recording; it does not release it.
     */
    public void releaseAudioRecord() {
        if (Engine.getEngine().ar != null) {
            if (Engine.getEngine().ar.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                Engine.getEngine().ar.stop();
            }
        }
    }

    /**
     * Undoes one startRecording. Before any start the count still holds the Integer.MIN_VALUE
     * sentinel and this does nothing. Otherwise the count is decremented, and releaseCond is
     * signalled only when the value before decrementing was zero or more; a count going from 1 to
     * 0 makes the thread discard further buffers.
     */
    void stopRecording() {
        recordLock.lock();
        try {
            if (nRecording == Integer.MIN_VALUE) {
                return;
            }
            if (nRecording-- < 0) {
                return;
            }
            releaseCond.signal();
        } finally {
            recordLock.unlock();
        }
    }

    /**
     * The first call ever turns the MIN_VALUE sentinel into 0. Only the call that brings the count
     * to 1 goes further: if the listener's disableListener field is 0 it clears the
     * sound-processing buffer and resets the thread, discarding queued data and re-arming the
     * start drop, and in either case it wakes the thread's initial wait.
     */
    void startRecording() {
        recordLock.lock();
        try {
            if (nRecording == Integer.MIN_VALUE) {
                nRecording = 0;
            }
            nRecording++;
            if( nRecording > 1 ){
                return;
            }
            if(this.listener.disableListener == 0){
                listener.clearSPBuffer();
                arThread.reset();
            }
            recordCond.signal();
        } finally {
            recordLock.unlock();
        }
    }

    int nRemaining() {
        return audioQueue.size();
    }
    
    /**
     * This should only be called after listen thread finishes
     */
    short[] readRemaining() {
        // Does not block; null means the queue is empty, which ends the final drain loop in
        // Listener.run.
        ARData ard = audioQueue.poll();
        return (ard == null) ? null : ard.snd;
    }

    void clear() {
        audioQueue.clear();
    }
    
    /**
     * Blocks until a buffer arrives and returns null only if interrupted; after quit it may return
     * the zero-length marker.
     */
    short[] read() {
        short[] ret = null;
        try {
            ret = audioQueue.take().snd;
        } catch (InterruptedException e) {
        }
        return ret;
    }

    /**
     * Both quit flags are set before the marker is enqueued, so a reader woken by it already sees
     * shouldQuit as true.
     */
    public void quit() {
        arThread.quit();
        shouldQuit = true;
        try {
            audioQueue.put(new ARData(new short[0]));
        } catch (InterruptedException e) {
        }
    }
    
    /**
     * Shows a restart dialog that cannot be cancelled and ends the process with status 1; does
     * nothing when RECORD_AUDIO is not granted, since checkSelfPermission returns 0 only for
     * granted.
     */
    public static void emergencyExit() {
        if (ActivityCompat.checkSelfPermission(TalkingFriendsApplication.getMainActivity(),
                "android.permission.RECORD_AUDIO") != 0) {
            return;
        }
        final Lock lock = new ReentrantLock();
        final Condition cond = lock.newCondition();
        final AlertDialog.Builder builder =
            new AlertDialog.Builder(TalkingFriendsApplication.getMainActivity());
        builder.setTitle(
                TalkingFriendsApplication.getMainActivity().getResources().
                getString(R.string.audio_reboot_title));
        builder.setMessage(
                TalkingFriendsApplication.getMainActivity().getResources().
                getString(R.string.audio_reboot));
        builder.setCancelable(false);            
        builder.setPositiveButton(
                TalkingFriendsApplication.getMainActivity().getResources().
                    getString(R.string.audio_reboot_button), 
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        lock.lock();
                        try {
                            cond.signal();
                        } finally {
                            lock.unlock();
                        }
                    }
        });
               
        // This method holds lock while posting the dialog and starting the exit thread, so that
        // thread can begin waiting only after the unlock below. The button's signal wakes it
        // early; otherwise await times out after 5 seconds, and System.exit(1) runs in both cases
        // unless the thread is interrupted.
        lock.lock();
        try {
            TalkingFriendsApplication.getMainActivity().runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog bootDialog = builder.create();
                    bootDialog.show();
                }
            });
            // exit after the dialog is confirmed or after 5 seconds
            new Thread() {
                public void run() {
                    lock.lock();
                    try {
                        cond.await(5, TimeUnit.SECONDS);
                        System.exit(1);
                    } catch (InterruptedException e) {
                    }finally {
                        lock.unlock();
                    }
                }
            }.start();
        } finally {
            lock.unlock();
        }
    }

    final private class ARThread extends Thread {

        private int nZeroes;
        private boolean shouldQuit;

        ARThread() {
            super("ARConsumer");
        }

        /**
         * number of initial samples which should be dropped
         */
        private int initialReadBufferSize = TalkingFriendsApplication.arBufferSize;

        /**
         * Called when recording starts
         */
        synchronized void reset() {
            // Zero means the loop already used the previous drop amount, so a new one of an eighth
            // of the recorder buffer is set; a nonzero pending amount is kept. The outer queue is
            // then cleared.
            if( initialReadBufferSize == 0 ){
                initialReadBufferSize = TalkingFriendsApplication.arBufferSize / 8;
            }
            clear();
        }

        @Override
        public void run() {
            final Lock arLock = Engine.getEngine().arLock;
            AudioRecord ar;
            recordLock.lock();
            try {
                // Waits under recordLock for a start signal, rechecking Engine.ar each time, and
                // keeps that recorder for all later reads.
                while ((ar = Engine.getEngine().ar) == null) {
                    try {
                        recordCond.await();
                    } catch (InterruptedException e) {
                    }
                }
            } finally {
                recordLock.unlock();
            }

            // number of buffers still to be dropped
            int allowDrop = 0;

            while (!shouldQuit) {

                final short[] data = new short[readBufferSize];
                final int numShorts;
                arLock.lock();
                try {
                    synchronized( this ){
                        // Turns pending samples to drop into whole buffers, capped at 10. With
                        // readBufferSize 4410 (sRate 44100), 22050 gives 5 buffers and 88200 gives
                        // 20, capped to 10. Zeroing the field makes this apply once per reset; it
                        // runs under this monitor because reset changes the field from another
                        // thread.
                        if( initialReadBufferSize / readBufferSize > allowDrop ){
                            allowDrop = (initialReadBufferSize / readBufferSize);
                        }
                        if( allowDrop > 10 ){
                            allowDrop = 10;
                        }
                        initialReadBufferSize = 0;
                    }
                    // The read holds the engine's arLock, so it never overlaps other code holding
                    // that lock.
                    numShorts = ar.read(data, 0, data.length);
                } finally {
                    arLock.unlock();
                }
                // Counts failed reads (zero or negative) up to 10 in total; the count is never
                // reset. Every fifth failure stops and restarts the recorder, and each failure
                // sleeps 100 ms before retrying. After 10 failures, a negative result ends the
                // thread, while a zero result falls through to the checks below.
                if (numShorts <= 0 && nZeroes < 10) {
                    nZeroes++;
                    if (nZeroes % 5 == 0) {
                        try {
                            ar.stop();
                        } catch (IllegalStateException e) {
                            // recorder is no longer usable
                            return;
                        }
                        initAudioRecord();
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    continue;
                }
                if (numShorts < 0) {
                    break;
                }
                // Buffers read while no start is pending are discarded, which keeps the recorder
                // drained.
                if( nRecording <= 0 ){
                    continue;
                }
                // Skips the start-of-recording buffers counted above.
                if( allowDrop-- > 0 ) {
                    continue;
                }
    
                try {
                    audioQueue.put(new ARData(data));
                } catch (InterruptedException e) {
                }
            }
        }

        private void quit() {
            shouldQuit = true;
        }
    }

}
