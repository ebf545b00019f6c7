/*
 * Holds app-wide constants: version strings, the platform code, input length limits, host
 * credentials, the API path version, and parallel lists of API and site domains. The base URLs are
 * built once, when the class loads, from index 0 of each domain list.
 */
package jp.normelio.common;

public class Const {

    public final static String userAgentSuffix = ";azkariapp";

    /**
     * NormelioAppの現在のバージョン名を表します。
     * <br>メジャーバージョン、マイナーバージョン、ハフバージョンをドットで繋いだ形で表します。
     */
    public final static String APPLI_VER = "4.12.0";
    /**
     * An alias of APPLI_VER, so both names always hold the same version string.
     */
    public final static String versionName = APPLI_VER;
    public final static String OS = "2";// 1=iOS、2=Android
    public final static int PASS_MIN_LENGTH = 8; // パスワードの文字数制限(最低)
    public final static int PASS_MAX_LENGTH = 20; // パスワードの文字数制限(最高)
    public final static int MAIL_ADDRESS_LENGTH = 512; // メールアドレスの文字数制限
    public final static String exFilePath = "jp/normelio/";

    public static final String HOST_USER_NAME = "YOUR_HOST_USER_NAME";
    public static final String HOST_PASSWORD = "YOUR_HOST_PASSWORD";

    /**
     * Private, and exposed only through isReviewMode(), which returns it unchanged.
     */
    private static final boolean REVIEW_MODE = true;

    public static final String API_VERSION = "/main/v3";

    public final static boolean DEBUG = false;

    public final static int DELIVERY_MAX_LIST_ITEM = 2;
    /**
     * Both domain lists hold 15 entries, and an entry in one list sits at the same index as its
     * counterpart in the other.
     */
    public static final String[] DOMAIN_LIST = {
            "api.app.example",
            "ca.api.app.example",
            "vm.pgsql13.api.app.example",
            "vm.pgsql13.branch0.api.app.example",
            "vm.pgsql13.branch1.api.app.example",
            "vm.pgsql13.branch2.api.app.example",
            "vm.pgsql13.branch3.api.app.example",
            "vm.dev1.branch0.api.app.example",
            "vm.dev1.branch1.api.app.example",
            "vm.dev1.branch2.api.app.example",
            "vm.dev1.branch3.api.app.example",
            "vm.dev2.branch0.api.app.example",
            "vm.dev2.branch1.api.app.example",
            "vm.dev2.branch2.api.app.example",
            "qa.branch0.api.app.example"
    };

    public static final String[] DOMAIN_SITE_LIST = {
            "app.example",
            "ca.app.example",
            "vm.pgsql13.app.example",
            "vm.pgsql13.branch0.app.example",
            "vm.pgsql13.branch1.app.example",
            "vm.pgsql13.branch2.app.example",
            "vm.pgsql13.branch3.app.example",
            "vm.dev1.branch0.app.example",
            "vm.dev1.branch1.app.example",
            "vm.dev1.branch2.app.example",
            "vm.dev1.branch3.app.example",
            "vm.dev2.branch0.app.example",
            "vm.dev2.branch1.app.example",
            "vm.dev2.branch2.app.example",
            "qa.branch0.api.app.example"
    };

    public static String HOST_URL = "https://" + DOMAIN_LIST[0];
    public static String HOST_SITE_URL = "https://" + DOMAIN_SITE_LIST[0];
    public static String HOST_URL_API = HOST_URL + API_VERSION;

    public static boolean isReviewMode() {
        return REVIEW_MODE;
    }

}
