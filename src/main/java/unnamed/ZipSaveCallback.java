/*
 * Callback run with the chosen app. It dispatches a ZipSaveAction carrying the host fragment's
 * BoxAppViewModel and the app, then sets result code 120 on the host activity and finishes it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import com.zenvolix.app.ui.info.AppInfoPreferenceFragment;

import java.util.Objects;

import kotlin.Unit;

public final class ZipSaveCallback extends Lambda implements Function1 {
    public final AppInfoPreferenceFragment host;

    public ZipSaveCallback(AppInfoPreferenceFragment host) {
        super(1);
        this.host = host;
    }

    @Override
    public Object invoke(Object value) {
        AppInfoData appInfo = (AppInfoData) value;
        Intrinsics.checkNotNullParameter(appInfo, "it");
        AppInfoPreferenceFragment host = this.host;
        BoxAppViewModel target = host.getViewModel();
        Objects.requireNonNull(target);
        Intrinsics.checkNotNullParameter(appInfo, "bean");
        // The dispatch happens before finish, while the view model is still reachable through the
        // host fragment.
        target.dispatch(new ZipSaveAction(target, appInfo, null));
        // Set before finish, since a result set after finishing is not delivered to the caller.
        this.host.getHostActivity().setResult(120);
        this.host.getHostActivity().finish();
        return Unit.INSTANCE;
    }
}
