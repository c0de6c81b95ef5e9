package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;

import com.zenvolix.app.ui.box.BoxAppFragment;

/** Shows the list's progress bar while the apps load. */
public final class LoadingStateObserver implements Observer<Boolean> {
    public final BoxAppFragment fragment;

    public LoadingStateObserver(BoxAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean loading) {
        fragment.getBinding().loading.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
    }
}
