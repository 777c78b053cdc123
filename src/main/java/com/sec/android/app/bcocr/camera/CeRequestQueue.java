package com.sec.android.app.bcocr.camera;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sec.android.app.bcocr.OCREngine;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;

/**
 * FIFO of pending requests. Only the head is handed to the current state handler, and it stays at
 * the head until completeRequest or removeRequest takes it off.
 */
public class CeRequestQueue {

    private static final String TAG = "CeRequestQueue";

    private static final int START_FIRST_REQUEST = 1;

    /**
     * Both delays are the retry interval used while the engine is not landscape-active or a resume
     * is still pending.
     */
    private static final int ORIENTATION_CHANGE_DURATION = 200; // ms
    private static final int WINDOW_FOCUS_CHANGE_DURATION = 200; // ms

    private Queue<CeRequest> mRequestQueue = new LinkedList<CeRequest>();

    private OCREngine mOCREngine = null;

    /**
     * new Handler() binds to the Looper of the constructing thread, so this queue must be created
     * on a thread that has one.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case START_FIRST_REQUEST:
                    // Drops any other queued poll so that only one retry is pending at a time.
                    removeMessages(START_FIRST_REQUEST);
                    if (!mOCREngine.getLandscapeActive()) {
                        if (mMainHandler != null) {
                            mMainHandler.sendEmptyMessageDelayed(START_FIRST_REQUEST,
                                    WINDOW_FOCUS_CHANGE_DURATION);
                        }
                    } else {
                        if (mOCREngine.isOnResumePending()) {
                            if (mMainHandler != null) {
                                mMainHandler.sendEmptyMessageDelayed(START_FIRST_REQUEST,
                                        WINDOW_FOCUS_CHANGE_DURATION);
                            }
                            // The resume-pending flag is cleared only while the keyguard is
                            // unlocked; while locked, this keeps polling every 200 ms.
                            if (!mOCREngine.getActivity().isKeyguardLocked()) {
                                mOCREngine.getActivity().setOnResumePending(false);
                            }
                        } else {
                            startFirstRequest();
                        }
                    }
                    break;
            }
        }
    }

    private MainHandler mMainHandler = new MainHandler();
    private StringBuilder mLogBuilder = new StringBuilder();

    public CeRequestQueue(final OCREngine ocrEngine) {
        mOCREngine = ocrEngine;
    }

    /**
     * Returns null on an empty queue instead of throwing.
     */
    public CeRequest firstElement() {
        CeRequest ret;
        try {
            ret = mRequestQueue.element();
        } catch (final NoSuchElementException e) {
            ret = null;
        }
        return ret;
    }

    /**
     * Reuses one builder; the lock keeps concurrent dumps from mixing. Queued start engine, start
     * preview and autofocus give "[0 3 5 ]".
     */
    public synchronized String dumpQueue() {
        mLogBuilder.setLength(0);
        mLogBuilder.append("[");
        for (CeRequest r : mRequestQueue) {
            mLogBuilder.append(r.getRequest());
            mLogBuilder.append(' ');
        }
        mLogBuilder.append("]");
        return mLogBuilder.toString();
    }

    /**
     * Add a request to the pending list
     */
    public synchronized void addRequest(final CeRequest req) {
        Log.v(TAG, "addRequest");
        mRequestQueue.add(req);
        Log.d(TAG, dumpQueue());
        if (mRequestQueue.size() == 1) {
            Log.v(TAG, "sending START_FIRST_REQUEST");
            if (req.getRequest() == CeRequest.CE_DO_CAPTURE) { // Take picture Quick!(remove delay)
                startFirstRequest();
            } else if (req.getRequest() == CeRequest.CE_START_ENGINE) {
                // do not send delayed message, process now
                startFirstRequest();
            } else {
                if (mMainHandler != null) {
                    mMainHandler.sendEmptyMessage(START_FIRST_REQUEST);
                }
            }
        }
    }

    /**
     * Hands the head over without removing it. If there is no current state handler, nothing is
     * dispatched and no retry is scheduled.
     */
    private void startFirstRequest() {
        Log.v(TAG, "startFirstRequest");
        if (mMainHandler != null) {
            mMainHandler.removeMessages(START_FIRST_REQUEST);
        }
        try {
            if (mOCREngine.getCurrentStateHandler() != null) {
                mOCREngine.getCurrentStateHandler().handleRequest(mRequestQueue.element());
            }
        } catch (final NoSuchElementException e) {
            // queue is empty, nothing to start
        }
    }

