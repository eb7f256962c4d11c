/*
 * Load handler for interstitial ads: it passes 2 to the AdLoadHandler constructor and returns one
 * InterstitialCallback, bound to this handler, from getCallback.
 */
package ads.loader;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import handler.AdLoadHandler;

public final class InterstitialLoader extends AdLoadHandler
{

	public final InterstitialCallback callback = new InterstitialCallback(this);

	public InterstitialLoader()
	{
		super(2);
		new InterstitialListener();
	}

	@Override
	public final InterstitialAdLoadCallback getCallback()
	{
		return callback;
	}
}
