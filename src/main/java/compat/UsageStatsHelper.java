package compat;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;

import java.util.List;

public final class UsageStatsHelper {
    public static List<UsageStats> queryUsageStats(UsageStatsManager manager, long beginTime, long endTime) {
        return manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
    }
}
