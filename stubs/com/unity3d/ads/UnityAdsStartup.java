// Stand-in for the Unity Ads SDK: its app-startup component, named in the manifest's meta-data.
package com.unity3d.ads;

import android.content.Context;

import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

public final class UnityAdsStartup implements Initializer<Context> {
    @Override
    public Context create(Context context) {
        UnityAds.applicationContext = context.getApplicationContext();
        return UnityAds.applicationContext;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
