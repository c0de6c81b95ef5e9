package unnamed;

import java.util.Locale;

import kotlin.jvm.functions.Function2;

/** The search filter of the host app list: the label or the package contains the text, in any case. */
public final class AppFilterPredicate implements Function2<LocalAppItem, CharSequence, Boolean> {
    public static final AppFilterPredicate instance = new AppFilterPredicate();

    @Override
    public Boolean invoke(LocalAppItem item, CharSequence text) {
        String query = text.toString().toLowerCase(Locale.ROOT);
        return item.getLabel().toLowerCase(Locale.ROOT).contains(query)
                || item.getPackageName().toLowerCase(Locale.ROOT).contains(query);
    }
}
