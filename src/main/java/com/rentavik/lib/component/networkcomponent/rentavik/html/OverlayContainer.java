package com.rentavik.lib.component.networkcomponent.rentavik.html;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentavik.lib.component.networkcomponent.IActivityLifeCycleAware;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

/**
 * This class describes object that could be placed over the all application
 * view. Overlayed container contains given child view (on the top) and as many
 * other views to decorate this child, as could be.
 * 
 * For example container could override child view with close button or with any
 * any other views that could be handled with container default listeners.
 * 
 * In case when child might be closed, container will forward close command back
 * to creator.
 * 
 * Implementation of this decorator is intended for usage on mobile devices.
 * Then the best approach to support close listener is implement
 * INativeControlListener and get response from UI
 * 
 * @param <T>
 *            child view type
 * 
 */
@Deprecated
public class OverlayContainer<T extends View & IActivityLifeCycleAware> implements INativeControlListener,
        IActivityLifeCycleAware {
    /** Class description used for logging information */
    static final String TAG = "OverlayContainer";

    /**
     * Shared logger for all instances.
     */
    static final LoggerExt LOG = LoggerExt.getInstance();

    /** Top most parent view to place container. */
    private ViewGroup mParentView;

    /** Child view holded by this container. Top most container layout */
    private ViewGroup mContainerLayout;

    /**
     * Reference to Child view for this overlaped container.
     */
    private final T mChildView;

    /**
     * Built lazily in getLayout and then kept; it stays null when no close listener was set by
     * that time.
     */
    private View mNativeControllBar;
    View.OnClickListener mCloseListener;

    /**
     * Constructor of overlay container.
     * 
     * @param parent
     *            parent view to place this overlayContinaer.
     * @param child
     *            child not decorated view.
     */
    public OverlayContainer(ViewGroup parent, T child) {
        mParentView = parent;
        mChildView = child;
        // The child is assigned before the check, but the throw means no instance ever holds a
        // null child.
        if (child == null) {
            throw new IllegalArgumentException("Child view can not be null.");
        }

    }

    /**
     * Constructor of overlay container. Sets top most parent to null.
     * 
     * @param child
     *            child not decorated view.
     */
    public OverlayContainer(T child) {
        this(null, child);
    }

    /**
     * Default implementation of createNativeControlBar implemented as image
     * view(close image) placed at right top corner of parent layout with fixed
     * size of 24dip. Returns null when no close listener is set.
     */
    protected View createNativeControlBar() {
        // The listener is read once; setting it after the layout exists does not add a close
        // button.
        final View.OnClickListener cl = getCloseListener();
        ImageView iv = null;

        if (cl == null) {
            return iv;
        }

        iv = new ImageView(getContext());
        iv.setAdjustViewBounds(true);
        iv.setBackgroundDrawable(Utils.getCloseImage(getContext()));
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    cl.onClick(v);
                } catch (Exception e) {
                    // Errors from the close listener are logged and swallowed so a click cannot
                    // crash the view.
                    LOG.logError(TAG, "Error occured: ", e.getMessage());
                }

            }
        });
        // 24x24 scaled units at the top right of the default relative container; the fixed left
        // and top margins are raw pixels and not scaled.
        RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams((int) Utils.scale(24), (int) Utils.scale(24));
        btnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        btnLp.leftMargin = 10;
        btnLp.topMargin = 7;
        iv.setLayoutParams(btnLp);

        return iv;
    }

    /**
     * Shows this overlayed view anywhere (layout, uilayer, anything as parent
     * container) over present content of activity.
     */
    public void showOverlayed() {
        if (mParentView != null) {
            // Adds the same cached layout each time, so a second call without hideOverlayed first
            // adds a view that already has a parent.
            mParentView.addView(getLayout());
        }
        else {
            // Nothing is shown until a parent is given by constructor or setParentView.
            LOG.logWarning(TAG, "Can not show overlayed view due its top most parent has not been set before.");
        }
    }

    /**
     * Hides overlayed parent container from content view of activity.
     */
    public void hideOverlayed() {
        // Removing all views also detaches the child and close bar; the layout is dropped, so a
        // later getLayout builds a new one and adds them again.
        if (mContainerLayout != null) {
            mParentView.removeView(mContainerLayout);
            mContainerLayout.removeAllViews();
            mContainerLayout = null;
        }
    }

    /**
     * Creates layout for this control and fills it with necessary parts (close
     * image)
     * 
     * @return layout
     */
    public View getLayout() {

        // initialize container layout
        if (this.mContainerLayout == null) {
            this.mContainerLayout = createContainerLayout();

            // The child is added before the close bar so the bar is drawn on top of it.
            setChildView(mContainerLayout);

            // add native control button if present
            if (mNativeControllBar == null) {
                mNativeControllBar = createNativeControlBar();
            }
            if (mNativeControllBar != null) {
                mContainerLayout.addView(mNativeControllBar);
            }
        }

        return this.mContainerLayout;
    }

    protected Context getContext() {
        // Valid at any time, since the constructor rejects a null child.
        return getChildView().getContext();
    }

    /**
     * Sets child view into main container layout during getLayout functions
     * call. Create defaul implementation that might be overriden by any other
     * implementations from derived classes.
     * 
     * @param containerLayout
     *            layout to set view into.
     */
    protected void setChildView(ViewGroup containerLayout) {
        // The child fills the whole container.
        containerLayout.addView(this.mChildView, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
    }

    /**
     * Creates layout for container. If
     * {@linkplain #createNativeControlBar()} returns not null, then it will be
     * added. Default implementation creates a {@link RelativeLayout}
     * 
     * @return
     */
    protected ViewGroup createContainerLayout() {
        // The container uses the child's context, so it lives in the same activity.
        RelativeLayout r = new RelativeLayout(this.mChildView.getContext());
        r.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        return r;
    }

    @Override
    public void hideNativeControls() {
        if (mNativeControllBar != null) {
            mNativeControllBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNativeControlls() {
        if (mNativeControllBar != null) {
            mNativeControllBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return the mParentView
     */
    public ViewGroup getParentView() {
        return this.mParentView;
    }

    /**
     * @param parentView
     *            the mParentView to set
     */
    public void setParentView(ViewGroup parentView) {
        this.mParentView = parentView;
    }

    @Override
    public void onPause(Activity curerntActivity) {
        mChildView.onPause(curerntActivity);
    }

    @Override
    public void onDestroy(Activity curerntActivity) {
        mChildView.onDestroy(curerntActivity);
    }

    @Override
    public void onResume(Activity curerntActivity) {
        mChildView.onResume(curerntActivity);
    }

    @Override
    public boolean onKey(Activity activity, int keyCode, KeyEvent event) {
        return mChildView.onKey(activity, keyCode, event);
    }

    /**
     * @return the mChildView
     */
    public T getChildView() {
        return this.mChildView;
    }

    /**
     * @return the mCloseListener
     */
    public View.OnClickListener getCloseListener() {
        return this.mCloseListener;
    }

    /**
     * @param closeListener
     *            the mCloseListener to set
     */
    public void setCloseListener(View.OnClickListener closeListener) {
        this.mCloseListener = closeListener;
    }

}
