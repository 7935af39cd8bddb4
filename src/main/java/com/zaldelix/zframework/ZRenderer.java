package com.zaldelix.zframework;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

import com.zaldelix.zbuild.ZBuildConfig;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** 
 * GL Renderer Governor class.
 * Calls native class methods every onDrawFrame call 
 * 
 */
public abstract class ZRenderer
        implements GLSurfaceView.Renderer 
{   

    /**
     * @brief  Save native state
     * @param  save_state data block to save into
     */
    native public void nativeSaveState(Bundle save_state);
    
    /**
     * @brief  Restore native state
     * @param  save_state data block to restore from
     */
    native public void nativeRestoreState(Bundle save_state);
    
    /**
     * @brief  Pause native processing
     */
    native public void nativeOnPause();
    
    /**
     * @brief  Resume native processing
     */
    native public void nativeOnResume();

    /**
     * @brief Handle user BACK event
     * @return true if event was handled correctly
     */
    native public boolean nativeBackPressed();
    
    /**
     * @brief Handle user MENU event
     * @return true if event was handled correctly
     */
    native public boolean nativeMenuPressed();
    
    /**
     * @brief Destruct all native objects
     */
    native public void nativeOnDestroy();
    
    /**
     * @brief Tell native to set emulated resolution
     * 
     * @param width screen width, pix
     * @param height screen height, pix
     * 
     */
    native public void nativeEmulateResolution(int width, int height);
    
    /**
     * @brief Tell native to reset emulated resolution
     */
    native public void nativeResetEmulatedResolution();
    
    /**
     * @brief Internal class for touches emulator
     */
    static class TouchSequence {
        /**
         * One queue per pointer. onTouchEvent fills it and onDrawFrame drains it on the
         * GLSurfaceView render thread, so every access is synchronized. Only the sequence DOWN,
         * MOVE*, then UP or CANCEL is accepted; other transitions are dropped.
         */
        enum TouchType {
            /**
             * Keep this order. onDrawFrame passes ordinal() to nativePassTouch, which reads 0 as
             * down, 1 as move, 2 as up and 3 as cancel.
             */
            DOWN, MOVE, UP,
            CANCEL
        }
        
        class TouchInfo {
            public float x;
            public float y;
            public TouchType type;
            TouchInfo(TouchType typetouch, float xx, float yy) {
                x = xx;
                y = yy;
                type = typetouch;
            }
            void setXY(float xx, float yy) {
                x = xx;
                y = yy;
            }
        }
    
        LinkedList<TouchInfo> currentFrame;
        /**
         * Holds the type of the last event in the previously drained batch, so the state machine
         * carries on across frames.
         */
        TouchType previousFrame;
        
        public TouchSequence() {
            currentFrame = new LinkedList<TouchInfo>();
            previousFrame = TouchType.UP; // because each sequence started from UP
        }

        synchronized public List<TouchInfo> getTouchesAndClear() {
            // The clone is shallow. The TouchInfo objects leave the live list, so later setXY
            // calls cannot change a batch already handed out.
            List<TouchInfo> currentClone = (List<TouchInfo>) currentFrame.clone();
            // getLast throws on an empty queue, so callers must check hasTouches first, as
            // onDrawFrame does.
            previousFrame = currentFrame.getLast().type;
            currentFrame.clear();
            return currentClone;
        }
    
        synchronized public String toString() {
            String result = previousFrame.toString() + ":";
            for (TouchInfo info : currentFrame) {
                result = result + info.type.toString() + "->";
            }
            return result;
        }
        
        synchronized public void addTouchInfo(TouchType type, float x, float y) {
            TouchType last;
            boolean lastIsQueued;
            
            if (currentFrame.isEmpty()) {
                last = previousFrame;
                lastIsQueued = false;
            } else {
                last = currentFrame.getLast().type;
                // lastIsQueued is true only when the last event is still queued in this frame.
                // Only then may a MOVE be overwritten in place.
                lastIsQueued = true;
            }
            
            switch (type) {
            case DOWN:
                // A DOWN is accepted only after UP or CANCEL. A second DOWN without an UP in
                // between is dropped.
                if (last == TouchType.UP || last == TouchType.CANCEL) {
                    // permit only state machine
                    currentFrame.addLast(new TouchInfo(type, x, y));
                }
                break;
            case MOVE:
                // Consecutive MOVEs within one frame collapse to the latest position. A MOVE that
                // follows an already drained MOVE is appended instead.
                if ((last == TouchType.MOVE) && lastIsQueued) {
                    currentFrame.getLast().setXY(x, y);
                } else if (last == TouchType.DOWN || last == TouchType.MOVE) {
                    currentFrame.addLast(new TouchInfo(type, x, y));
                }
                break;
            case UP:
                if (last == TouchType.DOWN || last == TouchType.MOVE) {
                    // permit only state machine
                    currentFrame.addLast(new TouchInfo(type, x, y));
                }
                break;
            case CANCEL:
                // CANCEL is accepted only while a touch is active, so cancel() on an idle pointer
                // adds nothing.
                if (last == TouchType.DOWN || last == TouchType.MOVE) {
                    // permit only state machine
                    currentFrame.addLast(new TouchInfo(type, x, y));
                }
                break;
            }
        }
        
        synchronized public boolean hasTouches() {
            return !currentFrame.isEmpty();
        }
        
        synchronized public void cancel() {
            addTouchInfo(TouchType.CANCEL, -1e6f, -1e6f);
        }
    }
    
    /**
     * @brief Amount of pointers on touch screen to process
     */
    protected static final int          MAX_TOUCHES   = 5;
    
    /**
     * @brief Touch sequences handling, for every pointer
     */
    protected static TouchSequence []   touchsequences = new TouchSequence[MAX_TOUCHES];

    /**
     * @brief Maximal available FPS / maximal requested FPS
     */
    protected static int                  MAX_FPS      = 62;
    
    /**
     * @brief Target FRAME_LENGTH, in milliseconds
     */
    protected static long               FRAME_LENGTH = 1000 / MAX_FPS;

    /**
     * @brief A DebugVersion with delay
     */
    protected static final boolean      delayedDebug = ZBuildConfig.target.equals("debug");
    
    /**
     * @brief Turn on after delay with initial repaint
     */
    protected static final int          delayedFrames = 200;

    /**
     * @brief JNI collector for calls from every module
     */
    public ZJNIManager jniManager;

    /**
     * @brief Screen widht and height
     */
    public int width, height;
    
	static {
        // This runs once, before any instance exists. It fills every slot before the library load,
        // so addTouchInfo never finds a null slot.
        for (int i = 0; i < MAX_TOUCHES; i++) {
            touchsequences[i] = new TouchSequence();
        }
		// load the native game library
        System.loadLibrary(ZBuildConfig.library);
	}
	
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	nativeSurfaceCreated();
    }
    
    int delay = 0;
    /**
     * These are static, so all renderer instances share one frame clock.
     */
    static long oldmills = 0, mills = 0, dt = 0;
    
    /**
     * @brief draw frame callback of OpenGL renderer
     * Calls once on every frame by Native OpenGL driver
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // Touches are drained every frame, including frames before nativeViewCreated has run.
        for (int i = 0; i < MAX_TOUCHES; i++) {
            if (touchsequences[i].hasTouches()) {
                List<TouchSequence.TouchInfo> touches =  touchsequences[i].getTouchesAndClear();
                for (TouchSequence.TouchInfo tinfo : touches) {
                    nativePassTouch(tinfo.x, tinfo.y, i, tinfo.type.ordinal());
                }
            }
        }

        oldmills = mills; mills = System.currentTimeMillis();
        // On the first frame this makes dt 0 rather than the whole epoch time.
        if (0 == oldmills) oldmills = mills;
        dt = mills - oldmills;

        if (delayedDebug) {
            // In a debug target, frames 1 to 199 draw nothing. nativeViewCreated runs on frame 200
            // and drawing starts on frame 201.
            delay++; if (delay == delayedFrames) nativeViewCreated(jniManager);
            if (delay > delayedFrames) drawFrame(dt); 
        } else {
            // Otherwise nativeViewCreated runs once, on the first frame, before the first
            // drawFrame. delay then stays at 1.
            if (0 == delay) { 
                nativeViewCreated(jniManager);
                delay++;
            }
            drawFrame(dt);
        }
    }

    private void drawFrame(long dt) {
        nativeDrawFrame(dt);
        // sleep the rest of the frame to cap the frame rate
        long elapsed = System.currentTimeMillis() - mills;
        // elapsed counts from mills, which is taken before the native draw, so the whole frame is
        // padded to FRAME_LENGTH. For example, a 16 ms target with 10 ms of work sleeps 6 ms.
        // Slower frames are not shortened.
        if (elapsed < FRAME_LENGTH) {
            try {
                Thread.sleep(FRAME_LENGTH - elapsed);
            } catch (InterruptedException e) { }
        }        
    }
    
    /**
     * @brief Surface changes callback
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int aWidth, int aHeight) {
        // frontend screen size values to native code
    	width = aWidth;
    	height = aHeight;
        nativeSurfaceChanged(width, height);
    }
     
    /**
     * @brief Native Processing of the View creation 
     */
    private native void nativeViewCreated(ZJNIManager jniManager);
    
    /**
     * @brief Native update status 
     */
    private native void nativeDrawFrame(long deltaTime);
    
    /**
     * @brief Native list of actions followed by native window initialization 
     */
    private native void nativeSurfaceCreated();
    
    /**
     * @brief Native processing the change of window size
     */
    private native void nativeSurfaceChanged(long w, long h);
    
    /**
     * @brief Native processing touch events on screen
     * @param xPos float X coordinate of touch
     * @param yPos float Y coordinate of touch
     * @param numTouch integer number of touch point, from 0 to 4
     * @param condition integer state of touch point: 0 - down, 1 - move, 2 - up, 3 - cancel
     */
    private native void nativePassTouch (float xPos, float yPos, int numTouch, int condition);
    
    /**
    * @brief Add event to touch sequences queue
    */
    protected void addEventToTouchSequences (int pointerindex, MotionEvent event, TouchSequence.TouchType type)
    {
        int pointer = MotionEventCompat.getPointerId(event, pointerindex);
        // Sequences are indexed by pointer id, which stays stable for a finger across events,
        // unlike the pointer index. Ids 5 and above are ignored.
        if (pointer < MAX_TOUCHES) {
            touchsequences[pointer].
                addTouchInfo(type,
                        MotionEventCompat.getX(event, pointerindex),
                        MotionEventCompat.getY(event, pointerindex));
        }
    }

    /**
     * @brief Set maximal requested FPS
     */
    public void setFps(int fps)
    {
        MAX_FPS = fps;
        // This is integer division: 62 fps gives 16 ms, and so does 60. An fps of 0 throws
        // ArithmeticException, and an fps above 1000 gives 0, which disables the sleep.
        FRAME_LENGTH = 1000 / MAX_FPS;
    }
    
    /**
     * @brief Clear touches queue to avoid fake touches accident
     */
    public void clearTouchQueue() {
        // Appends CANCEL to every active sequence and leaves idle ones unchanged.
        for (int i = 0; i < MAX_TOUCHES; ++i)
        {
            touchsequences[i].cancel();
        }
    }
    
    /**
     * @brief Preprocess touch events
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
        case MotionEvent.ACTION_DOWN:
            // ACTION_DOWN and ACTION_UP always concern the only remaining pointer, which is at
            // index 0.
            addEventToTouchSequences(0, event, TouchSequence.TouchType.DOWN);
            break;
        case MotionEvent.ACTION_MOVE:
        {
            int pointerCount = MotionEventCompat.getPointerCount(event);
            for (int i = 0; i < pointerCount; ++i)
            {
                // A MOVE event carries every pointer. A pointer that is not down drops its MOVE in
                // addTouchInfo.
                addEventToTouchSequences(i, event, TouchSequence.TouchType.MOVE);
            }
        }
            break;
        case MotionEvent.ACTION_UP:
            addEventToTouchSequences(0, event, TouchSequence.TouchType.UP);
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
        {
            addEventToTouchSequences(MotionEventCompat.getActionIndex(event), event, TouchSequence.TouchType.DOWN);
        }
            break;
        case MotionEvent.ACTION_POINTER_UP:
        {
            addEventToTouchSequences(MotionEventCompat.getActionIndex(event), event, TouchSequence.TouchType.UP);
        }
            break;
        case MotionEvent.ACTION_CANCEL: {
            int pointerCount = MotionEventCompat.getPointerCount(event);
            for (int i = 0; i < pointerCount; ++i)
            {
                addEventToTouchSequences(i, event, TouchSequence.TouchType.CANCEL);
            }
        }
        break;
        default:
            break;
        }
        // Every event is consumed, including ones that were ignored.
        return true;
        
    }
}
