/*
 * Runs the Initializer components listed in the application's manifest meta-data, using one
 * process-wide instance. initialize reads the meta-data and calls discoverComponents. That method
 * keeps each key whose value matches the androidx_startup string, provided the key names an
 * Initializer class. It then calls initializeComponent on each one. initializeComponent builds
 * dependencies depth-first, caches each result in mInitialized so every class is created once, and
 * uses the shared initializing set to detect cycles. Failures come out as StartupException.
 */
package app.startup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Trace;

import com.unity3d.ads.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import androidx.core.os.TraceCompat;
import androidx.startup.Initializer;

/**
 * Use to initialize {@link Initializer} components at app startup.
 *
 * @see Initializer
 */
public final class AppInitializer
{

    public static final Object lock = new Object();
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance without
     * taking the lock on every call.
     */
    public static volatile AppInitializer sInstance = null;

    public final Context mContext;
    public final HashSet<Class<?>> mDiscovered;
    public final HashMap<Class<?>, Object> mInitialized;

    public AppInitializer(Context context)
    {
        // Keeps only the application context, which the singleton can hold for the life of the
        // process.
        mContext = context.getApplicationContext();
        mDiscovered = new HashSet<>();
        mInitialized = new HashMap<>();
    }

    /**
     * Gets the singleton instance of {@link AppInitializer}.
     *
     * @param context The context.
     * @return The singleton instance of {@link AppInitializer}.
     */
    public static AppInitializer getInstance(Context context)
    {
        if (sInstance == null)
        {
            synchronized (lock)
            {
                if (sInstance == null)
                {
                    // Later calls return this same instance whatever context they pass.
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Discovers and initializes the components named in the application's manifest meta-data.
     */
    public static void initialize(Context context)
    {
        try
        {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            getInstance(context).discoverComponents(info.metaData);
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            throw new StartupException(ex);
        }
    }

    public final void discoverComponents(Bundle metadata)
    {
        String startupValue = mContext.getString(R.string.androidx_startup);
        if (metadata != null)
        {
			try
			{
				HashSet<Class<?>> discovered = mDiscovered;
				for (String key : metadata.keySet())
				{
					// getString returns the null default for missing or non-string values, so
					// those keys never match.
					if (startupValue.equals(metadata.getString(key, null)))
					{
						// A listed name with no class throws ClassNotFoundException, which becomes
						// a StartupException below.
						Class<?> clazz = Class.forName(key);
						if (Initializer.class.isAssignableFrom(clazz))
						{
							discovered.add(clazz);
						}
					}
				}

				if (discovered.size() > 0)
				{
					// One set is shared across all roots; classes already in mInitialized are
					// returned from the cache instead of being rebuilt.
					HashSet<Class<?>> initializing = new HashSet<>();
					for (Class<?> component : discovered)
					{
						initializeComponent(component, initializing);
					}
				}
			}
			catch (ClassNotFoundException ex)
			{
				throw new StartupException(ex);
			}
        }
    }

    public final Object initializeComponent(Class<?> component, HashSet<Class<?>> initializing)
    {
        try {if (TraceCompat.isEnabled()) {Trace.beginSection(component.getSimpleName());}
            // Example: A depends on B and B depends on A. Starting A puts A in the set, then B,
            // and B's request for A finds A still present and throws. Each enclosing catch wraps
            // that in a StartupException.
            if (initializing.contains(component))
            {
                String message = String.format(
                        "Cannot initialize %s. Cycle detected.", component.getName()
                );
                throw new IllegalStateException(message);
            }

            Object result;
            if (!mInitialized.containsKey(component))
            {
                initializing.add(component);
                try
                {
                    @SuppressWarnings("unchecked")
                    Class<? extends Initializer<?>> clazz =
                            (Class<? extends Initializer<?>>) component;
                    // Each Initializer needs a public no-argument constructor; a reflection
                    // failure is wrapped below.
                    Initializer<?> initializer = clazz.getDeclaredConstructor().newInstance();

                    List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();

                    if (!dependencies.isEmpty())
                    {
                        for (Class<? extends Initializer<?>> dependency : dependencies)
                        {
                            if (!mInitialized.containsKey(dependency))
                            {
                                initializeComponent(dependency, initializing);
                            }
                        }
                    }

                    result = initializer.create(mContext);
                    // The class leaves the set only after create succeeds, so a failure partway
                    // leaves nothing cached.
                    initializing.remove(component);
                    mInitialized.put(component, result);
                }
                catch (Throwable throwable)
                {
                    throw new StartupException(throwable);
                }
            }
            else
            {
                result = mInitialized.get(component);
            }
            return result;
        } finally {Trace.endSection();}
    }
}
