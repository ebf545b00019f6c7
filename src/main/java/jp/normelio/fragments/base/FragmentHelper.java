/*
 * Holds one FragManager stack per tab (home, sell, buy, wallet, settings), so each tab keeps its
 * own back history. Callers pick a stack by tab constant through getFragManager, and removeAll
 * empties every stack at once.
 */
package jp.normelio.fragments.base;

import jp.normelio.activity.UIActivityMain;

public class FragmentHelper {
    private final FragManager managerHome = new FragManager();
    private final FragManager managerSell = new FragManager();
    private final FragManager managerBuy = new FragManager();
    private final FragManager managerWallet = new FragManager();
    private final FragManager managerSettings = new FragManager();


    public FragManager getManagerHome() {
        return managerHome;
    }

    public FragManager getManagerSell() {
        return managerSell;
    }

    public FragManager getManagerBuy() {
        return managerBuy;
    }

    public FragManager getManagerWallet() {
        return managerWallet;
    }

    public FragManager getManagerSettings() {
        return managerSettings;
    }

    /**
     * A new array on each call, in the fixed order home, sell, buy, wallet, settings; the managers
     * in it are the shared instances.
     */
    public FragManager[] getAllFragManagers() {
        return new FragManager[]{
                managerHome,
                managerSell,
                managerBuy,
                managerWallet,
                managerSettings
        };
    }

    public void removeAll() {
        FragManager[] fragManagers = getAllFragManagers();
        for (FragManager fragmanager : fragManagers) {
            fragmanager.removeAllFragments();
        }
    }

    /**
     * Compares the index against the UIActivityMain.Tabs constants; a value matching none of them
     * yields null, so callers must check before use.
     */
    public FragManager getFragManager(int index) {
        if (index == UIActivityMain.Tabs.HOME) {
            return getManagerHome();
        } else if (index == UIActivityMain.Tabs.SELL) {
            return getManagerSell();
        } else if (index == UIActivityMain.Tabs.BUY) {
            return getManagerBuy();
        } else if (index == UIActivityMain.Tabs.WALLET) {
            return getManagerWallet();
        } else if (index == UIActivityMain.Tabs.SETTINGS) {
            return getManagerSettings();
        }
        return null;
    }
}
