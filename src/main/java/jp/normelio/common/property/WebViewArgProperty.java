/*
 * Bundles the options for opening a web view: a URL plus four flags. Each flag is false until set,
 * and there are plain getters and setters with no checks between them.
 */
package jp.normelio.common.property;

public class WebViewArgProperty {
    /**
     * 表示したいURLを指定してください
     */
    private String url;

    /**
     * モーダルWebViewとする場合のみTrue
     */
    private boolean isModal;

    /**
     * 下部タブバーを非表示にする場合のみTrue
     */
    private boolean isNoBottomTab;

    /**
     * No rule here ties this flag to isModal, so either one can be set without the other.
     */
    private boolean isEndModalPage;


    /**
     * The field has no is prefix, but its getter still follows the isX boolean accessor pattern.
     */
    private boolean normelioLogoMode;

    /**
     * 表示したいURLを指定してください
     */
    public String getUrl() {
        // Null until setUrl runs; the URL's format is not checked.
        return url;
    }

    /**
     * 表示したいURLを指定してください
     */
    public void setUrl(String url) {
        this.url = url;
    }


    public boolean isModal() {
        return isModal;
    }

    public void setModal(boolean modal) {
        isModal = modal;
    }
    public boolean isNoBottomTab() {
        return isNoBottomTab;
    }

    public void setNoBottomTab(boolean noBottomTab) {
        isNoBottomTab = noBottomTab;
    }


    public boolean isEndModalPage() {
        return isEndModalPage;
    }

    public void setEndModalPage(boolean endModalPage) {
        isEndModalPage = endModalPage;
    }
    public boolean isNormelioLogoMode() {
        return normelioLogoMode;
    }

    public void setNormelioLogoMode(boolean normelioLogoMode) {
        this.normelioLogoMode = normelioLogoMode;
    }
}
