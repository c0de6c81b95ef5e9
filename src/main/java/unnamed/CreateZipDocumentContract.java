/*
 * Activity-result contract that asks the system document picker to create a zip file and reports
 * where to save it. createIntent suggests a title built from the app label and the current time.
 * parseResult turns the reply into a SaveZipBean with the chosen Uri, a user id and a package, the
 * last two read from the owning fragment's activity. That activity must be a BaseActivity.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CreateZipDocumentContract extends ActivityResultContract {
	/** The app info screen that asks: its intent names the app and space, and a recreated screen keeps it. */
	private final Fragment owner;

	public CreateZipDocumentContract(Fragment owner) {
		this.owner = owner;
	}

	@Override
	public Intent createIntent(Context context, Object input) {
		AppInfoData app = (AppInfoData) input;
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(app, "input");
		String prefix = app.label;
		Date date = new Date();
		Intrinsics.checkNotNullParameter(date, "<this>");
		// hh is the 12-hour clock, so a save at 14:05:09 is titled with 02:05:09, and morning and
		// afternoon saves can look alike.
		String formatted = new SimpleDateFormat("yyyy-MM-dd-hh:mm:ss", Locale.getDefault()).format(date);
		Intrinsics.checkNotNullExpressionValue(formatted, "simpleFormatter.format(this)");
		String title = prefix + "-" + formatted + ".zip";

		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT)
				.setType("*/*")
				.putExtra(Intent.EXTRA_TITLE, title);
		Intrinsics.checkNotNullExpressionValue(intent, "Intent(Intent.ACTION_CRE\u2026ntent.EXTRA_TITLE, title)");
		return intent;
	}

	@Override
	public Object parseResult(int resultCode, Intent intent) {
		IntentInspector.inspect(intent);
		// Any code other than RESULT_OK, including a cancel, drops the intent, so the bean is
		// still returned but with a null uri that callers must check.
		if (resultCode != Activity.RESULT_OK) {
			intent = null;
		}

		Uri uri;
		if (intent != null) {
			uri = intent.getData();
		}
		else uri = null;

		BaseActivity screen = (BaseActivity) owner.requireActivity();
		return new SaveZipBean(uri, BaseActivity.getUserIdDefault(screen, null, 1, null),
				String.valueOf(screen.getIntent().getStringExtra("IntentPkg")));
	}

	/**
	 * Value holder; equals and hashCode cover all three fields, and only uri may be null.
	 */
	public static final class SaveZipBean {
		public final Uri   uri;
		public final int    userID;
		public final String pkg;

		public SaveZipBean(Uri uri, int userID, String pkg) {
			Intrinsics.checkNotNullParameter(pkg, "pkg");
			this.uri = uri;
			this.userID = userID;
			this.pkg = pkg;
		}
		
		@Override
		public boolean equals(Object other) {
			if (this == other) {
				return true;
			} else if (!(other instanceof SaveZipBean)) {
				return false;
			} else {
				SaveZipBean bean = (SaveZipBean)other;
				if (!Intrinsics.areEqual(this.uri, bean.uri)) {
					return false;
				} else if (this.userID != bean.userID) {
					return false;
				} else if (!Intrinsics.areEqual(this.pkg, bean.pkg)) {
					return false;
				} else {
					return true;
				}
			}
		}
		
		@Override
		public int hashCode() {
			int uriHash;
			Uri uri = this.uri;
			if (uri == null) {
				uriHash = 0;
			} else {
				uriHash = uri.hashCode();
			}

			// For example, with a null uri and userID 10 the hash is (0*31+10)*31 +
			// pkg.hashCode(), that is 310 plus the package hash.
			return (uriHash * 31 + this.userID) * 31 + this.pkg.hashCode();
		}
		
		@Override
		public String toString() {
			return new StringBuilder("SaveZipBean(uri=").append(this.uri).append(", userID=").append(this.userID).append(", pkg=").append(this.pkg).append(')').toString();
		}
	}
}
