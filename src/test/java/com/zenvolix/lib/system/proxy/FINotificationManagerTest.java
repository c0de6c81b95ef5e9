package com.zenvolix.lib.system.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.INotificationManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ParceledListSlice;

import com.zenvolix.TestApps;
import com.zenvolix.lib.FCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** A virtual app's channels and notifications, through FINotificationManager's hooks, posted on the host. */
@RunWith(RobolectricTestRunner.class)
public class FINotificationManagerTest {
    private final SystemService system = new SystemService(INotificationManager.class);
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager host = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void channelAndNotificationPerSpace() throws Exception {
        VirtualApp first = new VirtualApp(0, system.service);
        post(first);
        // The app reads back its channel under its own id and name, although the host posted it on
        // a channel of its own.
        NotificationChannel channel = (NotificationChannel) first.call("getNotificationChannel", TestApps.SAMPLE, 0, TestApps.SAMPLE, "news");
        assertEquals("News", channel.getName());
        assertEquals("news", channel.getId());
        Notification posted = shadowOf(host).getAllNotifications().get(0);
        assertEquals("News", host.getNotificationChannel(posted.getChannelId()).getName());

        VirtualApp second = new VirtualApp(FCore.get().createUser().getId(), system.service);
        post(second);
        List<Notification> both = shadowOf(host).getAllNotifications();
        assertEquals(2, both.size());
        // Each space gets its own host channel, even for the same channel id.
        assertNotEquals(both.get(0).getChannelId(), both.get(1).getChannelId());

        // The cancel comes from space 0, so the second space's notification must survive.
        first.call("cancelNotificationWithTag", TestApps.SAMPLE, TestApps.SAMPLE, null, 1, 0);
        assertEquals(1, shadowOf(host).size());
        assertNotEquals(posted.getChannelId(), shadowOf(host).getAllNotifications().get(0).getChannelId());
    }

    /** Two notifications with one id and different tags stand side by side; a cancel takes only its tag's. */
    @Test
    public void tagsKeepNotificationsApart() throws Exception {
        VirtualApp app = new VirtualApp(0, system.service);
        post(app);
        Notification tagged = new Notification.Builder(context, "news").setContentTitle("Tagged").build();
        // Same id 1 as the notification from post, but tagged "b".
        app.call("enqueueNotificationWithTag", TestApps.SAMPLE, TestApps.SAMPLE, "b", 1, tagged, 0);
        assertEquals(2, shadowOf(host).size());

        // A null tag cancels only the untagged notification with that id.
        app.call("cancelNotificationWithTag", TestApps.SAMPLE, TestApps.SAMPLE, null, 1, 0);
        assertEquals(1, shadowOf(host).size());
        assertEquals("Tagged", shadowOf(host).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** The app creates its channel "news" and posts notification 1 on it. */
    private void post(VirtualApp app) throws Exception {
        NotificationChannel channel = new NotificationChannel("news", "News", NotificationManager.IMPORTANCE_DEFAULT);
        app.call("createNotificationChannels", TestApps.SAMPLE, new ParceledListSlice<>(Collections.singletonList(channel)));
        Notification notification = new Notification.Builder(context, "news").setContentTitle("Hello").build();
        // The space's user id goes last, so each space posts under its own user.
        app.call("enqueueNotificationWithTag", TestApps.SAMPLE, TestApps.SAMPLE, null, 1, notification, app.space.userId);
    }
}
