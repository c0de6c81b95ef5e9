// Stand-in for the swipe-back library's per-activity helper (see SwipeBackLib).
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Proxy;

public final class SwipeBackHelper {
    public final SwipeBackConfig config = new SwipeBackConfig();
    public final Activity activity;
    public boolean parallax;
    public float parallaxOffset;
    private boolean tracking;
    private float startX;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
        config.edgeSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
    }

    public void setParallax(boolean parallax, float offset) {
        this.parallax = parallax;
        this.parallaxOffset = offset;
    }

    /** Watches the window's touches for the edge swipe. */
    public void apply() {
        Window window = activity.getWindow();
        Window.Callback callback = window.getCallback();
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class[]{Window.Callback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("dispatchTouchEvent")) {
                        onTouch((MotionEvent) args[0]);
                    }
                    try {
                        return method.invoke(callback, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
    }

    private void onTouch(MotionEvent event) {
        View content = activity.findViewById(android.R.id.content);
        float dx = event.getRawX() - startX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX();
                tracking = config.enabled && startX < config.edgeSize;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) content.setTranslationX(Math.max(0, dx));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    content.setTranslationX(0);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && dx > content.getWidth() / 3f) {
                        activity.finish();
                    }
                }
                break;
        }
    }
}
