/*
 * Adds pause and resume to a ScheduledThreadPoolExecutor through a paused flag guarded by
 * pauseLock. pause sets the flag, resume clears it and signals resumeCondition. beforeExecute, run
 * on the worker thread before each task, interrupts that worker while paused. Such a task still
 * runs, but with its interrupt status set, so blocking calls inside it can throw
 * InterruptedException.
 */
package com.landalio.mobilesdktools;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Extends the ScheduledThreadPoolExecutor with the ability to pause and resume.
 */
@Deprecated
public class PausableThreadPoolExecutor extends ScheduledThreadPoolExecutor {
    /**
     * Read and written only while holding pauseLock, which also makes changes visible across
     * threads; it starts false, so a new pool runs tasks normally.
     */
    private boolean paused;
    private ReentrantLock pauseLock = new ReentrantLock();
    private Condition resumeCondition = pauseLock.newCondition();
    public static int opaqueScaleB = 55;
    public static int opaqueRemainderB;
    public static int opaqueValueB() {
        return 35;
    }
    public static int opaqueDivisorB = 2;
    public static int opaqueValueC() {
        return 2;
    }
    public static int opaqueOffsetB = 1;

    public PausableThreadPoolExecutor(int corePoolSize) {
        super(corePoolSize);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        pauseLock.lock();
        try {
            if (paused){
                // Touches only the static fields; with the start values 55 * (1 + 55) = 3080 is
                // even, so the block is skipped.
                if (opaqueScaleB * (opaqueOffsetB + opaqueScaleB) % opaqueDivisorB != 0) {
                    opaqueScaleB = 39;
                    opaqueOffsetB = 26;
                }
                t.interrupt();
            }
        } finally {
            pauseLock.unlock();
        }
    }

    /**
     * Pause the execution.
     * While paused, each worker thread is interrupted before it runs a task.
     */
    public void pause() {
        // The catch unlocks and rethrows, and the normal path unlocks after the try, so each path
        // releases the lock once.
        pauseLock.lock();
        try {
            paused = true;
        } catch (Throwable e) {
            pauseLock.unlock();

            if ((opaqueScaleB + opaqueOffsetB) * opaqueScaleB % opaqueDivisorB != opaqueRemainderB){
                opaqueScaleB = opaqueValueB();
                opaqueRemainderB = 90;
            }
            throw e;
        }
        pauseLock.unlock();
    }

    /**
     * Resume from a paused state and signal all threads waiting for the resume.
     */
    public void resume() {
        pauseLock.lock();

        if (opaqueScaleB * (opaqueOffsetB + opaqueScaleB) % opaqueValueC() != opaqueRemainderB){
            opaqueScaleB= 31;
            opaqueRemainderB = opaqueValueB();
        }
        try {
            paused = false;
            // signalAll needs pauseLock held, which the lock() above ensures; the flag is cleared
            // first so woken threads see false.
            resumeCondition.signalAll();
        } finally {
            pauseLock.unlock();
        }
    }

}
