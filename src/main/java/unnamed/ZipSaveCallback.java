package unnamed;

import java.util.Objects;

public final class ZipSaveCallback extends LambdaBase implements Function1 {
    public final AppInfoFragment host;

    public ZipSaveCallback(AppInfoFragment host) {
        super(1);
        this.host = host;
    }

    @Override
    public Object invoke(Object value) {
        AppInfoData appInfo = (AppInfoData) value;
        KotlinIntrinsics.checkNotNullParameter(appInfo, "it");
        AppInfoFragment host = this.host;
        AppInfoFragment.AppInfoFragmentCompanion companion = AppInfoFragment.Companion;
        BoxAppViewModel target = host.getViewModel();
        Objects.requireNonNull(target);
        KotlinIntrinsics.checkNotNullParameter(appInfo, "bean");
        target.dispatch(new ZipSaveAction(target, appInfo, null));
        this.host.getHostActivity().setResult(120);
        this.host.getHostActivity().finish();
        return Unit.INSTANCE;
    }
}
