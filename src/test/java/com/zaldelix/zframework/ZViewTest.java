/*
 * Drives the game view and its activity, then reads NativeSide.calls to see what reached native
 * code and on which thread. The first test feeds MotionEvents into ZView and calls onDrawFrame by
 * hand, showing that touches queue per pointer and that each frame hands them over. The second
 * test covers menu and back keys, pause and save, activity results, the banner's visibility, and
 * destroy. banner keeps the banner view so that it can still be checked after it leaves the
 * layout.
 */
package com.zaldelix.zframework;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rentavik.lib.ui.RentavikView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ZViewTest extends GameTest {

    /**
     * Each row of pointers is {pointer id, x, y}; the row index is the pointer index in the event.
     */
    private static MotionEvent event(int action, float[][] pointers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
        for (int i = 0; i < pointers.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = (int) pointers[i][0];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers[i][1];
            coords[i].y = pointers[i][2];
        }
        long now = SystemClock.uptimeMillis();
        // This builds the event with no meta or button state, precision 1 on both axes and flags
        // 0.
        return MotionEvent.obtain(now, now, action, pointers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Calls onDrawFrame directly on the test thread, so touches passed during it are tagged
     * "main".
     */
    private void frame() throws Exception {
        ((ZRenderer) service("renderer")).onDrawFrame(null);
    }

    @Test
    public void touchSequencesAreDrainedPerPointerByEachFrame() throws Exception {
        startGame("");
        ZView view = gameView();
        NativeSide.drainGL(view);
        NativeSide.calls.clear();
        frame(); // the first frame tells the native side that the view exists, once
        frame();
        // 15 is the size that the ZJNIManager passed to nativeViewCreated reports.
        assertEquals(Arrays.asList("viewCreated(15)@main"), NativeSide.calls);
        NativeSide.calls.clear();

        // Nothing reaches the native side until the next frame drains the queue.
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][] {{0, 10, 20}}));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][] {{0, 11, 21}}));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][] {{0, 12, 22}})); // replaces the queued MOVE
        // Action index 1 picks the second row, so pointer id 3 goes down at (30, 40).
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][] {{0, 12, 22}, {3, 30, 40}}));
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][] {{0, 99, 99}})); // DOWN while down: dropped
        frame();
        // By these results, condition 0 means down and 1 means move; pointer 0 gives its DOWN and
        // only its last MOVE at (12, 22), and pointer 3 gives its DOWN.
        assertEquals(Arrays.asList("touch(10,20,0,0)@main", "touch(12,22,0,1)@main", "touch(30,40,3,0)@main"),
                NativeSide.calls);
        NativeSide.calls.clear();

        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][] {{0, 13, 23}, {3, 31, 41}}));
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][] {{0, 13, 23}, {3, 31, 41}}));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, new float[][] {{3, 31, 41}})); // pointer 3 is up already
        ((ZRenderer) service("renderer")).clearTouchQueue(); // cancels what is still down: pointer 0
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][] {{0, 14, 24}})); // after CANCEL: dropped
        frame();
        // Events come out grouped by pointer: pointer 0's move, then its cancel at (-1000000,
        // -1000000) with condition 3, then pointer 3's move and its up with condition 2.
        assertEquals(Arrays.asList("touch(13,23,0,1)@main", "touch(-1000000,-1000000,0,3)@main",
                "touch(31,41,3,1)@main", "touch(31,41,3,2)@main"), NativeSide.calls);

        ZRenderer renderer = (ZRenderer) service("renderer");
        renderer.setFps(5); // a frame then lasts at least 200 ms
        long start = System.nanoTime();
        frame();
        // Restores a rate of 62 so that later frames are not held back.
        renderer.setFps(62);
        // At least 190 ms rather than the full 200 ms, leaving 10 ms of slack for the clock.
        assertTrue(System.nanoTime() - start >= 190000000L);
    }

    @Test
    public void keysLifecycleAndStateReachTheNativeSideAndServices() throws Exception {
        startGame("");
        ZView view = gameView();
        NativeSide.drainGL(view);
        // The resume reaches native code on the GL thread.
        assertTrue(NativeSide.calls.contains("resume@GL"));
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").toString().contains("onStartSession"));
        NativeSide.calls.clear();

        // The menu key and the back press are both passed on through the GL thread, in that order.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // With backHandled true, the native side claims the back key, so the activity must not
        // finish.
        NativeSide.backHandled = true;
        activity.onBackPressed();
        NativeSide.drainGL(view);
        assertEquals(Arrays.asList("menu@GL", "back@GL"), NativeSide.calls);
        assertFalse("the native side took the back key", activity.isFinishing());

        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        controller.pause();
        NativeSide.drainGL(view);
        assertTrue(NativeSide.calls.contains("pause@GL"));
        // The expected key count is read from the same bundle that was saved, so the check does
        // not depend on which keys were written.
        assertTrue(NativeSide.calls.contains("save(" + state.keySet().size() + ")@main"));
        // The banner is hidden while paused and shown again on resume.
        assertEquals(View.INVISIBLE, banner().getVisibility());
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").toString().contains("onEndSession"));
        assertTrue(ShadowLog.getLogsForTag("RemoteSaveManager").toString().contains("flush"));
        controller.resume();
        assertEquals(View.VISIBLE, banner().getVisibility());

        final Intent[] received = new Intent[1];
        // The listener joins the view's list, and the activity passes its result to it.
        view.onActivityResultListeners.add(new ZOnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                received[0] = data;
                return true;
            }
        });
        Intent result = new Intent("result");
        controller.get().onActivityResult(7, 0, result);
        assertEquals(result, received[0]);

        NativeSide.calls.clear();
        NativeSide.backHandled = false;
        activity.onBackPressed();
        NativeSide.drainGL(view);
        // With backHandled false, the back key falls through to the activity, which finishes.
        assertTrue("the native side left the back key to the activity", activity.isFinishing());

        controller.pause().stop().destroy();
        assertTrue(NativeSide.calls.contains("destroy@GL"));
        // After destroy, the banner is detached; it is still reachable because banner() kept it.
        assertEquals(null, banner().getParent());
    }

    /**
     * Cached on first use so that it can be checked after it has been removed from the layout.
     */
    private RentavikView banner;

    /** The banner ad view that RentavikBanner placed in the main layout (kept once removed). */
    private RentavikView banner() {
        if (banner == null)
            banner = (RentavikView) ((ViewGroup) gameView().getParent()).getChildAt(1);
        return banner;
    }
}
