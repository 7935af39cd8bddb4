/*
 * Brings MVSLActivity through a full Robolectric setup, prints its lifecycle stage, the view tree
 * under the content frame and every registered service with its class, then shuts it down. The
 * services are read by reflection from the jniManager of the view held in ZActivity.view.
 */
package com.zaldelix.mvsl;

import android.view.View;
import android.view.ViewGroup;

import com.zaldelix.zframework.ZJNIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.TreeSet;

/**
 * The start: brings MVSLActivity up under Robolectric, the host, and prints what the screen holds
 * and the services registered for the game. Run by name (see the README), not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // setup drives create, start, postCreate, resume and visible, so the views are attached
        // before printing.
        ActivityController<MVSLActivity> controller = Robolectric.buildActivity(MVSLActivity.class).setup();
        MVSLActivity activity = controller.get();
        System.out.println("MVSLActivity: " + androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        Field field = com.zaldelix.zframework.ZView.class.getDeclaredField("jniManager");
        field.setAccessible(true);
        Field view = com.zaldelix.zframework.ZActivity.class.getDeclaredField("view");
        view.setAccessible(true);
        // view is protected in ZActivity and this class is in another package, hence reflection
        // for both fields.
        ZJNIManager services = (ZJNIManager) field.get(view.get(activity));
        System.out.println("Services registered in ZJNIManager:");
        // A TreeSet sorts the keys, so the listing keeps one order between runs.
        for (String key : new TreeSet<String>(services.keySet()))
            System.out.println("  " + key + " -> " + services.get(key).getClass().getName());
        // Tears the activity down so its pause, stop and destroy callbacks run as on a device.
        controller.pause().stop().destroy();
    }

    private static void print(View v, String indent) {
        // Depth-first, two spaces deeper per level; views not VISIBLE are marked hidden.
        System.out.println(indent + v.getClass().getName() + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
