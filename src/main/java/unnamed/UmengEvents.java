package unnamed;

import java.util.HashMap;
import java.util.Map;

import space.dualmeta32.R;

/** The Umeng analytics event names: menu item id -> event. */
public final class UmengEvents {
    public static final UmengEvents INSTANCE = new UmengEvents();
    /**
     * The keys are menu resource ids. A menu item not listed here has no event, and get returns
     * null for it. Each event name repeats its item's id name.
     */
    public static final Map<Integer, String> menuEvents = new HashMap<>();

    static {
        menuEvents.put(R.id.main_setting, "main_setting");
        menuEvents.put(R.id.main_exit_app, "main_exit_app");
        menuEvents.put(R.id.main_index, "main_index");
        menuEvents.put(R.id.main_telegram, "main_telegram");
        menuEvents.put(R.id.main_check_update, "main_check_update");
        menuEvents.put(R.id.main_xposed, "main_xposed");
        menuEvents.put(R.id.main_fake_device, "main_fake_device");
        menuEvents.put(R.id.main_user, "main_user");
        menuEvents.put(R.id.main_name, "main_name");
        menuEvents.put(R.id.main_upload_logcat, "main_upload_logcat");
        menuEvents.put(R.id.main_release_memory, "main_release_memory");
        menuEvents.put(R.id.main_import_data, "main_import_data");
    }
}
