/*
 * Builds a multi-line text about the app, system, device and network for a diagnosis report.
 * describe appends one labelled line per item and calls networkType and localAddresses for the
 * last two. Each part catches its own exceptions, so a failing lookup gives a fallback value
 * instead of breaking the report.
 */
package com.cq.tools.netdiag;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The device part of a diagnosis report: app, system, device and network.
 */
public final class DiagInfo {

    private DiagInfo() {
    }

    public static String describe(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("应用: ").append(context.getPackageName());
        // A failed version lookup is ignored, which leaves the line with the package name only.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append(' ').append(info.versionName);
        } catch (Exception ignored) {
        }
        sb.append('\n');
        sb.append("系统: Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append("设备: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        sb.append("语言: ").append(Locale.getDefault()).append('\n');
        sb.append("网络: ").append(networkType(context)).append('\n');
        sb.append("本机IP: ").append(localAddresses());
        return sb.toString();
    }

    private static String networkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service and a missing active network both count as not connected.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "未连接";
            }
            String sub = info.getSubtypeName();
            // The subtype is added after a space only when it is non-empty.
            return info.getTypeName() + (sub == null || sub.isEmpty() ? "" : " " + sub);
        } catch (Exception e) {
            return "未知";
        }
    }

    private static String localAddresses() {
        StringBuilder sb = new StringBuilder();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down and loopback interfaces are skipped; every address of the others, IPv4 and
                // IPv6 alike, is joined with commas.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(address.getHostAddress());
                }
            }
        } catch (Exception ignored) {
        }
        // An exception keeps the addresses found before it; only an empty result turns into the
        // fallback text.
        return sb.length() == 0 ? "未知" : sb.toString();
    }
}
