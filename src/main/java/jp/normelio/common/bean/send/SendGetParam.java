/*
 * Holds up to ten GET parameters and turns them into a query string. formatParam walks the fields
 * in a fixed order and calls addParam for each one, dropping any that are empty.
 */
package jp.normelio.common.bean.send;

import android.text.TextUtils;

/**
 * GETリクエスト送信時のパラメータ情報
 *
 */
public class SendGetParam {

    /** アプリ動作環境 */
    public String os;
    /** デバイス情報 */
    public String deviceinfo;
    /** アプリバージョン */
    public String appliver;
    /** プッシュトークン */
    public String push_token;
    /** ユーザID */
    public String user_id;
    /** トークン */
    public String token;
    /** キーワード */
    public String keyword;
    /** 銀行コード */
    public String bank_code;
    /** 郵便番号 */
    public String zip_code;
    /** 時期 */
    public String time;

    /**
     * Null or empty arguments are allowed; formatParam simply omits them.
     */
    public SendGetParam(String os, String deviceinfo, String appliver, String push_token,
                        String user_id, String token, String keyword, String bank_code, String zip_code, String time) {
        this.os = os;
        this.deviceinfo = deviceinfo;
        this.appliver = appliver;
        this.push_token = push_token;
        this.user_id = user_id;
        this.token = token;
        this.keyword = keyword;
        this.bank_code = bank_code;
        this.zip_code = zip_code;
        this.time = time;
    }

    /**
     * Example: with os "android", user_id "u1" and the rest empty, the loop builds
     * "?os=android&user_id=u1&", and the final cut yields "?os=android&user_id=u1". With every
     * field empty the string is just "?", and the cut returns "", so callers get no leading
     * question mark.
     */
    public String formatParam() {
        String param = "?";

        param = param + addParam("os", os);
        param = param + addParam("deviceinfo", deviceinfo);
        param = param + addParam("appliver", appliver);
        param = param + addParam("push_token", push_token);
        param = param + addParam("user_id", user_id);
        param = param + addParam("token", token);
        param = param + addParam("keyword", keyword);
        param = param + addParam("bank_code", bank_code);
        param = param + addParam("zip_code", zip_code);
        param =  param + addParam("time", time);

        // 末尾の「&」（パラメータが無い場合は「?」）を除く
        return param.substring(0, param.length() - 1);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, and both return no text. Otherwise the name and
     * value are joined as given, with no URL encoding, and a trailing & is added.
     */
    private String addParam(String param, String body) {
        if (TextUtils.isEmpty(body)) {
            return "";
        }

        return param + "=" + body + "&";
    }
}
