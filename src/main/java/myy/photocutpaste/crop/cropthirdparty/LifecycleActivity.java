/*
 * Base activity that forwards its start, stop and destroy events to a list of registered
 * callbacks, so helper objects can follow the activity's lifecycle without subclassing it.
 * Listeners add and remove themselves through the package-visible list directly, and
 * EmptyLifecycleCallback gives no-op defaults so a listener overrides only the events it needs.
 */
package myy.photocutpaste.crop.cropthirdparty;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

// Allow other class to know about the lifecycle of an activity
public class LifecycleActivity extends Activity {
    /**
     * Registration order is call order, and nothing here blocks duplicates, so callers check
     * contains before adding.
     */
    final ArrayList<LifecycleCallback> callbacks = new ArrayList<LifecycleCallback>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Object callback : callbacks) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A copy, since onDestroy2 may remove its callback from the list.
        for (LifecycleCallback callback : new ArrayList<LifecycleCallback>(callbacks)) {
            callback.onDestroy2();
        }
    }

    @Override
    protected void onStart() {
        // The superclass runs first, then every callback gets onStart2 in list order.
        super.onStart();
        for (LifecycleCallback callback : callbacks) {
            callback.onStart2();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleCallback callback : callbacks) {
            callback.onStop2();
        }
    }

    public static class EmptyLifecycleCallback implements LifecycleCallback {
        @Override
        public void onDestroy2() {}

        @Override
        public void onStart2() {}

        @Override
        public void onStop2() {}
    }

    public interface LifecycleCallback {
        public void onDestroy2();

        public void onStart2();

        public void onStop2();

    }
}
