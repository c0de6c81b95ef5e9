package unnamed;

import androidx.fragment.app.Fragment;

/** The base of the app's fragments: inflates its layout, reaches its host screen. */
public class BaseFragment extends Fragment {
    public BaseFragment(int layout) {
        super(layout);
    }

    public final BaseActivity getHostActivity() {
        // Throws when the fragment is not attached, or when the host is not a BaseActivity.
        return (BaseActivity) requireActivity();
    }
}
