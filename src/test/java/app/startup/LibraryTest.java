/*
 * Robolectric tests for three parts of startup: AppInitializer reading initializer class names
 * from metadata bundles, the mapping between Priority and numbers, and an interstitial
 * BaseAdLoader. Each test starts from TestSupport.reset and an empty created list, and the
 * initializer tests read from that list the order in which create ran. The ad tests swap the real
 * request for a capturing doLoad and route both callback events and loader errors into one list,
 * so a test can tell a forwarded failure from a loader error.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;

import com.draritro.brightnesscontrolfree.TestSupport;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsStartup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ads.AdConfiguration;
import ads.AdLoadCallback;
import ads.loader.BaseAdLoader;
import ads.loader.InterstitialLoader;
import app.priority.PriorityMapping;
import transport.Priority;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Static because the initializers reach discoverComponents only by class name and cannot reach
     * a test instance.
     */
    static final List<String> created = new ArrayList<>();

    public static class First implements Initializer<String> {
        public String create(Context context) { created.add("First"); return "first"; }
        public List<Class<? extends Initializer<?>>> dependencies() { return Collections.emptyList(); }
    }

    public static class Second implements Initializer<String> {
        public String create(Context context) { created.add("Second"); return "second"; }
        /**
         * Depends on First, so First must be created before Second even when it is listed after
         * it.
         */
        public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(First.class); }
    }

    public static class Loop implements Initializer<String> {
        public String create(Context context) { return "loop"; }
        /**
         * Lists itself as its own dependency, the smallest possible cycle.
         */
        public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(Loop.class); }
    }

    AppInitializer initializer;

    @Before
    public void setUp() {
        TestSupport.reset();
        created.clear();
        initializer = AppInitializer.getInstance(TestSupport.app());
    }

    static Bundle metadata(String... pairs) {
        Bundle bundle = new Bundle();
        // Reads the arguments as key, value pairs: metadata("a", "x", "b", "y") holds a=x and b=y,
        // and an odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2)
            bundle.putString(pairs[i], pairs[i + 1]);
        return bundle;
    }

    @Test
    public void appStartCreatesTheAdSdkComponentOnce() throws Exception {
        TestSupport.startMain();
        // The first start must have stored the context that UnityAdsStartup returned, which is the
        // application.
        Object sdkContext = AppInitializer.sInstance.mInitialized.get(UnityAdsStartup.class);
        assertSame(TestSupport.app(), sdkContext);
        // Clearing the field and starting again shows whether create ran a second time; the field
        // must stay null.
        UnityAds.applicationContext = null;
        TestSupport.startMain();
        assertNull(UnityAds.applicationContext);
    }

    @Test
    public void dependenciesComeFirstAndEachOnce() {
        // The second call finds Second already created, so created holds each name once, with
        // First ahead of Second.
        initializer.discoverComponents(metadata(Second.class.getName(), "androidx.startup", First.class.getName(), "androidx.startup"));
        initializer.discoverComponents(metadata(Second.class.getName(), "androidx.startup"));
        assertEquals(Arrays.asList("First", "Second"), created);
    }

    @Test
    public void cyclesAndMissingClassesThrow() {
        // A self-dependency and a class name that cannot be loaded must both fail with
        // StartupException.
        assertThrows(StartupException.class, () -> initializer.discoverComponents(metadata(Loop.class.getName(), "androidx.startup")));
        assertThrows(StartupException.class, () -> initializer.discoverComponents(metadata("com.example.Missing", "androidx.startup")));
    }

    @Test
    public void otherValuesAndClassesAreSkipped() {
        // A value other than androidx.startup, and a class that is not an Initializer, are both
        // skipped without being recorded.
        initializer.discoverComponents(metadata(First.class.getName(), "other", String.class.getName(), "androidx.startup"));
        assertTrue(created.isEmpty());
        assertTrue(initializer.mDiscovered.isEmpty());
    }

    @Test
    public void priorityMapsBothWaysAndRejectsOthers() {
        assertEquals(0, PriorityMapping.toValue(Priority.DEFAULT));
        assertEquals(2, PriorityMapping.toValue(Priority.HIGHEST));
        assertEquals(Priority.VERY_LOW, PriorityMapping.fromValue(1));
        assertThrows(IllegalArgumentException.class, () -> PriorityMapping.fromValue(7));
        assertThrows(IllegalArgumentException.class, () -> PriorityMapping.fromValue(-1));
        // Numbers out of range throw IllegalArgumentException, but a null priority throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> PriorityMapping.toValue(null));
    }

    static class Recorder implements AdLoadCallback {
        final List<String> events = new ArrayList<>();
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailedToLoad(String error) { events.add("failed " + error); }
    }

    /**
     * doLoad only records the request, and the loader's error handler writes the error message
     * into the same list that the Recorder uses.
     */
    BaseAdLoader<Object> loader(QueryInfo queryInfo, List<String> events, List<AdRequest> requests) {
        AdConfiguration config = new AdConfiguration("Android_Interstitial", "ad-string");
        BaseAdLoader<Object> loader = new BaseAdLoader<Object>(TestSupport.app(), config, queryInfo,
                error -> events.add(error.message)) {
            @Override
            public void doLoad(AdRequest request) {
                requests.add(request);
            }
        };
        // A real InterstitialLoader, so the tests can inspect the callback that loadAd attaches.
        loader.loader = new InterstitialLoader();
        return loader;
    }

    @Test
    public void loaderBuildsTheRequestAndReportsThroughItsCallback() {
        QueryInfo queryInfo = new QueryInfo("query");
        Recorder callback = new Recorder();
        List<AdRequest> requests = new ArrayList<>();
        BaseAdLoader<Object> loader = loader(queryInfo, callback.events, requests);
        loader.loadAd(callback);

        // The request must carry the very same QueryInfo object and the configuration's ad string.
        assertSame(queryInfo, requests.get(0).adInfo.queryInfo);
        assertEquals("ad-string", requests.get(0).adInfo.adString);
        InterstitialLoader handler = (InterstitialLoader) loader.loader;
        assertSame(callback, handler.loadCallback);
        // Firing the callbacks on the handler must reach the Recorder in order.
        handler.getCallback().onAdLoaded();
        handler.getCallback().onAdFailedToLoad("no fill");
        assertEquals(Arrays.asList("loaded", "failed no fill"), callback.events);
    }

    @Test
    public void loaderWithoutQueryInfoReportsOnlyTheError() {
        Recorder callback = new Recorder();
        List<AdRequest> requests = new ArrayList<>();
        BaseAdLoader<Object> loader = loader(null, callback.events, requests);
        loader.loadAd(callback);

        // Without query info, no request is made and no callback is attached; the only event is
        // the loader's error, without the "failed" prefix that onAdFailedToLoad would add.
        assertTrue(requests.isEmpty());
        assertNull(((InterstitialLoader) loader.loader).loadCallback);
        assertEquals(Collections.singletonList("Missing query info for ad Android_Interstitial"), callback.events);
    }
}
