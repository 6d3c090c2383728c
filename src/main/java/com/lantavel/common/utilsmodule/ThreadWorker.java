package com.lantavel.common.utilsmodule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

/**
 * a worker thread with its handler (onWorkHandler) and a handler on the main thread (onUIHandler).
 * A subclass posts its job as mCurrentWork; cancelCurrentWork() drops it when still queued, and a job
 * that runs while it is no longer mCurrentWork sees shouldInterruptCurrentWork() true.
 */
public abstract class ThreadWorker {
    protected Handler mWorkHandler = null;
    protected Handler mUIHandler = null;
    protected volatile Message mCurrentWork = null;

    private HandlerThread mWorkThread = null;
    // the message being handled on the worker thread
    private Message mRunningWork = null;
    private volatile boolean mDestroyed = false;

    public ThreadWorker() {
        mWorkThread = new HandlerThread(getClass().getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                mRunningWork = msg;
                try {
                    return onWorkHandler(msg);
                } finally {
                    mRunningWork = null;
                }
            }
        });
        mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (mDestroyed) {
                    return true;
                }
                return onUIHandler(msg);
            }
        });
    }

    /**
     * runs on the worker thread; true when msg was handled.
     */
    protected abstract boolean onWorkHandler(Message msg);

    /**
     * runs on the main thread; true when msg was handled.
     */
    protected abstract boolean onUIHandler(Message msg);

    /**
     * polled by a long job on the worker thread: true once it was cancelled or replaced, or the worker destroyed.
     */
    protected boolean shouldInterruptCurrentWork() {
        return mDestroyed || mRunningWork != mCurrentWork;
    }

    protected void cancelCurrentWork() {
        Message work = mCurrentWork;
        // a message already handled is recycled and has no target any more
        if (work != null && work.getTarget() == mWorkHandler) {
            mWorkHandler.removeMessages(work.what, work.obj);
        }
        mCurrentWork = null;
    }

    public void destroy() {
        mDestroyed = true;
        cancelCurrentWork();
        mWorkThread.quit();
        mUIHandler.removeCallbacksAndMessages(null);
    }
}
