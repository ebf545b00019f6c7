/*
 * Holds, for the whole process, the FragManager of the tab currently in use; the field is static,
 * so every caller reads and replaces the same reference.
 */
package jp.normelio.fragments.base;

/**
 * 現在のFragManagerを保持しておくクラス
 *
 */
public class ManagerBean {

    private static volatile FragManager currentFragmanager;

    public static synchronized FragManager getCurrentFragmanager() {
        return currentFragmanager;
    }

    public static synchronized void setCurrentFragmanager(FragManager fm) {
        currentFragmanager = fm;
    }
}
