package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public class CompatContextWrapper extends ContextWrapper {
	public static final Object LOCK  = new Object();

	protected CompatContextWrapper() {
		super(null);
	}

	public static Context wrapIfNeeded(final Context context) {
		if (!(context instanceof CompatContextWrapper) && !(context.getResources() instanceof WrappedResources)) {
			context.getResources();
			int id = ResourceIds.ID;
		}
		return context;
	}
}
