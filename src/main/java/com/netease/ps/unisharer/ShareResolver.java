/*
 * Collects the share targets for one ShareContent. Registered internal providers come first, each
 * resolved with a null ResolveInfo. Mobile QQ targets are kept only if the installed QQ is at
 * least 4.6.0. Unless showOnlyInternal is set, system ACTION_SEND activities are then added,
 * except those a resolving internal provider covers or a ShareIntentProvider blacklists. The full
 * list is then sorted by the topped-sharers array, then by the last access time in Storage, then
 * by name.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShareResolver {

    protected Context mContext;
    protected ArrayList<ShareProvider> mInternalProviders;
    private boolean showOnlyInternal;

    public ShareResolver(Context context) {
        mContext = context;
    }

    /**
     * The list is created on first registration. Until then it stays null, which getShareTargets
     * checks for.
     */
    public void addInternalSharer(ShareProvider sharer) {
        if (mInternalProviders == null) {
            mInternalProviders = new ArrayList<ShareProvider>();
        }
        mInternalProviders.add(sharer);
    }

    public ArrayList<ShareTarget> getShareTargets(ShareContent content) {
        final ArrayList<ShareTarget> targets = new ArrayList<ShareTarget>();

        final ArrayList<ShareProvider> internalProviders = new ArrayList<ShareProvider>();

        if (mInternalProviders != null) {
            for (ShareProvider provider : mInternalProviders) {
                // Internal providers get no ResolveInfo. Returning null drops the provider from
                // both the targets and the covers check.
                final ShareTarget target = provider.resolve(content, null);
                if (target != null) {
                    // A provider whose QQ target is filtered out by version is still added here,
                    // so its covers can still hide system activities.
                    internalProviders.add(provider);
                    // Internal targets are given weight 1.0. Intent targets keep the default 0.
                    target.weight = 1.0f;
                    if (isMobileQQTarget(target)) {
                        if (isQQVersionSupported(mContext)) {
                            targets.add(target);
                        }
                    } else {
                        targets.add(target);
                    }
                }
            }
        }

        if (!showOnlyInternal) {
            // This is the fake intent: it has only the type and text extras, with no file written.
            final Intent intent = ShareIntentProvider.genShareIntent(mContext, content, true);
            final List<ResolveInfo> resolveInfos = mContext.getPackageManager().queryIntentActivities(intent, 0);
            int numSharers = resolveInfos.size();
            for (int i = 0; i < numSharers; i++) {
                final ResolveInfo resolveInfo = resolveInfos.get(i);
                boolean providerCovers = false;
                for (ShareProvider provider : internalProviders) {
                    if (provider.covers(resolveInfo)) {
                        providerCovers = true;
                        break;
                    }
                }
                if (providerCovers){
                    continue;
                }
                // Two fresh providers are built, so the added target is a separate object from the
                // one null-checked. Both apply the same blacklist.
                if (new ShareIntentProvider(mContext).resolve(content, resolveInfo) != null) {
                    targets.add(new ShareIntentProvider(mContext).resolve(content, resolveInfo));
                }

            }

            final List<String> toppedSharers = Arrays.asList(
                    mContext.getResources().getStringArray(R.array.ntes_ps_unisharer__topped_sharers));

            final HashMap<String, Long> accessTimes = new HashMap<String, Long>();
            final Storage storage = Storage.getInst(mContext);
            for (ShareTarget target : targets) {
                final String targetId = target.getIdentifier();
                final Long accessTime = storage.getAccessTime(targetId);
                // Targets with no recorded time are left out. getAccessTime in the comparator
                // treats them as 0.
                if (accessTime != 0) {
                    accessTimes.put(targetId, accessTime);
                }
            }

            // Order: topped targets first, in array order. Then untopped targets, most recently
            // used first, with ties broken by name ignoring case. In the mixed case, the negated
            // offset compare puts the topped one first: lhs 0 and rhs -1 give -(1) = -1.
            Collections.sort(targets, new Comparator<ShareTarget>() {
                @Override
                public int compare(ShareTarget lhs, ShareTarget rhs) {
                    final String lhsId = lhs.getIdentifier();
                    final String rhsId = rhs.getIdentifier();

                    final int lhsOffset = toppedSharers.indexOf(lhsId);
                    final int rhsOffset = toppedSharers.indexOf(rhsId);

                    int result;

                    if (lhsOffset >= 0 && rhsOffset >= 0) {
                        result = compareLong(lhsOffset, rhsOffset);
                    } else if (lhsOffset < 0 && rhsOffset < 0) {
                        result = -compareLong(getAccessTime(lhsId), getAccessTime(rhsId));
                        if (result == 0) {
                            result = lhs.getName().compareToIgnoreCase(rhs.getName());
                        }
                    } else {
                        result = -compareLong(lhsOffset, rhsOffset);
                    }
                    return result;
                }

                private long getAccessTime(String targetId) {
                    final Long accessTime = accessTimes.get(targetId);
                    return accessTime == null ? 0 : accessTime;
                }

                private int compareLong(long lhs, long rhs) {
                    return lhs > rhs ? 1 : lhs < rhs ? -1 : 0;
                }
            });
        }

        return targets;
    }

    private boolean isMobileQQTarget(ShareTarget target) {
        return target.getIdentifier().startsWith("com.tencent.mobileqq");
    }

    /**
     * False when QQ is not installed or is older than 4.6.0.
     */
    private boolean isQQVersionSupported(Context context) {
        boolean ok = false;
        try {
            PackageInfo qqInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq",
                    PackageManager.GET_META_DATA);
            if (qqInfo != null && compareVersions(qqInfo.versionName, "4.6.0") >= 0) {
                ok = true;
            }
        } catch (PackageManager.NameNotFoundException e) {}
        return ok;
    }

    /**
     * Compares dot-separated parts numerically. "4.10" vs "4.6.0": 4=4, then 10>6, so 1. "4.6" vs
     * "4.6.0": ver2 has parts left, so -1. If any compared part is not an integer, it falls back
     * to plain String comparison.
     */
    private int compareVersions(String ver1, String ver2) {
        if (ver1 == null && ver2 == null) {
            return 0;
        }
        if (ver1 != null && ver2 == null) {
            return 1;
        }
        if (ver1 == null && ver2 != null) {
            return -1;
        }
        String[] ver1Parts = ver1.split("\\.");
        String[] ver2Parts = ver2.split("\\.");
        int i = 0;
        try {
            while (i < ver1Parts.length && i < ver2Parts.length) {
                int part1 = Integer.parseInt(ver1Parts[i]);
                int part2 = Integer.parseInt(ver2Parts[i]);
                if (part1 < part2) {
                    return -1;
                }
                if (part1 > part2) {
                    return 1;
                }
                ++i;
            }
            if (ver1Parts.length > i) {
                return 1;
            }
            if (ver2Parts.length > i) {
                return -1;
            }
        } catch (NumberFormatException e) {
            return ver1.compareTo(ver2);
        }
        return 0;
    }

    public boolean isShowOnlyInternal() {
        return showOnlyInternal;
    }

    public void setShowOnlyInternal(boolean showOnlyInternal) {
        this.showOnlyInternal = showOnlyInternal;
    }
}
