/*
 * Hosts a rewards web page in a WebView and gives that page a script bridge for opening links, a
 * modal browser and a video player, for orientation and background changes, and for video control.
 * Bridge calls arrive on a WebView worker thread, so any work that touches views is posted to the
 * main thread through SafeRunnable, which does nothing once onDestroy has run. The modal browser
 * and the video player take over the activity's content frame: its children are saved, removed and
 * re-added when the overlay closes, and only one overlay can be open at a time. Events go back to
 * the page as javascript: URLs, and only after the current page has finished loading. Activity
 * lifecycle and key callbacks are passed on to the WebView, the overlays and the page.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.rentavik.lib.component.networkcomponent.IActivityLifeCycleAware;
import com.rentavik.lib.component.networkcomponent.rentavik.html.IJsBridge;
import com.rentavik.lib.component.networkcomponent.rentavik.html.LoadingAwareWebView;
import com.rentavik.lib.component.networkcomponent.rentavik.video.VideoCache;
import com.rentavik.lib.component.networkcomponent.rentavik.wrapper.WebViewClientWrapper;
import com.rentavik.lib.constants.Constants;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * This view passes itself as the listener to ModalBrowserView.setCloseListener and
 * RewardsVideoView.setVideoEventsListener, and to VideoCache.setCacheListener in precacheVideo, so
 * callbacks from all three come back to methods of this class.
 */
