/*
 * Abstract base for ad loaders that turn stored query info and the configuration's ad string into
 * an AdRequest and then hand it to a subclass. loadAd first checks for query info and, if it is
 * missing, reports through errorHandler and stops. Otherwise it wraps both values in an AdInfo,
 * registers the caller's callback on loader and calls doLoad. The constructor does not set loader,
 * so it must be assigned before loadAd runs.
 */
package ads.loader;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;

import ads.AdConfiguration;
import ads.AdLoadCallback;
import ads.AdLoadable;

import handler.AdLoadHandler;

public abstract class BaseAdLoader<T> implements AdLoadable
{

    public final Context context;
    public final AdConfiguration configuration;
    /**
     * Not final and not set in the constructor; loadAd calls setLoadCallback on it, so it needs a
     * value first.
     */
    public AdLoadHandler loader;
    public final com.unity3d.scar.adapter.common.c errorHandler;
    public final QueryInfo queryInfo;

    public BaseAdLoader(Context context, AdConfiguration
            configuration, QueryInfo queryInfo, com.unity3d.scar.adapter.common.c errorHandler)
    {
        this.context = context;
        this.configuration = configuration;
        this.queryInfo = queryInfo;
        this.errorHandler = errorHandler;
    }

    public final void loadAd(AdLoadCallback callback)
    {
        AdConfiguration config = this.configuration;
        if (this.queryInfo == null)
        {
            // Without query info no AdInfo can be built, so an error made from the configuration
            // goes to errorHandler and the method returns before any request or callback
            // registration.
            com.unity3d.scar.adapter.common.a_2 error = com.unity3d.scar.adapter.common.a_2.b(config);
            this.errorHandler.handleError(error);
            return;
        }

        AdInfo info = new AdInfo(queryInfo, config.getAdString());
        AdRequest request = new AdRequest.Builder().setAdInfo(info).build();

        // The callback is set on the handler before doLoad starts the request.
        loader.setLoadCallback(callback);

        doLoad(request);
    }

    /**
     * loadAd is final, so every subclass load runs after the query-info check and callback
     * registration; subclasses only start the load with the finished request.
     */
    public abstract void doLoad(AdRequest request);
}
