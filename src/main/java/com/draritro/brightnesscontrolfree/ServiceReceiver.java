/*
 * Forwards a broadcast to BrightnessCheckService, copying its action and any extras into the
 * service intent.
 */
package com.draritro.brightnesscontrolfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class ServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent i = new Intent(context, BrightnessCheckService.class);
        i.setAction(intent.getAction());
        Bundle extras = intent.getExtras();
        // getExtras returns null when the broadcast carried none, so extras are copied only if
        // present.
        if (null != extras)
            i.putExtras(extras);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later a background app must use startForegroundService, and
            // BrightnessCheckService.onCreate calls startForeground on those versions to satisfy
            // it.
            ContextCompat.startForegroundService(context, i);
            return;

        }
        else
            context.startService(i);
    }
}
