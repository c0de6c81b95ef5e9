/*
 * wrapIfNeeded hands back the context it is given in every case, and the protected constructor
 * makes a wrapper with no base context.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.appcompat.widget.VectorEnabledTintResources;

public class CompatContextWrapper extends ContextWrapper {
	public static final Object LOCK  = new Object();

	protected CompatContextWrapper() {
		super(null);
	}

	/**
	 * A null context throws NullPointerException at getResources, since both instanceof tests are
	 * false for null.
	 */
	public static Context wrapIfNeeded(final Context context) {
		if (!(context instanceof CompatContextWrapper) && !(context.getResources() instanceof VectorEnabledTintResources)) {
			context.getResources();
			int id = VectorEnabledTintResources.MAX_SDK_WHERE_REQUIRED;
		}
		return context;
	}
}
