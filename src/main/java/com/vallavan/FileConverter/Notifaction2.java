/*
 * Application subclass that installs MultiDex when the base context attaches. At startup it
 * registers the low-importance notification channel whose id is kept in ID_CHANNEL. The channel is
 * created only on Android O and later, and a NoClassDefFoundError during setup is logged instead
 * of stopping startup.
 */
package com.vallavan.FileConverter;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;

public class Notifaction2 extends Application {
    /**
     * Public and static so notifications built elsewhere can name the same channel.
     */
    public static String ID_CHANNEL="FILES_CHANNEL";

    @Override
    public void onCreate() {
        super.onCreate();
        setIdChannel();

    }

    private void  setIdChannel() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Calling createNotificationChannel again with an existing id only updates its
                // name and description, so running this on every start is harmless.
                NotificationChannel notificationChannel = new NotificationChannel(ID_CHANNEL, "FILES_CHANNEL", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("import start");
                notificationChannel.shouldShowLights();
                notificationChannel.setShowBadge(true);
                notificationChannel.setLightColor(getApplicationContext().getResources().getColor(R.color.color_primry2));
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }catch (NoClassDefFoundError e){
            Log.e("TAG", "setIdChannel: god" );
        }

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
// Installed right after the base context attaches, so the secondary dex files are loaded before
// onCreate runs.
MultiDex.install(this);
    }
}
