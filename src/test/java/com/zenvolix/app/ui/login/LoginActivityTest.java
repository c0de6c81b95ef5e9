package com.zenvolix.app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.zenvolix.TestApps;
import com.zenvolix.app.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import space.dualmeta32.R;
import unnamed.BackendServer;

/** Sign in and register, opened from the main screen's drawer header, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test gets its own server, and stopServer stops it afterwards.
     */
    private final BackendServer server = new BackendServer();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registerThenSignIn() throws Exception {
        // The app takes the server address from "server_url". commit writes it synchronously,
        // before MainActivity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", server.start()).commit();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View header = main.getBinding().navigationView.getHeaderView(0);
        // The drawer header opens the login screen.
        header.performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // An empty password is refused with the account_empty message.
        submit(login.getLoginFragment(), R.id.login, "alice", "", R.string.account_empty);

        login.getLoginFragment().requireView().findViewById(R.id.to_register).performClick();
        // The page switch is a fragment transaction on the main looper. Idling applies it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.showingRegister);
        assertEquals(app.getString(R.string.register), login.getToolbar().getTitle().toString());
        submit(login.getRegisterFragment(), R.id.register, "alice", "secret", R.string.register_success);
        assertEquals("secret", server.accounts.get("alice"));
        // A successful registration returns to the login page and hides the register fragment.
        assertFalse(login.showingRegister);
        assertTrue(login.getRegisterFragment().isHidden());
        assertEquals(app.getString(R.string.login), login.getToolbar().getTitle().toString());

        submit(login.getLoginFragment(), R.id.login, "alice", "wrong", R.string.login_fail);
        submit(login.getLoginFragment(), R.id.login, "alice", "secret", R.string.login_success);
        assertTrue(login.isFinishing());
        // After sign-in, the header of the still-open main screen shows the account.
        assertEquals("alice", ((TextView) header.findViewById(R.id.headerAccount)).getText().toString());
    }

    @Test
    public void recreatedOnTheRegisterPageGoesBackToTheOneLoginPage() throws Exception {
        server.start();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().getLoginFragment().requireView().findViewById(R.id.to_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivity login = controller.recreate().get();
        // After recreation there must be exactly two fragments: the restored pages, not added
        // again.
        assertEquals(2, login.getSupportFragmentManager().getFragments().size());
        login.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the register page returns to login instead of finishing.
        assertFalse(login.isFinishing());
        assertTrue(login.getRegisterFragment().isHidden());
        assertFalse(login.getLoginFragment().isHidden());
    }

    private void submit(Fragment page, int button, String account, String password, int message) {
        // Reset, so the wait below sees only this submission's toast and not one from an earlier
        // step.
        ShadowToast.reset();
        ((EditText) page.requireView().findViewById(R.id.account)).setText(account);
        ((EditText) page.requireView().findViewById(R.id.password)).setText(password);
        page.requireView().findViewById(button).performClick();
        TestApps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
