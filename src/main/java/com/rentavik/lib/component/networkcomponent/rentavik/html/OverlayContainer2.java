package com.rentavik.lib.component.networkcomponent.rentavik.html;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rentavik.lib.component.networkcomponent.IActivityLifeCycleAware;
import com.rentavik.lib.util.LoggerExt;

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
 * In case when container might have more than one layout resources please
 * override {@linkplain #createContainerLayout()} and
 * {@linkplain #addChildToLayout(ViewGroup, View)} functions.
 * 
 * @param <T>
 *            child view type
 * 
 */
public abstract class OverlayContainer2<T extends View & IActivityLifeCycleAware> implements IActivityLifeCycleAware {
    /** Class description used for logging information */
    static final String TAG = OverlayContainer2.class.getSimpleName();

    /** Used for logging */
    static final LoggerExt LOG = LoggerExt.getInstance();

    /** Top most parent view to place container. */
    private ViewGroup mParentView;

    /** Top most container layout for given overlay. */
    private ViewGroup mContainerLayout;

    /** Reference to Child view for this overlaped container. */
    private final T mChildView;

    /**
     * Constructor of overlay container.
     * 
     * @param parent
     *            parent view to place this overlayContinaer.
     * @param child
     *            child not decorated view.
     */
    public OverlayContainer2(ViewGroup parent, T child) {
        mParentView = parent;
        mChildView = child;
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
    public OverlayContainer2(T child) {
        this(null, child);
    }

    /**
     * Shows this overlayed view anywhere (layout, uilayer, anything as parent
     * container) over present content of activity.
     */
    public void showOverlayed() {
        if (mParentView != null) {
            // The container is created on the first call and reused; calling this twice without
            // hiding adds an already attached view.
            mParentView.addView(getContainerLayout());
        }
        else {
            LOG.logWarning(TAG, "Can not show overlayed view due its top most parent has not been set before.");
        }
    }

    /**
     * Hides overlayed parent container from content view of activity.
     */
    public void hideOverlayed() {
        if (mContainerLayout != null) {
            // After this the emptied container is dropped, so getContainerLayout builds a new one
            // and calls addChildToLayout again.
            mParentView.removeView(mContainerLayout);
            mContainerLayout.removeAllViews();
            mContainerLayout = null;
        }
    }

    /**
     * Creates layout for this control and fills it with necessary parts.
     * Container layout will be root for child.
     * 
     * @return layout as top most container of overlayed view. May not be a
     *         parent for closeble view.
     */
    public ViewGroup getContainerLayout() {

        // initialize container layout
        if (this.mContainerLayout == null) {
            // createContainerLayout is called on the first call and again after each hide, and
            // before the child is added.
            mContainerLayout = createContainerLayout();

            // add child to layout
            addChildToLayout(mContainerLayout, mChildView);
        }
        return this.mContainerLayout;
    }

    /**
     * Gets context from child view. Valid at all times including any container
     * layout creation functions.
     * 
     * @return context of child view.
     */
    protected Context getContext() {
        // Safe to use from createContainerLayout, since the child is set in the constructor and
        // never null.
        return mChildView.getContext();
    }

    public ViewGroup getParentView() {
        return mParentView;
    }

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

    public T getChildView() {
        return this.mChildView;
    }

    /**
     * Places the child into the container; the returned view may differ from the container, for
     * example a nested layout.
     */
    protected abstract View addChildToLayout(ViewGroup containerLayout, T childView);

    protected abstract ViewGroup createContainerLayout();

}
