/*
 * Opening screen that, on create, asks for external-storage write permission through PermissionX,
 * sorting the request into normal and special permission sets before handing both to a
 * PermissionBuilder with rationale and result callbacks that hold this activity.
 * launchMainActivity starts a background IO task, logs a "launch_app" analytics event, opens
 * MainActivity and finishes; a new intent delivered to this screen goes straight there.
 */
package com.zenvolix.app.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.zenvolix.app.ui.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import com.permissionx.guolindev.dialog.PermissionMapKt;
import com.permissionx.guolindev.request.PermissionBuilder;

import kotlin.collections.ArraysKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import unnamed.AppContextHolder;
import unnamed.AppRepository;
import unnamed.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LaunchBlock;
import unnamed.RationaleCallback;
import unnamed.RequestResultCallback;

public final class WelcomeActivity extends BaseActivity {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    public final void launchMainActivity() {
        AppRepository repository = AppRepository.INSTANCE;
        // GlobalScope ties the coroutine to no lifecycle, so it keeps running after finish below.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LaunchBlock(null));
        Intrinsics.checkNotNullParameter("launch_app", "event");
        Context context = AppContextHolder.context;
        // AppContextHolder.context must be set first; otherwise an uninitialized-property
        // exception is thrown and neither the event nor MainActivity is reached.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        MobclickAgent.onEvent(context, "launch_app");
        Objects.requireNonNull(MainActivity.companion);
        Intrinsics.checkNotNullParameter(this, "activity");
        startActivity(new Intent(this, MainActivity.class));
        // Finishing drops the welcome screen from the back stack, so back from MainActivity
        // doesn't return here.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intrinsics.checkNotNullParameter(this, "activity");
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        // Copies the one-element array into a list for the split below.
        List permissionList = ArraysKt.asList(Arrays.copyOf(permissions, 1));
        Intrinsics.checkNotNullParameter(permissionList, "permissions");
        LinkedHashSet<String> normalPermissions = new LinkedHashSet<>();
        LinkedHashSet<String> specialPermissions = new LinkedHashSet<>();
        int sdkInt = Build.VERSION.SDK_INT;
        Intrinsics.checkNotNull(this);
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        // Each permission goes to the special set if PermissionX lists it as special, else to the
        // normal set; the LinkedHashSets drop duplicates and keep request order.
        for (String permission : (List<String>) permissionList) {
            if (PermissionMapKt.getAllSpecialPermissions().contains(permission)) {
                specialPermissions.add(permission);
                continue;
            }
            normalPermissions.add(permission);
        }
        // On API 29, and on API 30 with an older target, background location is requested as a normal permission
        if (specialPermissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")
                && (sdkInt == 29 || sdkInt == 30 && targetSdkVersion < 30)) {
            specialPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
            normalPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        }
        // Results arrive in RequestResultCallback, built with this activity, after the rationale
        // callback is attached.
        PermissionBuilder requester = new PermissionBuilder(this, null, normalPermissions, specialPermissions);
        requester.explainReasonCallback = new RationaleCallback(this);
        requester.request(new RequestResultCallback(this));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching this screen skips the permission request and opens MainActivity
        // directly.
        launchMainActivity();
    }
}
