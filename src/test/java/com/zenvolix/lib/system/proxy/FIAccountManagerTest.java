package com.zenvolix.lib.system.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountManager;
import android.accounts.IAccountManagerResponse;
import android.os.Bundle;
import android.os.Parcel;

import com.zenvolix.TestApps;
import com.zenvolix.lib.FCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import unnamed.AccountCache;
import unnamed.BoxEnvironment;

/** A virtual app's accounts, through FIAccountManager's hooks. */
@RunWith(RobolectricTestRunner.class)
public class FIAccountManagerTest {
    private final SystemService system = new SystemService(IAccountManager.class);
    private static final String TYPE = "com.example.sample.account";
    private final Account account = new Account("ann", TYPE);

    @Test
    public void accountsOfASpace() throws Exception {
        VirtualApp app = new VirtualApp(0, system.service);
        Bundle extras = new Bundle();
        extras.putString("server", "example.com");
        assertEquals(true, app.call("addAccountExplicitly", account, "secret", extras, TestApps.SAMPLE));
        // A second add of the same account fails and keeps the first password, as the next line
        // checks.
        assertEquals(false, app.call("addAccountExplicitly", account, "other", null, TestApps.SAMPLE));
        assertEquals("secret", app.call("getPassword", account));
        Account other = new Account("cy", "com.example.sample.other");
        app.call("addAccountExplicitly", other, null, null, TestApps.SAMPLE);
        // A null type lists the accounts of every type.
        List<Account> all = Arrays.asList((Account[]) app.call("getAccountsAsUser", null, 0, TestApps.SAMPLE));
        assertTrue(all.contains(account) && all.contains(other));
        assertEquals("example.com", app.call("getUserData", account, "server"));
        app.call("setAuthToken", account, "full", "token-1");
        assertEquals("token-1", app.call("peekAuthToken", account, "full"));
        // The package that added the account sees it without any visibility being set.
        assertEquals(AccountManager.VISIBILITY_VISIBLE, app.call("getAccountVisibility", account, TestApps.SAMPLE));
        app.call("setAccountVisibility", account, "com.example.other", AccountManager.VISIBILITY_NOT_VISIBLE);
        assertEquals(AccountManager.VISIBILITY_NOT_VISIBLE, app.call("getAccountVisibility", account, "com.example.other"));

        // A new space starts with no accounts, and the first space keeps its own.
        VirtualApp second = new VirtualApp(FCore.get().createUser().getId(), system.service);
        assertArrayEquals(new Account[0], (Account[]) second.call("getAccountsAsUser", TYPE, 0, TestApps.SAMPLE));
        assertNull(second.call("getPassword", account));
        assertArrayEquals(new Account[]{account}, (Account[]) app.call("getAccountsAsUser", TYPE, 0, TestApps.SAMPLE));

        // Removing the account also drops its password.
        assertEquals(true, app.call("removeAccountExplicitly", account));
        assertArrayEquals(new Account[0], (Account[]) app.call("getAccountsAsUser", TYPE, 0, TestApps.SAMPLE));
        assertNull(app.call("getPassword", account));
    }

    /** Sessions: a stored token answers getAuthToken; a type no app in the space authenticates fails as on a device. */
    @Test
    public void sessions() throws Exception {
        Account account = new Account("bob", "com.example.sample.other");
        VirtualApp app = new VirtualApp(0, system.service);
        app.call("addAccountExplicitly", account, "secret", null, TestApps.SAMPLE);
        app.call("setAuthToken", account, "full", "token-1");
        Response response = new Response();
        Bundle options = new Bundle();
        options.putString(AccountManager.KEY_ANDROID_PACKAGE_NAME, TestApps.SAMPLE);
        // A token already stored answers without any authenticator.
        app.call("getAuthToken", response, account, "full", false, true, options);
        assertEquals("token-1", response.result.getString(AccountManager.KEY_AUTHTOKEN));

        // No token is stored for "read" and nothing in the space authenticates the type, so this
        // ends in an error.
        app.call("getAuthToken", response, account, "read", false, true, options);
        assertEquals(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, response.error);
        // Response keeps its last error, so it is reset before addAccount is checked.
        response.error = 0;
        app.call("addAccount", response, account.type, null, null, true, null);
        assertEquals(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, response.error);
    }

    /** An accounts file the service can't read (an account record without its account) is kept aside, not overwritten. */
    @Test
    public void unreadableAccountsFileKept() throws Exception {
        Parcel parcel = Parcel.obtain();
        for (int value : new int[]{1, 1, 0, 1, 1}) parcel.writeInt(value); // one space (user 0) with one account record
        parcel.writeString(null); // whose account is missing
        byte[] damaged = parcel.marshall();
        File file = BoxEnvironment.INSTANCE.getAccountsFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), damaged);

        // Opening the service reads the damaged file, and adding an account writes the file again.
        // The old bytes must then be found in ".bad".
        restart().insertAccount(new Account("dan", "com.example.sample.other"), null, null, null, 0);
        assertArrayEquals(damaged, Files.readAllBytes(new File(file.getPath() + ".bad").toPath()));
    }

    /** A new account service reading the saved accounts, as after a restart of the app. */
    private static AccountCache restart() throws Exception {
        // getDeclaredConstructor with setAccessible reaches the constructor even when it is not
        // public.
        Constructor<AccountCache> constructor = AccountCache.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /**
     * Holds the last result and error code. Nothing clears them between calls.
     */
    static class Response extends IAccountManagerResponse.Stub {
        Bundle result;
        int error;

        @Override
        public void onResult(Bundle value) {
            result = value;
        }

        @Override
        public void onError(int code, String message) {
            error = code;
        }
    }
}
