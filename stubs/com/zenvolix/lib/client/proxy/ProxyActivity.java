// Stand-in for the guest runtime's proxy activities (see the class comment below).
package com.zenvolix.lib.client.proxy;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;

import unnamed.AmsHolder;
import unnamed.LogUtil;

/**
 * Stand-in for the host proxy activities that FManifest names (ProxyActivity$StandardP[user]_[slot]). On a device
 * the proxy activity would load the cloned app's code and run its activity inside; here it reads the target
 * component and space that the virtual activity manager put in its extras and ends there.
 */
public class ProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentName target = getIntent().getParcelableExtra(AmsHolder.EXTRA_TARGET, ComponentName.class);
        int userId = getIntent().getIntExtra(AmsHolder.EXTRA_USER_ID, 0);
        LogUtil.d("ProxyActivity", "no guest runtime here: " + target + " of space " + userId + " ends here");
        finish();
    }

    public static class StandardP0_0 extends ProxyActivity {
    }

    public static class StandardP1_0 extends ProxyActivity {
    }
}
