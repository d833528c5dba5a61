/*
 * Checks startup and the options menu. It checks the notification channel, that the splash leads
 * to MainActivity with two pages holding Fragment_one and Fragment_two, and that both media
 * permissions are requested. The menu test follows the complaints item to a mail chooser and the
 * rating item to its toast when no activity can take the intent.
 */
package com.vallavan.FileConverter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void splashLeadsToMainActivityWithBothTabsAndAsksForTheMedia() throws Exception {
        NotificationManager notificationManager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is checked before any activity is built.
        assertNotNull(notificationManager.getNotificationChannel(Notifaction2.ID_CHANNEL));

        MainActivity main = StartApp.launch(Robolectric.buildActivity(Home_splash.class).setup().get());
        // The pager creates the second fragment only when its page is shown. So the test moves to
        // page 1 and waits for two fragments.
        MainActivity.viewPager2.setCurrentItem(1, false);
        TestSupport.waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 2);
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        assertEquals(2, MainActivity.viewPager2.getAdapter().getItemCount());
        assertTrue(pages.get(0) instanceof Fragment_one);
        assertTrue(pages.get(1) instanceof Fragment_two);
        // StartApp.launch grants no permissions, unlike TestSupport.main, so MainActivity requests
        // both media permissions itself.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void theMenuRatesInTheStoreAndSendsComplaintsByMail() throws Exception {
        MainActivity main = TestSupport.main(null);
        shadowOf(main).clickMenuItem(R.id.Send_complaints);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser wraps a mail intent of type message/rfc822.
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // checkActivities(true) makes starting an activity that nothing resolves throw, as on a
        // device. That sends the rating item to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.reta);
        assertTrue(ShadowToast.showedToast("You may not own a play store"));
    }
}
