package unnamed;

import androidx.lifecycle.Observer;

import com.zenvolix.app.ui.box.BoxAppFragment;

/** Tells the user how an action on an app ended. */
public final class OperationResultObserver implements Observer<String> {
    public final BoxAppFragment fragment;

    public OperationResultObserver(BoxAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String message) {
        Toaster.show(fragment.requireContext(), message);
    }
}
