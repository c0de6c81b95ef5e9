package scratchspaces;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.zenvolix.app.ui.login.LoginActivity;
import com.zenvolix.app.ui.setting.PreferenceActivity;
import com.zenvolix.app.ui.tab.UserSelectActivity;
import com.zenvolix.app.ui.main.ShortcutActivity;
import com.zenvolix.app.ui.web.WebActivity;
import com.zenvolix.lib.FCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppRepository;
import unnamed.BackendServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SpacesScratchTest {
    void waitFor(java.util.function.BooleanSupplier c) throws Exception {
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) { Thread.sleep(20); ShadowLooper.idleMainLooper(); }
    }

    @Test
    public void login() throws Exception {
        BackendServer server = new BackendServer();
        String base = server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("server_url", base).commit();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(space.dualmeta32.R.id.login).performClick();
        System.out.println("toast1: " + ShadowToast.getTextOfLatestToast());
        ((EditText) a.getLoginFragment().requireView().findViewById(space.dualmeta32.R.id.account)).setText("bob");
        ((EditText) a.getLoginFragment().requireView().findViewById(space.dualmeta32.R.id.password)).setText("pw");
        a.getLoginFragment().requireView().findViewById(space.dualmeta32.R.id.login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Wrong"));
        System.out.println("toast2: " + ShadowToast.getTextOfLatestToast());
        a.getLoginFragment().requireView().findViewById(space.dualmeta32.R.id.to_register).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.showingRegister);
        System.out.println("title: " + a.getToolbar().getTitle());
        android.view.View r = a.getRegisterFragment().requireView();
        ((EditText) r.findViewById(space.dualmeta32.R.id.account)).setText("bob");
        ((EditText) r.findViewById(space.dualmeta32.R.id.password)).setText("pw");
        r.findViewById(space.dualmeta32.R.id.register).performClick();
        waitFor(() -> !a.showingRegister);
        System.out.println("toast3: " + ShadowToast.getTextOfLatestToast() + " accounts " + server.accounts);
        a.getLoginFragment().requireView().findViewById(space.dualmeta32.R.id.login).performClick();
        waitFor(a::isFinishing);
        System.out.println("toast4: " + ShadowToast.getTextOfLatestToast() + " account=" + AppRepository.INSTANCE.getAccount().getValue());
        server.stop();
        a.getLoginFragment().requireView().findViewById(space.dualmeta32.R.id.login).performClick();
        waitFor(() -> "Cannot reach the server".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("toast5: " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void users() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserSelectActivity.class).putExtra("userID", 0);
        UserSelectActivity a = Robolectric.buildActivity(UserSelectActivity.class, i).setup().get();
        ListView l = a.findViewById(space.dualmeta32.R.id.userList);
        System.out.println("users: " + l.getAdapter().getCount() + " " + FCore.Companion.get().getUsers());
        a.findViewById(space.dualmeta32.R.id.addUser).performClick();
        System.out.println("result " + Shadows.shadowOf(a).getResultCode() + " " + Shadows.shadowOf(a).getResultIntent().getIntExtra("userID", -1) + " " + FCore.Companion.get().getUsers());
    }

    @Test
    public void prefs() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PreferenceActivity.class).putExtra("Intent_Type", 1).putExtra("userID", (Integer) 2);
        PreferenceActivity a = Robolectric.buildActivity(PreferenceActivity.class, i).setup().get();
        System.out.println("device prefs: " + a.getSharedPreferences("device_profile_2", 0).getAll());
        i = new Intent(RuntimeEnvironment.getApplication(), PreferenceActivity.class).putExtra("Intent_Type", 0);
        a = Robolectric.buildActivity(PreferenceActivity.class, i).setup().get();
        System.out.println("app prefs: " + PreferenceManager.getDefaultSharedPreferences(a).getAll() + " fg=" + FCore.Companion.get().isAutoForeground());
    }

    @Test
    public void web() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("IntentUrl", "about:blank");
        WebActivity a = Robolectric.buildActivity(WebActivity.class, i).setup().get();
        a.chromeClient.onReceivedTitle(a.getBinding().webView, "Hello");
        System.out.println("web title: " + a.getSupportActionBar().getTitle());
        final android.net.Uri[][] got = {null};
        a.chromeClient.onShowFileChooser(a.getBinding().webView, v -> got[0] = v, new android.webkit.WebChromeClient.FileChooserParams() {
            public int getMode() { return 0; } public String[] getAcceptTypes() { return new String[0]; } public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; } public String getFilenameHint() { return null; } public Intent createIntent() { return null; }});
        Intent started = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        System.out.println("chooser: " + started);
        Shadows.shadowOf(a).receiveResult(started, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://x/1")));
        System.out.println("got " + java.util.Arrays.toString(got[0]));
    }

    @Test
    public void shortcut() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShortcutActivity.class).putExtra("pkg", "no.such").putExtra("userId", 0);
        ShortcutActivity a = Robolectric.buildActivity(ShortcutActivity.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("shortcut toast: " + ShadowToast.getTextOfLatestToast() + " finishing=" + a.isFinishing());
    }
}