    /**
     * Called when a request is completed
     */
    public synchronized void completeRequest() {
        Log.v(TAG, "completeRequest");
        // TODO check which request completed (?)
        final java.util.Iterator<CeRequest> iter = mRequestQueue.iterator();
        try {
            if (iter.hasNext()) {
                // Whenever we need to handle the pending requests, first make it begin from the first item by
                // removing all completed requests whenever possible. Removing the first element makes the
                // second start from the first item and so on...
                final CeRequest r = iter.next();
                r.mReserved = false;
                mRequestQueue.remove();
            }
        } catch (final NoSuchElementException e) {
            // queue is empty, nothing to remove
        }
        Log.d(TAG, dumpQueue());
        // retry later while not landscape active, otherwise process the next pending request
        if (!mOCREngine.getLandscapeActive()) {
            if (mMainHandler != null) {
                mMainHandler.sendEmptyMessageDelayed(START_FIRST_REQUEST, ORIENTATION_CHANGE_DURATION);
            }
        } else if (mRequestQueue.size() > 0) {
            mMainHandler.sendEmptyMessage(START_FIRST_REQUEST);
        }
    }

    /**
     * True if any entry, the head included, has this id.
     */
    public synchronized boolean searchRequest(final int request) {
        final java.util.Iterator<CeRequest> iter = mRequestQueue.iterator();
        boolean retVal = false;
        // check if there is at least one item in q
        if (mRequestQueue.size() >= 1) {
            do {
                if (!iter.hasNext()) {
                    return false;
                }
            } while (iter.next().getRequest() != request);
            retVal = true;
        }
        return retVal;
    }

    /**
     * True only if the id appears at least twice. For example, [5 3 5] with 5 gives true, and [5
     * 3] gives false. The count is raised only on a matching id.
     */
    public synchronized boolean searchDuplicateRequest(final int request) {
        final java.util.Iterator<CeRequest> iter = mRequestQueue.iterator();
        boolean retVal = false;
        // check if there is more than one item in q
        if (mRequestQueue.size() > 1) {
            int count = 0;
            do {
                if (!iter.hasNext()) {
                    return false;
                }
            } while (!(iter.next().getRequest() == request && ++count >= 2));
            retVal = true;
        }
        return retVal;
    }

    /**
     * Releases every entry to the pool before dropping it; nothing is dispatched afterwards.
     */
    public synchronized void clear() {
        for (CeRequest r : mRequestQueue) {
            r.mReserved = false;
        }
        mRequestQueue.clear();
    }

    public void removeRequest(final int request) {
        removeRequest(request, true);
    }

    /**
     * The head is considered only when deleteFirst is set. Matches are collected first and removed
     * afterwards, because changing the LinkedList while iterating it throws
     * ConcurrentModificationException.
     */
    public synchronized void removeRequest(final int request, final boolean deleteFirst) {
        Log.v(TAG, "removeRequest - deleteFirst:" + request + " deleteFirst:" + deleteFirst);
        if (mRequestQueue.size() < 1) {
            Log.e(TAG, "removeRequest queue empty");
            return;
        }

        boolean removeFirstItem = false;
        // Always remove reqeusts from a copy.
        final List<CeRequest> itemsToRemove = new ArrayList<CeRequest>();

        try {
            final java.util.Iterator<CeRequest> iter = mRequestQueue.iterator();
            if (iter.hasNext()) {
                final CeRequest r = iter.next();
                if (deleteFirst && r.getRequest() == request) {
                    r.mReserved = false;
                    itemsToRemove.add(r);
                    removeFirstItem = true;
                }
            }
            while (iter.hasNext()) {
                final CeRequest r = iter.next();
                // When removing CE_START_ENGINE, only a copy at the head can go.
                if (r.getRequest() != CeRequest.CE_START_ENGINE) { // pending START_ENGINE requests are never removed
                    if (r.getRequest() == request) {
                        r.mReserved = false;
                        itemsToRemove.add(r);
                    }
                }
            }

            // process delete queue
            final java.util.Iterator<CeRequest> removeIter = itemsToRemove.iterator();
            while (removeIter.hasNext()) {
                // Removal uses CeRequest.equals, so each call removes the earliest queued entry
                // with that id.
                mRequestQueue.remove(removeIter.next());
            }

        } catch (final NoSuchElementException e) {
            // queue changed while iterating, ignore
        }

        // Only removing the head needs a new dispatch; later entries have not been started.
        if (removeFirstItem) {
            if (mMainHandler != null) {
                mMainHandler.sendEmptyMessage(START_FIRST_REQUEST);
            }
        }
    }

    /**
     * Check if the first item in the request queue is the same as the request that is passed.
     * 
     * @param request this request is to be checked against the one in the queue
     * @return true the same request is first in the queue, false if the request params don't match, or is not the
     *         first in the queue
     */
    public boolean isFirstRequest(final int request) {
        boolean retVal = false;
        try {
            final CeRequest req = mRequestQueue.element();
            if (req.getRequest() == request) {
                retVal = true;
            }
        } catch (final NoSuchElementException e) {
            // do nothing
        }
        return retVal;
    }

}
