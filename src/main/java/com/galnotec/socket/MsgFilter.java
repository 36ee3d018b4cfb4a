/*
 * Decides whether a pushed socket message applies to the current user and app by checking a JSON
 * "limit" object against six range rules. Each rule is a "min-max" string compared with a live
 * value: sub-channel and channel ids from app info, level, balance and noble level from the user
 * singleton, and the app version name. A blank rule, or one where neither bound parses to a
 * non-negative value, passes. matchesLimit joins all rules with AND.
 */
package com.galnotec.socket;

import android.text.TextUtils;

import com.cq.library.json.JsonUtils;
import com.cq.library.utils.StringExKt;
import com.cq2.lib.privacy.Xiu8AppInfo;
import com.cq2.user.lib.FUser;

import java.util.Arrays;

import org.json.JSONObject;

public class MsgFilter {

    /**
     * Checks pid, sid, level, balance, noble and version in that order. Once one fails, the &&
     * short-circuit skips the later checks and their lookups.
     */
    public static boolean matchesLimit(JSONObject root) {
        JSONObject limit = JsonUtils.getJSONObject(root, "limit");
        String climit = JsonUtils.getString(limit, "climit");
        String bllimit = JsonUtils.getString(limit, "bllimit");
        String gllimit = JsonUtils.getString(limit, "gllimit");
        String verlimit = JsonUtils.getString(limit, "verlimit");
        String pidlimit = JsonUtils.getString(limit, "pidlimit");
        String sidlimit = JsonUtils.getString(limit, "sidlimit");
        boolean matches = true;
        matches = matches && matchesPidLimit(pidlimit);
        matches = matches && matchesSidLimit(sidlimit);
        matches = matches && matchesLevelLimit(climit);
        matches = matches && matchesBalanceLimit(bllimit);
        matches = matches && matchesNobleLimit(gllimit);
        matches = matches && matchesVersionLimit(verlimit);
        return matches;
    }

    public static boolean matchesBalanceLimit(String limit) {
        if (StringExKt.isNullOrBlank(limit)) {
            return true;
        }
        // Bounds come from a "min-max" string, with -1 marking a bound that is absent or does not
        // parse. For "100-500", a balance of 300 passes and 600 fails. "100" alone leaves max at
        // -1, so only balance >= 100 is required.
        String[] parts = limit.split("-");
        int count = parts.length;
        int min = -1, max = -1;
        if (count > 0) {
            min = StringExKt.toIntOrDefault(parts[0], -1);
        }
        if (count > 1) {
            max = StringExKt.toIntOrDefault(parts[1], -1);
        }
        if (min < 0 && max < 0) {
            return true;
        }
        int balance = FUser.INSTANCE.getBalance();
        // When only max is set, min stays -1, and balance >= -1 holds for any non-negative
        // balance.
        boolean matches = balance >= min;
        if (max >= 0) {
            matches = matches && balance <= max;
        }
        return matches;
    }

    /**
     * Same range rule as matchesBalanceLimit, applied to the user's level.
     */
    public static boolean matchesLevelLimit(String limit) {
        if (StringExKt.isNullOrBlank(limit)) {
            return true;
        }
        String[] parts = limit.split("-");
        int count = parts.length;
        int min = -1, max = -1;
        if (count > 0) {
            min = StringExKt.toIntOrDefault(parts[0], -1);
        }
        if (count > 1) {
            max = StringExKt.toIntOrDefault(parts[1], -1);
        }
        if (min < 0 && max < 0) {
            return true;
        }
        int level = FUser.INSTANCE.getLevel();
        boolean matches = level >= min;
        if (max >= 0) {
            matches = matches && level <= max;
        }
        return matches;
    }

    /**
     * Same range rule, applied to the user's noble level.
     */
    public static boolean matchesNobleLimit(String limit) {
        if (StringExKt.isNullOrBlank(limit)) {
            return true;
        }
        String[] parts = limit.split("-");
        int count = parts.length;
        int min = -1, max = -1;
        if (count > 0) {
            min = StringExKt.toIntOrDefault(parts[0], -1);
        }
        if (count > 1) {
            max = StringExKt.toIntOrDefault(parts[1], -1);
        }
        if (min < 0 && max < 0) {
            return true;
        }
        int nobleLevel = FUser.INSTANCE.getNobleLevel();
        boolean matches = nobleLevel >= min;
        if (max >= 0) {
            matches = matches && nobleLevel <= max;
        }
        return matches;
    }

    /**
     * Same range rule. The value compared is the sub-channel id parsed as an int, or 1 when it
     * does not parse.
     */
    public static boolean matchesPidLimit(String pidLimit) {
        if (StringExKt.isNullOrBlank(pidLimit)) {
            return true;
        }
        String[] parts = pidLimit.split("-");
        int count = parts.length;
        int min = -1, max = -1;
        if (count > 0) {
            min = StringExKt.toIntOrDefault(parts[0], -1);
        }
        if (count > 1) {
            max = StringExKt.toIntOrDefault(parts[1], -1);
        }
        if (min < 0 && max < 0) {
            return true;
        }
        int pid = StringExKt.toIntOrDefault(Xiu8AppInfo.getSubChannelId(), 1);
        boolean matches = pid >= min;
        if (max >= 0) {
            matches = matches && pid <= max;
        }
        return matches;
    }

