package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** The base of the app's screens: toolbar, swipe-back and the current space. */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen sets up swipe-back at creation. A subclass overrides setupSwipeBack to tune
        // it or turn it off.
        setupSwipeBack();
    }

    /** Lets the user close the screen by swiping from its left edge; screens tune or turn it off. */
    public void setupSwipeBack() {
        SwipeBackLib.Holder.instance.attach(this, false).apply();
    }

    /** Hook run once the toolbar is set up: screens put their own navigation click here. */
    public void setupNavigation() {
    }

    /** Hook run once the content and the toolbar are set up. */
    public void initView() {
    }

    public final Toolbar getToolbar() {
        return findViewById(space.dualmeta32.R.id.toolbar);
    }

    public final void setupToolbar(int title, boolean showBack) {
        Toolbar toolbar = getToolbar();
        setSupportActionBar(toolbar);
        // The action bar can't be null here, because setSupportActionBar was just called.
        getSupportActionBar().setTitle(title);
        if (showBack) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        // The hooks run last, so a screen's own navigation click replaces the back click set
        // above.
        setupNavigation();
        initView();
    }

    public final void setToolbarTitle(int title) {
        getToolbar().setTitle(title);
    }

    /** setupToolbar with Kotlin-style defaults: bit 1 of mask = title (app name), bit 2 = showBack (false). */
    public static void setupToolbarDefault(BaseActivity activity, Integer title, boolean showBack, int mask, Object marker) {
        // Mask 3 gives app_name and no back arrow, whatever title and showBack hold. With bit 1
        // clear, title is unboxed and must not be null.
        activity.setupToolbar((mask & 1) != 0 ? space.dualmeta32.R.string.app_name : title, (mask & 2) == 0 && showBack);
    }

    /** The space this screen works on: the int extra key (default "userID"), 0 when absent. */
    public static int getUserIdDefault(BaseActivity activity, String key, int mask, Object marker) {
        // Mask 1 reads "userID" whatever key is.
        return activity.getIntent().getIntExtra((mask & 1) != 0 ? "userID" : key, 0);
    }
}