public class CopyOfRewardsView extends LoadingAwareWebView implements IActivityLifeCycleAware,
                                                                      JavaScriptCache.IResourceListener,
                                                                      View.OnClickListener,
                                                                      RewardsVideoView.IVideoEvents,
                                                                      IJsBridge, VideoCache.IVideoCacheListener{
    
    static final LoggerExt LOG = LoggerExt.getInstance();
    
    static final String TAG = "RewardsView";
    
    /**
     * Bound to the main looper. Bridge methods run on a WebView worker thread, so every view
     * change they make is posted here.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Returned by url() when no player is open, so the page gets a string rather than null.
     */
    private static final String NO_VIDEO_URL = "none";
    
    /**
     * The activity's android.R.id.content frame, looked up on the first attach. Its children are
     * swapped out while an overlay is shown, and the field is set to null in onDestroy.
     */
    ViewGroup mContentParent;
    
    /**
     * Non-null only while the modal browser fills mContentParent. openUrlModal and playVideo both
     * refuse to start while either overlay exists, so at most one is shown.
     */
    ModalBrowserView mModalView;
    
    RewardsVideoView mVideoView;
    
    /**
     * Snapshot of mContentParent's children, taken just before an overlay replaces them. It is
     * restored and set back to null when the overlay closes.
     */
    private List<View> mChildren;
    
    /**
     * Created on first use in loadDataWithBaseURL and destroyed in onDestroy.
     */
    private RewardsContentProvider mContentProvider;
    
    /**
     * Last bridge state sent to the page. It starts as LOADING, so the first DEFAULT or HIDDEN
     * value computed after the page loads always differs from it and is sent.
     */
    private RewardsBridgeState mState = RewardsBridgeState.LOADING;
    
    /**
     * Set once window.rentavikBridgeLoaded has been called for the current page. onPageStarted
     * resets it so that each new page gets the call once.
     */
    volatile boolean mPublishedBridgeLoaded;
    
    /**
     * True between onPageFinished and the next onPageStarted. fireEvent drops every event while
     * this is false, so events raised during a load are lost, not queued.
     */
    volatile boolean mPageLoaded;
    
    INativeControlListener mNativeControlListener;
    
    /**
     * The null guard keeps a page that doesn't define the callback from throwing.
     */
    static final String BRIDGE_LOADED = "if (window.rentavikBridgeLoaded != null) window.rentavikBridgeLoaded();";
    
    private VideoCache mVideoCache;
    
    /**
     * Set by onDestroy. SafeRunnable checks it, so posted work that runs after destruction does
     * nothing.
     */
    volatile boolean mWasDestroyed;

    /**
     * Registers this view as the script object and installs default clients. Because
     * setWebViewClient is overridden, even the default client ends up wrapped in WebClient, which
     * tracks page load state.
     */
    public CopyOfRewardsView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The object is exposed to the page only from API 17 on, the level from which only
            // @JavascriptInterface methods are callable. Below that level no bridge object is
            // added.
            addJavascriptInterface(this, "rentavikBridge");
        }
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * Maps visibility to a bridge state: shown gives DEFAULT, anything else gives HIDDEN.
     */
    static RewardsBridgeState getState(final boolean loaded) {
        return loaded ? RewardsBridgeState.DEFAULT : RewardsBridgeState.HIDDEN;
    }
    
    @JavascriptInterface
    public void showNativeControls(){
        // Read once into a local so the posted task uses this instance even if the field is
        // replaced before the task runs. With no listener nothing is posted; only a warning is
        // logged.
        final INativeControlListener listener = mNativeControlListener;
        if (listener != null){
            mUiHandler.post(new SafeRunnable() {
                
                @Override
                void doRun() {
                    LOG.logDebug(TAG, "Executing 'showNativeControls'");
                    listener.show();
                }
            });
            
        } else {
            LOG.logWarning(TAG, "Can not send 'show native control' event. Native control listener is null");
        }
    }
    
    @JavascriptInterface
    public void hideNativeControls(){
        // Same pattern as showNativeControls, but calls hide on the main thread.
        final INativeControlListener listener = mNativeControlListener;
        if (listener != null){
            mUiHandler.post(new SafeRunnable() {
                
                @Override
                void doRun() {
                    LOG.logDebug(TAG, "Executing 'hideNativeControls'");
                    listener.hide();
                }
            });
            
        } else {
            LOG.logWarning(TAG, "Can not send 'hide native control' event. Native control listener is null");
        }
    }
    
    @JavascriptInterface
    public boolean canOpenUrl(final String url) {
        // Runs synchronously on the calling bridge thread and returns whether any activity
        // resolves an ACTION_VIEW intent for the URL. A null URL gives false.
        LOG.logDebug(TAG, "Executing 'canOpenUrl' {0}", url);
        return isIntentAvailable(getContext(), url);
    }
    
    @JavascriptInterface
    public void openUrlExternal(final String url) {
        // Starts the VIEW activity from the main thread. A null URL does nothing and reports
        // nothing. Any exception from parsing or launching is logged and reported to the page as
        // externalUrlCouldNotBeOpened.
        mUiHandler.post(new SafeRunnable() {
            
            @Override
            void doRun() {
                LOG.logDebug(TAG, "Executing 'openUrlExternal' {0}", url);
                if (url != null) {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(intent);
                    } catch (Exception anfe) {
                        LOG.logError(TAG, anfe.getMessage());
                        fireCommonEvent("externalUrlCouldNotBeOpened");
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void openUrlModal(final String url, final boolean showNavigationControls) {
        mUiHandler.post(new SafeRunnable() {
            
            @Override
            void doRun() {
                LOG.logDebug(TAG, "Executing 'openUrlModal' {0}", url);
                // Fails with browserCouldNotBeOpened when the URL is null, the content frame isn't
                // known yet, or a browser or player overlay is already open.
                if (url != null && mContentParent != null && mModalView == null && mVideoView == null) {
                    mModalView = new ModalBrowserView(getContext(), url, showNavigationControls);
                    // Because this view is the close listener, the browser's close button arrives
                    // in onClick.
                    mModalView.setCloseListener(CopyOfRewardsView.this);
                    mModalView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    // The children are captured before removeAllViews so
                    // restoreOriginalViewsHierarchy can re-add them in the same order when the
                    // browser closes.
                    saveOriginalViewsHierarchy();
                    mContentParent.removeAllViews();
                    mContentParent.addView(mModalView);
                    
                    fireCommonEvent("browserOpened");
                } else {
                    fireCommonEvent("browserCouldNotBeOpened");
                }
            }
        });
    }

    @JavascriptInterface
    public void closeWindow() {
        mUiHandler.post(new SafeRunnable() {
            
            
            @Override
            void doRun() {
                LOG.logDebug(TAG, "Executing 'closeWindow'");
                // Finishes the hosting activity only if the view's context is an Activity. With
                // any other context the call only logs.
                final Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
    
    @JavascriptInterface
    public void closeModalBrowser() {
        mUiHandler.post(new SafeRunnable() {
            
            @Override
            void doRun() {
                LOG.logDebug(TAG, "Executing 'closeModalBrowser'");
                // The result is reported by doCloseModalBrowser as browserClosed or
                // browserWasNotOpened.
                doCloseModalBrowser();
            }
        });
    }
    
    @JavascriptInterface
    public int duration() {
        // Called synchronously from the bridge thread. Returns -1 when no player exists, and
        // otherwise whatever the VideoView reports as its duration.
        LOG.logDebug(TAG, "Executing 'duration'");
        // Copied to a local so that a close on the main thread cannot set the field to null
        // between the check and the use.
        final RewardsVideoView vView = mVideoView;
        return vView == null ? -1 : vView.getVideoView().getDuration();
    }
    
    @JavascriptInterface
    public int currentTime() {
        LOG.logDebug(TAG, "Executing 'currentTime'");
        final RewardsVideoView vView = mVideoView;
        // Like duration, this returns -1 without a player; otherwise it returns the VideoView's
        // current position.
        return vView == null ? -1 : vView.getVideoView().getCurrentPosition();
    }
    
    @JavascriptInterface
    public void showVideoControls() {
        // The player is checked on the calling thread. If none exists, nothing is posted and the
        // page receives no event.
        final RewardsVideoView vView = mVideoView;
        if (vView != null) {
            mUiHandler.post(new SafeRunnable() {
                
                @Override
                void doRun() {
                    LOG.logDebug(TAG, "Executing 'showVideoControls'");
                    vView.getController().show();
                }
            });
        }
    }
    
    @JavascriptInterface
    public void hideVideoControls() {
        // Same check as showVideoControls; with no player the call is silently ignored.
        final RewardsVideoView vView = mVideoView;
        if (vView != null) {
            mUiHandler.post(new SafeRunnable() {
                
                @Override
                void doRun() {
                    LOG.logDebug(TAG, "Executing 'hideVideoControls'");
                    vView.getController().hide();
                }
            });
        }
    }
    
    @JavascriptInterface
    public void closePlayer() {
        mUiHandler.post(new SafeRunnable() {
            
            @Override
            void doRun() {
                LOG.logDebug(TAG, "Executing 'closePlayer'");
                // With no player open, doCloseVideoPlayer reports videoNotLoaded.
                doCloseVideoPlayer();
            }
        });
    }

    @JavascriptInterface
    public void playVideo(final String videoUrl) {
        mUiHandler.post(new SafeRunnable() {
            
            @Override
            void doRun() {
                LOG.logDebug(TAG, "Executing 'playVideo' {0}", videoUrl);
                // Mirrors openUrlModal. If the content frame is known and no overlay is open, it
                // saves the children, fills the frame with a new RewardsVideoView, starts the URL
                // and reports videoOpened. Otherwise it sends couldNotPlayVideo as a video event.
                if (mContentParent != null && mVideoView == null && mModalView == null) {
                    final Context context = getContext();
                    mVideoView = new RewardsVideoView(context);
                    mVideoView.setVideoEventsListener(CopyOfRewardsView.this);
                    mVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    saveOriginalViewsHierarchy();
                    mContentParent.removeAllViews();
                    mContentParent.addView(mVideoView);
                    mVideoView.playVideo(videoUrl);
                    
                    fireCommonEvent("videoOpened");
                } else {
                    fireVideoEvent("couldNotPlayVideo");
                }
            }
        });
    }
    
    
    
    @JavascriptInterface
    public String url() {
        LOG.logDebug(TAG, "Executing 'url'");
        final RewardsVideoView vView = mVideoView;
        // Returns the URL the current player was started with, or "none" when no player is open.
        return vView == null ? NO_VIDEO_URL : vView.getOriginalVideoUrl();
    }

    @JavascriptInterface
    public void setOrientations(int orientations) {
        LOG.logDebug(TAG, "Executing 'setOrientations' {0}", orientations);
        // Maps one flag value to an activity orientation. For example, 2 on API 9 or later gives
        // REVERSE_LANDSCAPE, and 4 below API 9 gives plain PORTRAIT. Any other value, including
        // combinations such as 3, leaves the code UNSPECIFIED.
        int orientationCode = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        switch(orientations) {
        case 1:
            orientationCode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            break;
        case 2:
            if (supportReverseLayout()) {
                orientationCode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else {
                orientationCode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            break;
        case 4:
            if (supportReverseLayout()) {
                orientationCode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else {
                orientationCode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            break;
        case 8:
            orientationCode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            break;
        default:
            LOG.logDebug(TAG, "Unsupported orientation: {0}", orientations);
            break;
        }
        
        // UNSPECIFIED doubles as the no-match marker, so a request is posted only for the four
        // known values.
        if (orientationCode != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            // Effectively-final copy so the value can be captured by the anonymous runnable.
            final int orient = orientationCode; 
            mUiHandler.post(new SafeRunnable() {
                
                @Override
                void doRun() {
                    final Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).setRequestedOrientation(orient);
                    }
                }

            });
        }
    }
    
    @JavascriptInterface
    public void setBackgroundColor(final String color) {
        // Parsed on the bridge thread. A null result from the parser only logs a warning and
        // leaves the background unchanged.
        final Integer bgColor = Utils.getColorFromHex(color);
        
        if (bgColor != null) {
            LOG.logDebug(TAG, "Setting {0} background color to Rewards view", color);
            mUiHandler.post(new SafeRunnable() {
                
                @Override
                void doRun() {
                    // Resolves to View's int overload, not this String method, and runs on the
                    // main thread.
                    setBackgroundColor(bgColor.intValue());
                }
            });
        } else {
            LOG.logWarning(TAG, "Can not parse {0} background color", color);
        }
    }

    /**
     * Adds video request to cache
     * @param url 
     */
    @JavascriptInterface
    public void precacheVideo(final String url) {
        LOG.logDebug(TAG, "Executing 'precacheVideo' {0}", url);
        // Runs on the calling bridge thread without posting. It uses the instance from
        // VideoCache.getInstance and makes this view its listener, so the download callbacks below
        // report the outcome.
        mVideoCache = VideoCache.getInstance(getContext());
        mVideoCache.setCacheListener(this);
        mVideoCache.cacheVideo(url);
    }
    
    @JavascriptInterface
    public void setCurrentTime(final int time) {
        mUiHandler.post(new VideoRunnable() {

            @Override
            void doVideoRun() {
                LOG.logDebug(TAG, "Executing 'setCurrentTime' {0}", time);
                final VideoView videoView = mVideoView.getVideoView();
                // Seeks only to a time between 0 and the duration inclusive and echoes it back as
                // timeUpdate. For example, with a duration of 30000, a request for 45000 yields
                // couldNotSetTime.
                if (time >= 0 && time <= videoView.getDuration()) {
                    videoView.seekTo(time);
                    fireVideoEvent("timeUpdate", time);
                } else {
                    fireVideoEvent("couldNotSetTime");
                }
            }
        });
    }
    
    @JavascriptInterface
    public void play() {
        mUiHandler.post(new VideoRunnable() {
            
            @Override
            void doVideoRun() {
                LOG.logDebug(TAG, "Executing 'play'");
                final VideoView videoView = mVideoView.getVideoView();
                // started is sent only when the position is 0, that is on first play or after a
                // restart. Resuming from a later position sends nothing from here.
                if (videoView.getCurrentPosition() == 0) {
                    fireVideoEvent("started");
                }
                videoView.start();
            }
        });
    }
    
    @JavascriptInterface
    public void pause() {
        mUiHandler.post(new VideoRunnable() {
            
            @Override
            void doVideoRun() {
                LOG.logDebug(TAG, "Executing 'pause'");
                final VideoView videoView = mVideoView.getVideoView();
                // This works as a toggle. A player that isn't playing is started (reported as
                // started at position 0, otherwise unpaused), and a playing one is paused with a
                // paused event.
                if (!videoView.isPlaying()) {
                    if (videoView.getCurrentPosition() == 0) {
                        fireVideoEvent("started");
                    } else {
                        fireVideoEvent("unpaused");
                    }
                    videoView.start();
                } else {
                    fireVideoEvent("paused");
                    videoView.pause();
                }
            }
        });
    }
    
    @JavascriptInterface
    public void stop() {
        mUiHandler.post(new VideoRunnable() {
            
            @Override
            void doVideoRun() {
                LOG.logDebug(TAG, "Executing 'stop'");
                // These events are sent to the page before restartVideo is asked to restart,
                // whatever restartVideo then does.
                fireVideoEvent("unpaused");
                fireVideoEvent("timeUpdate", 0);
                mVideoView.restartVideo();
                
            }
        });
    }
    
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Private statics
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    
    private static boolean supportReverseLayout() {
        // Reverse orientation constants exist from API 9 (GINGERBREAD).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
    
    /**
     * Builds the same ACTION_VIEW intent that openUrlExternal launches and checks for activities
     * that match it with the default category.
     */
    private static boolean isIntentAvailable(final Context context, String url) {
        boolean result = false;
        
        if (url != null) {
            final PackageManager packageManager = context.getPackageManager();
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            @SuppressWarnings("deprecation")
            final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            result = list.size() > 0;
        }
        
        return result;
    }
    
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Implementation
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looked up from the root view only while the field is null; after that the cached frame
        // is reused.
        if (mContentParent == null) {
            mContentParent = (FrameLayout) getRootView().findViewById(android.R.id.content);
        }
        // Attaching may be when the view first becomes shown, so the one-time loaded callback and
        // the state are retried here. Both are no-ops until the page has finished loading.
        publishBridgeLoaded();
        fireBridgeStateEvent(getState(isShown()));
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching always reports HIDDEN. fireBridgeStateEvent drops it if the state is already
        // HIDDEN or the page hasn't loaded.
        fireBridgeStateEvent(RewardsBridgeState.HIDDEN);
    }
    
    @Override
    public void setWebViewClient(final WebViewClient client) {
        // Every client, including any set later by callers, is wrapped in WebClient. Its page
        // callbacks call the wrapped client first and then update the load flags.
        super.setWebViewClient(new WebClient(client));
    }
    
    @Override
    public void loadUrl(final String url) {
        // Always posted, even when called from the main thread, so bridge-thread callers such as
        // fireEvent can use it. The load runs later and is skipped after destroy.
        mUiHandler.post(new SafeRunnable() {
            
            @Override
            public void doRun() {
                CopyOfRewardsView.super.loadUrl(url);
            }
        });
    }
    
    
    
    void executeScriptUnSafe(final String scripts) {
        // Runs script by loading a javascript: URL through the posted loadUrl. The main-thread
        // handler runs posts in order, so scripts run asynchronously but in call order.
        loadUrl("javascript:" + scripts);
    }
    
    void fireCommonEvent(final String event, final Object... args) {
        // Each argument is wrapped in single quotes before being passed to the page's common-event
        // function.
        fireEvent("rentavikRewardsBridge.fireCommonEvent('", event, true, args);
    }
    
    void fireVideoEvent(final String event, final Object... args) {
        // Same as fireCommonEvent, but calls the page's video-event function.
        fireEvent("rentavikRewardsBridge.fireVideoEvent('", event, true, args);
    }
    
    /**
     * Builds prefix, event name, arguments and ");". For example, fireVideoEvent("timeUpdate",
     * 1500) produces rentavikRewardsBridge.fireVideoEvent('timeUpdate','1500'); With escapeArgs
     * false, arguments are appended without quotes.
     */
    private void fireEvent(final String pref, final String event, final boolean escapeArgs, final Object... args) {
        if (mPageLoaded) {
            final StringBuilder script = new StringBuilder(pref);
            
            script.append(event);
            script.append("'");
            // A null or empty argument array yields only the event name, as in
            // fireCommonEvent('browserOpened');
            if (args != null && args.length > 0) {
                for (final Object arg : args) {
                    script.append(",");
                    if (escapeArgs) {
                        script.append("'");
                    }
                    script.append(arg);
                    if (escapeArgs) {
                        script.append("'");
                    }
                }
            }
            script.append(");");
            
            executeScriptUnSafe(script.toString());
        }
    }
    
    @Override
    public void loadDataWithBaseURL(
            final String baseUrl, final String data, final String mimeType, final String encoding, final String historyUrl) {
        // The page markup is wrapped by RewardsContentProvider on the calling thread; only the
        // actual load is posted.
        if (mContentProvider == null) {
            mContentProvider = new RewardsContentProvider(getContext(), this);
        }
        final String content = mContentProvider.prepareWrappedContent(data);
        mUiHandler.post(new SafeRunnable() {
            
            @Override
            void doRun() {
                CopyOfRewardsView.super.loadDataWithBaseURL(baseUrl, content, mimeType, encoding, historyUrl);
            }
        });
    }
    
    /**
     * WebView.onPause and onResume are public from API 11, hence the check for a level above
     * GINGERBREAD_MR1. VideoView.suspend exists from API 8. After pausing, the page is told it was
     * backgrounded.
     */
    @Override
    public void onPause(final Activity curerntActivity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            onPause();
            if (mModalView != null) {
                mModalView.getWebView().onPause();
            }
        }
        
        if (mVideoView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mVideoView.getVideoView().suspend();
        }
        
        fireCommonEvent("backgrounded");
        
    }
    
    /**
     * mWasDestroyed is set before the WebView is destroyed, so runnables already queued, including
     * scripts posted by fireEvent, do nothing when they run. Overlays, the cache listener, the
     * content frame and the saved children are then released.
     */
    @Override
    public void onDestroy(final Activity curerntActivity) {
        fireBridgeStateEvent(RewardsBridgeState.HIDDEN);
        
        mWasDestroyed = true;
        stopLoading();
        destroy();
        if (mContentProvider != null) {
            mContentProvider.destroy();
        }
        
        if (mVideoCache != null) {
            mVideoCache.setCacheListener(null);
            mVideoCache = null;
        }
        
        if (mModalView != null) {
            mModalView.destroy();
            mModalView = null;
        }
        if (mVideoView != null) {
            mVideoView.destroy();
            mVideoView = null;
        }
        
        mContentParent = null;
        mChildren = null;
    }
    
    /**
     * Reverses onPause using the same API-level checks, then sends foregrounded.
     */
    @Override
    public void onResume(final Activity curerntActivity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            onResume();
            if (mModalView != null) {
                mModalView.getWebView().onResume();
            }
        }
        if (mVideoView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                mVideoView.getVideoView().resume();
            }
        }
        
        fireCommonEvent("foregrounded");
    }
    
    /**
     * Back closes the modal browser first, otherwise the video player, and returns true in either
     * case. With neither open, or with no known content frame, it returns false.
     */
    @Override
    public boolean onKey(final Activity activity, final int keyCode, final KeyEvent event) {
        boolean result = false;
        
        if (KeyEvent.KEYCODE_BACK == keyCode && mContentParent != null) {
            if (mModalView != null) {
                doCloseModalBrowser();
                result = true;
            } else if (mVideoView != null) {
                doCloseVideoPlayer();
                result = true;
            }
        }
        
        return result;
    }
    
    // View.OnClickListener
    
    @Override
    public void onClick(final View view) {
        // This is a modal view close button callback
        if (mModalView == view) {
            doCloseModalBrowser();
        }
        
    }

    /**
     * Runs on the main thread. The browser is removed, unhooked and destroyed before the saved
     * children come back, then browserClosed is sent. mModalView is only ever set while
     * mContentParent is set, and onDestroy clears both together.
     */
    void doCloseModalBrowser() {
        if (mModalView != null) {
            mContentParent.removeView(mModalView);
            mModalView.setCloseListener(null);
            mModalView.destroy();
            mModalView = null;
            restoreOriginalViewsHierarchy();
    
            fireCommonEvent("browserClosed");
        } else {
            fireCommonEvent("browserWasNotOpened");
        }
    }
    
    private void restoreOriginalViewsHierarchy() {
        if (mContentParent != null && mChildren != null) {
            // Re-added in the order they were saved, which was the original child index order.
            for (final View child : mChildren) {
                mContentParent.addView(child);
            }
            // Cleared so a snapshot is restored only once.
            mChildren = null;
        }
    }
    
    /**
     * Holds references to the current children, not copies, in index order. Opening a new overlay
     * replaces any earlier snapshot.
     */
    void saveOriginalViewsHierarchy() {
        if (mContentParent != null) {
            final int childrenCount = mContentParent.getChildCount();
            mChildren = new ArrayList<View>(childrenCount);
            for (int i = 0; i < childrenCount; ++i) {
                mChildren.add(mContentParent.getChildAt(i));
            }
        }
    }
    
    /**
     * Follows the same sequence as doCloseModalBrowser. With no player open it sends
     * videoNotLoaded as a video event, not a common one.
     */
    void doCloseVideoPlayer() {
        if (mVideoView != null) {
            mContentParent.removeView(mVideoView);
            mVideoView.destroy();
            mVideoView = null;
            restoreOriginalViewsHierarchy();
    
            fireCommonEvent("videoClosed");
        } else {
            fireVideoEvent("videoNotLoaded");
        }
    }

    void publishBridgeLoaded() {
        // Calls window.rentavikBridgeLoaded at most once per page, and only when the page has
        // finished loading and the view is shown. It is retried from attach, visibility changes
        // and page finish, so whichever of these happens last triggers it.
        if (mPageLoaded && !mPublishedBridgeLoaded && isShown()) {
            executeScriptUnSafe(BRIDGE_LOADED);
            mPublishedBridgeLoaded = true;
        }
    }

    void fireBridgeStateEvent(final RewardsBridgeState newState) {
        // Sends stateChanged only for real transitions after the page has loaded. Before the load
        // mState isn't updated, so it stays LOADING and the first state after the load is always
        // sent.
        if (mPageLoaded && mState != newState) {
            mState = newState;
            // For example, HIDDEN produces fireCommonEvent('stateChanged',{bridgeState:
            // "hidden"}); with the object literal left unquoted because escapeArgs is false.
            final String arguments = "{bridgeState: \"" + mState.name().toLowerCase() + "\"}";
            fireEvent("rentavikRewardsBridge.fireCommonEvent('", "stateChanged", false, arguments);
        }
    }


    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Overriding
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    
    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each visibility change retries the one-time loaded callback and reports DEFAULT or
        // HIDDEN based on the new visibility value.
        publishBridgeLoaded();
        fireBridgeStateEvent(getState(visibility == VISIBLE));
    }
    
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Nested types
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    
    //
    // Inner classes
    //
    
    private class WebClient extends WebViewClientWrapper {
    
        WebClient(final WebViewClient origClient) {
            super(origClient);
        }
        
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // A new load leaves the page unable to receive events, so both flags are cleared and
            // fireEvent drops events until onPageFinished.
            super.onPageStarted(view, url, favicon);
            mPageLoaded = false;
            mPublishedBridgeLoaded = false;
        }
        
        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // Marks the page as ready, then sends the loaded callback and current state that were
            // skipped during the load.
            mPageLoaded = true;
            publishBridgeLoaded();
            fireBridgeStateEvent(getState(CopyOfRewardsView.this.isShown()));
        }
    }
    
    /**
     * Base for all main-thread work posted by this view. run is final, so every subclass goes
     * through the mWasDestroyed check before doRun.
     */
    private abstract class SafeRunnable implements Runnable {
        
        @Override
        public final void run() {
            if (!mWasDestroyed) {
                doRun();
            }
        }
        
        /**
         * Sub-classes have to override this method to provide desired functionality
         */
        abstract void doRun();
    }
    
    /**
     * Adds a second gate for player commands. With no player, or one that isn't prepared, the page
     * gets videoNotLoaded and the command is skipped, so doVideoRun can use mVideoView without
     * null checks.
     */
    private abstract class VideoRunnable extends SafeRunnable {
        @Override
        final void doRun() {
            if (mVideoView == null || !mVideoView.isPrepared()) {
                fireVideoEvent("videoNotLoaded");
            } else {
                doVideoRun();
            }
        }
        
        abstract void doVideoRun();
    }
    
    /**
     * Receives the page's show and hide requests; both calls are delivered on the main thread.
     */
    static interface INativeControlListener {
        
        void show();
        
        void hide();
        
    }

    
    /**
     * Occurs when started downloading of video
     * @param url
     */
    @Override
    public void downloadStarted(final String url) {
        LOG.logDebug(TAG, "Started caching of {0}...", url);
    }


    /**
     * Occurs when video successfully downloaded
     * @param url
     */
    @Override
    public void downloadFinished(final String url) {
        // Not posted itself: fireVideoEvent only reads mPageLoaded and posts the script, so it
        // works on whatever thread the cache calls back on.
        LOG.logDebug(TAG, "Finished caching of {0}.", url);
        fireVideoEvent("precached");
    }


    /**
     * Occurs when downloading of video is failed
     * @param url
     */
    @Override
    public void downloadFailed(final String url) {
        LOG.logDebug(TAG, "Failed to cache {0}.", url);
        // The failure is reported as a video event without the URL.
        fireVideoEvent("precachedFailed");
    }

    
    //
    // Events of interfaces implementation
    //

    @Override
    public void resourceLoaded(final String id, final String content) {
        // Only logged; nothing is forwarded to the page.
        LOG.logDebug(TAG, "Loaded resource: id - {0},\ncontent: {1}", id, content);
    }

    @Override
    public void timeUpdate(final int newTime) {
        // The player's callbacks are forwarded one-to-one as video events of the same name.
        fireVideoEvent("timeUpdate", newTime);
    }

    @Override
    public void error() {
        // A playback error is reported as couldNotPlayVideo, the same event playVideo sends when
        // it refuses to open a player.
        fireVideoEvent("couldNotPlayVideo");
    }

    @Override
    public void started() {
        fireVideoEvent("started");
    }

    @Override
    public void ended() {
        fireVideoEvent("ended");
    }

    @Override
    public void paused() {
        fireVideoEvent("paused");
    }

    @Override
    public void unpaused() {
        fireVideoEvent("unpaused");
    }

    @Override
    @JavascriptInterface
    public void closeActivity() {
        // IJsBridge alias that takes the same posted finish path as closeWindow.
        closeWindow();
    }
    
    @Override
    @JavascriptInterface
    public void openExternalURL(final String url) {
        // IJsBridge alias for openUrlExternal, with the same null handling and failure event.
        openUrlExternal(url);
    }

    @Override
    @JavascriptInterface
    public void getSdkVersion() {
        // Answers through a callback rather than a return value, and skips the call if the page
        // doesn't define the function. Unlike fireEvent, it doesn't wait for mPageLoaded.
        executeScriptUnSafe("if (window.rentavikSdkVersion != null) window.rentavikSdkVersion('" + Constants.SDK_VERSION + "')");
    }

    /**
     * Bridge calls read the field once each, so a replacement takes effect from the next call.
     */
    void setNativeControlListener(final INativeControlListener nativeControlListener) {
        mNativeControlListener = nativeControlListener;
    }
}
