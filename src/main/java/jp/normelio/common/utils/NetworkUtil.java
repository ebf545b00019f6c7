/*
 * Answers questions about the device's connections through ConnectivityManager and system
 * settings. Each connectivity check scans every network the manager knows of and stops at the
 * first that matches.
 */
package jp.normelio.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;

public class NetworkUtil {
    /**
     * インターネット接続があるかどうかの確認
     * @param context コンテキスト
     * @return true=接続, false=未接続
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context yields a null manager, so the method falls through and returns false
        // instead of throwing.
        final ConnectivityManager connectivityManager = context != null ?
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        if (connectivityManager != null) {
            // Any single network with the capability is enough. The loop returns at the first
            // match, and an empty array returns false.
            for (final Network network : connectivityManager.getAllNetworks()) {
                final NetworkCapabilities networkCapabilities =
                        connectivityManager.getNetworkCapabilities(network);
                // getNetworkCapabilities returns null for a network the manager no longer knows,
                // so such networks are skipped.
                if (networkCapabilities != null &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wi-Fi 接続があるかどうかの確認
     * @param context コンテキスト
     * @return true=接続, false=未接続
     */
    public static boolean isWifiConnected(Context context) {
        final ConnectivityManager connectivityManager = context != null ?
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        if (connectivityManager != null) {
            for (final Network network : connectivityManager.getAllNetworks()) {
                final NetworkCapabilities networkCapabilities =
                        connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null &&
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * モバイル接続があるかどうかの確認
     * @param context コンテキスト
     * @return true=接続, false=未接続
     */
    public static boolean isMobileConnected(Context context) {
        final ConnectivityManager connectivityManager = context != null ?
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        if (connectivityManager != null) {
            for (final Network network : connectivityManager.getAllNetworks()) {
                final NetworkCapabilities networkCapabilities =
                        connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null &&
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 機内モードかどうか確認
     * @param context コンテキスト
     * @return true=機内モード, false=機内モードではない
     */
    public static boolean getAirplaneMode(Context context) {
        // Reads the flag with a default of 0, so a missing setting counts as off. The context is
        // not null-checked here, unlike the methods above, so a null context throws
        // NullPointerException.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * プロキシーが必要かどうか
     * @return 常にfalse(不要)
     */
    public static boolean isNeedProxy() {
        return false;
    }
}