    /**
     * Same range rule against the channel id parsed as an int, or 3200 when it does not parse.
     */
    public static boolean matchesSidLimit(String sidLimit) {
        if (StringExKt.isNullOrBlank(sidLimit)) {
            return true;
        }
        String[] parts = sidLimit.split("-");
        int count = parts.length;
        int min = -1, max = -1;
        if (count > 0) {
            min = StringExKt.toIntOrDefault(parts[0], -1);
        }
        if (count > 1) {
            max = StringExKt.toIntOrDefault(parts[1], -1);
        }
        if (min < 0 && max < 0) {
            return true;
        }
        int sid = StringExKt.toIntOrDefault(Xiu8AppInfo.getChannelId(), 3200);
        boolean matches = sid >= min;
        if (max >= 0) {
            matches = matches && sid <= max;
        }
        return matches;
    }

    /**
     * Version range using AppVersion ordering instead of ints. For "1.2-", Java's split drops the
     * trailing empty string and leaves one part, so max stays NO_LIMIT and only version >= 1.2 is
     * required.
     */
    public static boolean matchesVersionLimit(String limit) {
        if (StringExKt.isNullOrBlank(limit)) {
            return true;
        }
        String[] parts = limit.split("-");
        int count = parts.length;
        AppVersion min = AppVersion.NO_LIMIT;
        AppVersion max = AppVersion.NO_LIMIT;
        if (count > 0) {
            min = new AppVersion(parts[0]);
        }
        if (count > 1) {
            max = new AppVersion(parts[1]);
        }
        // The rule is skipped only when both bounds compare below ZERO. An empty bound parses to
        // no parts, which compares equal to ZERO rather than below it, so it acts as a lower bound
        // of zero.
        if (min.compareTo(AppVersion.ZERO) < 0 && max.compareTo(AppVersion.ZERO) < 0) {
            return true;
        }
        AppVersion version = new AppVersion(Xiu8AppInfo.getVersionName());
        boolean matches = version.compareTo(min) >= 0;
        // max counts as set only when it is at or above ZERO, so NO_LIMIT, whose single part is
        // -1, never caps the top.
        if (max.compareTo(AppVersion.ZERO) >= 0) {
            matches = matches && version.compareTo(max) <= 0;
        }
        return matches;
    }

    /**
     * Dotted version number held as an int array. ZERO is [0], and NO_LIMIT is [-1], the marker
     * for an absent bound.
     */
    public static final class AppVersion implements Comparable<AppVersion> {

        public static final AppVersion ZERO = new AppVersion(0);

        public static final AppVersion NO_LIMIT = new AppVersion(-1);

        public final int[] parts;

        public AppVersion(int... parts) {
            this.parts = parts;
        }

        /**
         * Splits on dots and turns a segment that does not parse into 0. An empty or null string
         * gives no parts.
         */
        public AppVersion(String version) {
            if (TextUtils.isEmpty(version)) {
                this.parts = new int[]{};
            } else {
                String[] segments = version.split("\\.");
                this.parts = new int[segments.length];

                // The first segment's sign carries to the rest, so "-1.5" gives [-1, -5] and a
                // negative version stays negative throughout.
                int sign = 1;
                for (int i = 0; i < segments.length; i++) {
                    parts[i] = sign * StringExKt.toIntOrDefault(segments[i], 0);
                    if (i == 0) {
                        sign = parts[0] >= 0 ? 1 : -1;
                    }
                }
            }
        }

        /**
         * A null target is treated as ZERO. At the first index one side lacks, the result is the
         * sign of the other side's part there: [1, 2] vs [1] gives 1, while [1] vs [1, 0] gives 0.
         * Otherwise the first differing part decides, reduced to -1, 0 or 1.
         */
        @Override
        public int compareTo(AppVersion target) {
            if (target == null) {
                return compareTo(ZERO);
            }
            if (target == this) {
                return 0;
            }
            int[] theirs = target.parts;
            if (this.parts.length == 0 && theirs.length == 0) {
                return 0;
            }
            for (int i = 0; i < Math.max(this.parts.length, theirs.length); i++) {
                if (this.parts.length <= i) {
                    // This side's missing part is 0, so the result is the sign of 0 - theirs[i].
                    return -signum(theirs[i]);
                }
                if (theirs.length <= i) {
                    return signum(this.parts[i]);
                }
                int diff = this.parts[i] - theirs[i];
                if (diff != 0) {
                    return signum(diff);
                }
            }
            return 0;
        }

        public final int signum(int value) {
            if (value == 0) {
                return 0;
            }
            return value > 0 ? 1 : -1;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Only ZERO equals null, matching compareTo's treatment of a null target. Other
            // instances are equal when their part arrays match.
            if (obj == null && this == ZERO) {
                return true;
            }
            if (obj != null && AppVersion.class == obj.getClass()) {
                AppVersion another = (AppVersion) obj;
                return Arrays.equals(this.parts, another.parts);
            }
            return false;
        }
    }
}
