/*
 * Runs the splash screen's startup sequence. onCreate sets up app-wide state: the image cache, the
 * saved host URLs, the database, the Repro user ID and the notification channel. Each onStart then
 * calls init, which checks that the device is online and that permissions are held before calling
 * the apps/init API. A successful init stores the user token and the server-supplied pages and
 * lists in StaticObject, and, when a user ID is saved, also fetches the profile list to set the
 * ID/password flags. startNextActivity then picks the next screen, turns any deep link into extras
 * for it and finishes this activity, while failures show dialogs whose buttons retry.
 */
package jp.normelio.activity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;

import io.repro.android.Repro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.normelio.R;
import jp.normelio.common.Const;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.asynctask.BaseAsyncTask;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.apps.InitReceiveBean;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.apps.InitSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.DBAdapter;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FCMUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.PermissionUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.fragments.dialog.CustomAlertDialogFragment;
import jp.normelio.listener.OnResult;

/**
 * スプラッシュ画面に使用するアクティビティ
 *
 */
public class MainActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions in init; onRequestPermissionsResult handles this
     * code itself and hands any other code to the superclass.
     */
    private final int REQUEST_CODE_PERMISSION = 1;
    // メンテナンス表示ダイアログ
    private CustomAlertDialogFragment maintenanceAlertDialogFragment;
    /**
     * Created with this activity when the field is initialised; every apps/init and profiles/list
     * call in this class goes through this one instance.
     */
    private final SendApi sendApi = new SendApi(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        // Runs before onStart triggers init, so any saved host URLs are already in Const when the
        // first API request is built.
        initApplication();
        setSystemBarInset(findViewById(R.id.parent));
    }

    @Override
    protected void onStart() {
        super.onStart();
        FirebaseAnalyticsUtils.sendScreenName(this, "screen_splash");
        // init runs on every start, so coming back to this screen repeats the connectivity,
        // permission and API sequence.
        init();
    }

    /**
     * 接続先ドメイン選択ダイアログでホストが選択された場合に呼ばれるメソッド
     *
     * @param dialog : DialogInterface---ダイアログインタフェース
     * @param which  : int---選択されたドメインを表す値
     */
    private void onHostSelected(final DialogInterface dialog, int which) {
        Const.HOST_URL = "https://" + Const.DOMAIN_LIST[which];
        Const.HOST_URL_API = Const.HOST_URL + Const.API_VERSION;
        SaveAppData.saveVmConnectionSetting(getApplicationContext(), Const.HOST_URL);
        Const.HOST_SITE_URL = "https://" + Const.DOMAIN_SITE_LIST[which];
        SaveAppData.saveVmSiteConnectionSetting(getApplicationContext(), Const.HOST_SITE_URL);
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // An empty result counts as a denial. The first entry, or all required permissions
            // being held, lets init continue, so a declined optional notification permission does
            // not block it.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || PermissionUtils.hasPermissionAll(this))) {
                init();
            } else {
                // startNextActivity also finishes this activity, so the splash screen does not
                // stay beneath the permission error screen.
                startNextActivity(PermissionErrorActivity.class);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The update or maintenance dialog is dropped on pause; because onStart calls init again,
        // it is shown anew if the server still returns that code.
        if (maintenanceAlertDialogFragment != null) maintenanceAlertDialogFragment.dismiss();
    }

    /**
     * 必要な情報の取得をする
     */
    private void init() {
        // When offline nothing else is checked; the caution dialog's OK button calls init again,
        // so the check repeats until the device is online.
        if (CommonUtils.isOnline(this)) {
            // A permission request is needed in two cases: a required permission is missing, or
            // the user looks new (no saved user ID or token), the notification flag in
            // StaticObject is not yet set and hasFirstChkPermission returns false.
            if ((isNewUser() && !StaticObject.isNotifyPermissionChecked() && !PermissionUtils.hasFirstChkPermission(this)) || !PermissionUtils.hasPermissionAll(this)) {
                // 権限がない場合、権限ダイアログ表示
                if (PermissionUtils.shouldAllShowRequestPermissionRationale(this)) {
                    // When shouldAllShowRequestPermissionRationale returns true, no system dialog
                    // is requested here and the error screen takes over.
                    this.startNextActivity(PermissionErrorActivity.class);
                } else {
                    // Copied into an ArrayList because Arrays.asList returns a fixed-size list and
                    // the notification permission may be appended below.
                    List<String> needRequestPermissionList = new ArrayList<>(Arrays.asList(PermissionUtils.getDeniedPermissions(this)));
                    // 新規インストールかつ通知権限のチェックをしていない時
                    if (isNewUser() && !StaticObject.isNotifyPermissionChecked() && !PermissionUtils.isNotificationPermitted(this)) {
                        // 一緒に通知権限も追加
                        needRequestPermissionList.add(Manifest.permission.POST_NOTIFICATIONS);
                    }
                    // Set before the request so that the new-user part of the check above is false
                    // when onRequestPermissionsResult calls init again; unless a required
                    // permission is still missing, that second pass goes straight to initApi.
                    StaticObject.setNotifyPermissionChecked(true);
                    // The answer comes back through onRequestPermissionsResult under
                    // REQUEST_CODE_PERMISSION.
                    ActivityCompat.requestPermissions(this, needRequestPermissionList.toArray(new String[0]), REQUEST_CODE_PERMISSION);
                }
            } else {
                // 権限がある場合、main/v3/apps/initを実行
                initApi();
            }
        } else {
            DialogUtils.showCustomOKDialog(getSupportFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION, getString(R.string.network_error_msg), v -> init());
        }
    }

    /**
     * Firebaseのインスタンスからトークン取得後に、main/v3/apps/init Apiを実行する
     */
    private void initApi() {
        MainActivity activity = this;
        // InitSendBean carries the push token, so the apps/init request is only sent from inside
        // the token callback and nothing further happens here until that callback runs.
        FCMUtils.getLatestPushToken(registrationToken -> {
            InitSendBean initSendBean = new InitSendBean(activity, Const.OS, CommonUtils.generateDeviceInfo(activity, true), Const.APPLI_VER, registrationToken);
            // onResultInit handles both the success path (saving data, the optional profile fetch,
            // navigation) and the update and maintenance return codes.
            sendApi.appsInit(initSendBean, this.onResultInit());
        });
    }

    /**
     * 初期化のリスナー処理を行うメソッド
     *
     * @return OnResult---結果のリスナーオブジェクト
     */
    private OnResult onResultInit() {
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {
                //入手した文字列を利用してスタティックデータを保存してください．
                if (object instanceof InitReceiveBean) {
                    InitReceiveBean initReceiveBean = ((InitReceiveBean) object);
                    // The stored token is only replaced when the response carries a non-empty one;
                    // isNewUser reads this stored value on later launches.
                    if (!TextUtils.isEmpty(initReceiveBean.token)) SaveAppData.setUserToken(MainActivity.this, initReceiveBean.token);
                    // 静的データを保存
                    saveStaticData(initReceiveBean);
                    // repro初期化用データ送信
                    sendReproInitData(initReceiveBean);
                }
                //userId 存在するならば　profiles/listを実行
                if (!TextUtils.isEmpty(SaveAppData.getUserId(MainActivity.this))) {

                    // This user ID check does not depend on the instanceof check above, so the
                    // profile fetch or navigation still happens when the success object is of
                    // another type.
                    ProfilesListSendBean profilesListSendBean = new ProfilesListSendBean(MainActivity.this, SaveAppData.getUserId(MainActivity.this));
                    sendApi.profilesList(profilesListSendBean, new OnResult() {
                        @Override
                        public void onSuccess(Object object) {
                            if (object instanceof ProfileListReceiveBean) {
                                ProfileListReceiveBean profileListReceiveBean = ((ProfileListReceiveBean) object);

                                Boolean flag;
                                // Example: pass_set "1" with a non-empty mail_txt gives true;
                                // pass_set "1" with an empty mail_txt, or pass_set "0", gives
                                // false.
                                if (TextUtils.equals(profileListReceiveBean.pass_set, "1") && !TextUtils.isEmpty(profileListReceiveBean.mail_txt)) {
                                    // パスワード設定済みで、mail_txtに値が入っているならIDパス設定完了
                                    flag = true;
                                } else {
                                    flag = false;
                                }

                                // The same flag is written to both StaticObject settings before
                                // startNextActivity runs, so the next screen can read them.
                                StaticObject.setRegisteredIdPw(flag);
                                StaticObject.setCompleteLoginSetting(flag);

                                startNextActivity(transitionDecision());
                            }
                        }

                        @Override
                        public void onFailed(Object object) {
                            // The progress dialog is hidden before the error dialog appears; the
                            // retry runs init from the start, including the connectivity and
                            // permission checks.
                            DialogUtils.hideProgressDialog();
                            DialogUtils.showErrorDialog(MainActivity.this, object, v -> init());
                        }
                    });
                } else {
                    startNextActivity(transitionDecision());
                    StaticObject.setCompleteLoginSetting(false);
                }
            }

            @Override
            public void onFailed(Object object) {
                // Only a ReceiveBean carries a return_code; any other failure object gets the
                // generic error dialog, which retries from init.
                if (object instanceof ReceiveBean) {
                    ReceiveBean receiveBean = (ReceiveBean) object;

                    // Return code "98" shows an update message, using the server text if present
                    // and otherwise the built-in text. Its button opens the store app and finishes
                    // this activity, so startup does not continue.
                    if (TextUtils.equals(receiveBean.return_code, "98")) {
                        String returnMessage = TextUtils.isEmpty(receiveBean.return_message) ? "アプリにアップデートがあります。アップデート後ご利用ください" : receiveBean.return_message;
                        try {
                            // Any dialog already held in the field is dismissed first so that only
                            // one is shown; exceptions thrown while replacing or showing it are
                            // printed and otherwise ignored.
                            if (maintenanceAlertDialogFragment != null)
                                maintenanceAlertDialogFragment.dismiss();
                            maintenanceAlertDialogFragment = DialogUtils.createCustomOKDialog(BaseCustomAlertDialogFragment.IconType.INFO, returnMessage, "閉じる", v -> {
                                CommonUtils.startStoreApp(MainActivity.this.getApplicationContext());
                                MainActivity.this.finish();
                            });
                            maintenanceAlertDialogFragment.show(getSupportFragmentManager(), "maintenanceAlertDialog");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(receiveBean.return_code, "8")) {
                        // Return code "8" shows a maintenance message whose button calls initApi
                        // directly, retrying the API without repeating the connectivity and
                        // permission checks.
                        String returnMessage = TextUtils.isEmpty(receiveBean.return_message) ? "ただいまメンテナンス中につきサービスをご利用いただけません。" : receiveBean.return_message;
                        try {
                            if (maintenanceAlertDialogFragment != null)
                                maintenanceAlertDialogFragment.dismiss();
                            maintenanceAlertDialogFragment = DialogUtils.createCustomOKDialog(BaseCustomAlertDialogFragment.IconType.INFO, returnMessage, "閉じる", v -> initApi());
                            maintenanceAlertDialogFragment.show(getSupportFragmentManager(), "maintenanceAlertDialog");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Other return codes get the generic error dialog, whose retry starts
                        // again from init.
                        DialogUtils.showErrorDialog(MainActivity.this, object, v -> init());
                    }
                } else {
                    DialogUtils.showErrorDialog(MainActivity.this, object, v -> init());
                }
            }
        };
    }

    /**
     * Init Apiから取得したデータをアプリ内でシェアするために保存する
     *
     * @param initReceiveBean : InitReceiveBean---init Apiのレスポンスデータオブジェクト
     */
    private void saveStaticData(InitReceiveBean initReceiveBean) {
        // Each value from the init response is stored in StaticObject as received, without checks;
        // only the tokushoho and cancel-policy pages below get a built-in fallback.
        StaticObject.setFee_page(initReceiveBean.fee_page);
        StaticObject.setPolicy_page(initReceiveBean.policy_page);
        StaticObject.setRule_page(initReceiveBean.rule_page);
        StaticObject.setRule_detail_page(initReceiveBean.rule_detail_page);
        StaticObject.setSms_help_page(initReceiveBean.sms_help_page);
        StaticObject.setHowto_write_page(initReceiveBean.howto_write_page);
        StaticObject.setHowto_use_page(initReceiveBean.howto_use_page);
        StaticObject.setAbout_page(initReceiveBean.about_page);
        StaticObject.setNotice_page(initReceiveBean.notice_page);
        StaticObject.setCard_pay_page_android(initReceiveBean.card_pay_page_android);
        StaticObject.setTransaction_page(initReceiveBean.transaction_page);
        StaticObject.setCard_pay_done_page(initReceiveBean.card_pay_done_page);
        StaticObject.setAbout_id_page(initReceiveBean.about_id_page);
        StaticObject.setMemo_difference_page(initReceiveBean.memo_difference_page);

        StaticObject.setRefund_help_page(initReceiveBean.refund_help_page);
        StaticObject.setWithdraw_help_page(initReceiveBean.withdraw_help_page);
        StaticObject.setWithdraw_flow_page(initReceiveBean.withdraw_flow_page);
        StaticObject.setWithdraw_comparison_page(initReceiveBean.withdraw_comparison_page);

        StaticObject.setAmazon_gift_page(initReceiveBean.amazon_gift_page);
        StaticObject.setSkill_category_page(initReceiveBean.skill_category_page);

        StaticObject.setStockPage(initReceiveBean.stock_page);
        // If the response leaves this page empty, a built-in URL is stored in its place;
        // cancel_policy_page below is handled the same way.
        if (TextUtils.isEmpty(initReceiveBean.tokushoho_page))
            StaticObject.setTokushohoPage("https://app.example/rule/company/tokushou.html");
        else StaticObject.setTokushohoPage(initReceiveBean.tokushoho_page);
        if (TextUtils.isEmpty(initReceiveBean.cancel_policy_page))
            StaticObject.setCancelPolicyPage("https://app.example/rule/cancelation-policy.html");
        else StaticObject.setCancelPolicyPage(initReceiveBean.cancel_policy_page);
        StaticObject.setPassowrdResetPage(initReceiveBean.passowrd_reset_page);
        //クーポンページ
        StaticObject.setCouponPage(initReceiveBean.coupon_page);
        StaticObject.setCouponCautionPage(initReceiveBean.coupon_caution_page);
        StaticObject.setCouponRulesPage(initReceiveBean.coupon_rules_page);
        StaticObject.setInvitationPage(initReceiveBean.invitation_page);
        StaticObject.setInvitationCautionPage(initReceiveBean.invitation_caution_page);
        StaticObject.setStockComparisonPage(initReceiveBean.stock_comparison_page);
        StaticObject.setTicketResalePage(initReceiveBean.ticket_resale_page);
        StaticObject.setParent_agree_page(initReceiveBean.parent_agree_page);
        // 静的データ
        StaticObject.setClose_file(initReceiveBean.close_file); // 退会理由ファイル
        StaticObject.setWithdrawalFee(initReceiveBean.withdrawal_fee);
        StaticObject.setDefault_nickname(initReceiveBean.default_nickname);
        StaticObject.setAppshare_txt(initReceiveBean.appshare_txt); // ユーザーシェア文言

        StaticObject.setCategory_array(initReceiveBean.category_array); // カテゴリ配列
        StaticObject.setSkill_category_arrays(initReceiveBean.skill_category_array);//スキルカテゴリ配列
        StaticObject.setSkill_delivery_arrays(initReceiveBean.skill_delivery_array);//スキル売り物の発送元配列
        StaticObject.setInquiry_category_array(initReceiveBean.inquiry_category_array); // お問い合わせ配列
        StaticObject.setInquiry_category_before_array(initReceiveBean.inquiry_category_before_array); // お問い合わせ配列
        StaticObject.setAuth_inquiry_category_array(initReceiveBean.auth_inquiry_category_array); // 認証系のお問い合わせ配列

        StaticObject.setConv_array(initReceiveBean.conv_array); // コンビニ種別

        StaticObject.setCancel_category_array(initReceiveBean.cancel_category_array); // 出品取消カテゴリ

        StaticObject.setIdentification_array(initReceiveBean.identification_array); // 本人確認書類の種類

        StaticObject.setResign_category_array(initReceiveBean.resign_category_array); // 退会理由カテゴリ

        StaticObject.setValidation_array(initReceiveBean.validation_array); // バリデーション設定

        StaticObject.setFaq_page(initReceiveBean.faq_page); // よくある質問ページ
        StaticObject.setUse_flow_page(initReceiveBean.use_flow_page);
        StaticObject.setUrl_outer_array(initReceiveBean.url_outer_array); // 外部リンク設定

        StaticObject.setStatus_buy_list(initReceiveBean.status_buy_list);//購入ステータスリスト
        StaticObject.setStatus_sell_list(initReceiveBean.status_sell_list);//出品ステータスリスト
        StaticObject.setStatus_tpl_list(initReceiveBean.status_tpl_list); // 商品ステータスリスト

        // 明細表示可否
        StaticObject.setDisplay_calculation(initReceiveBean.display_calculation);

        // 匿名配送料
        StaticObject.setAnonymous_delivery_fee(initReceiveBean.anonymous_delivery_fee);
        StaticObject.setAnonymous_delivery_cancel_fee(initReceiveBean.anonymous_delivery_cancel_fee);
        // ヤマトリンクURL
        StaticObject.setYamato_page(initReceiveBean.yamato_page);
        // ヤマト運賃リンクURL
        StaticObject.setYamato_fee_page(initReceiveBean.yamato_fee_page);
        // 評価文言固定メッセージページ
        StaticObject.setTrade_message_page(initReceiveBean.trade_message_page);
        // Amazon換金金額
        StaticObject.setWithdrawal_amazon_amount(initReceiveBean.withdrawal_amazon_amount);
        // 匿名発送設定：都道府県
        StaticObject.setAnonymous_pref_array(initReceiveBean.anonymous_pref_array);
        // 匿名発送設定：インボイス制度
        StaticObject.setAnonymous_invoice_array(initReceiveBean.anonymous_invoice_array);
        // 匿名発送設定：手数料
        StaticObject.setAnonymous_fee_array(initReceiveBean.anonymous_fee_array);
        // Webviewから閉じる際の遷移先設定
        StaticObject.setWebviewCloseMap(initReceiveBean.webview_close_map);
        StaticObject.setRequestSurvey(initReceiveBean.survey_page);
        // アンケートID
        StaticObject.setSurvey_id_map(initReceiveBean.survey_id_map);
        // 通知設定の項目
        StaticObject.setNotification_map_array(initReceiveBean.notification_map);
        StaticObject.setTradefee_table(initReceiveBean.tradefee_table);
        // repro-webview信頼ドメイン
        StaticObject.setRepro_webview_trusted_domains(initReceiveBean.repro_webview_trusted_domains);

    }

    /**
     * repro初期化用データを送信
     *
     * @param initReceiveBean : InitReceiveBean---依存関係にあるクラスのオブジェクト
     */
    private void sendReproInitData(InitReceiveBean initReceiveBean) {
        // Sends two profile values through ReproUtils: the completed-trade count from the response
        // and a fixed OS label.
        ReproUtils.sendProfData("取引完了数", initReceiveBean.trade_done_count);//取引完了数
        ReproUtils.sendProfData("OS種別", "Android");//OS種別
    }

    /**
     * 次にスタートするアクティビティのクラスをパラメータに渡して、いま起動中のアクティビティを終了する
     *
     * @param activity : Class---次のアクティビティのクラス
     */
    private void startNextActivity(@NonNull Class<?> activity) {
        // The deep link comes from the launching intent's data; when there is none, a non-empty
        // "url" extra is parsed instead.
        final Intent currentIntent = getIntent();
        Uri uri = null;
        if (currentIntent != null) {
            uri = currentIntent.getData();
            if (uri == null && !TextUtils.isEmpty(currentIntent.getStringExtra("url"))) {
                uri = Uri.parse(currentIntent.getStringExtra("url"));
            }
        }
        // The class passed in is the default target. The branches below may replace it (mail
        // confirmation, password reset), return without finishing (password reset without static
        // data, any "url" parameter), or only add extras.
        Intent intent = new Intent(this, activity);
        if (uri != null) {
            String url = uri.toString();
            String scheme = uri.getScheme();
            String id = null;
            String tradeId = null;
            // The checks run in order and the first match wins, so "share/tp/" must be tested
            // before the broader "share/t". Example: a URL ending "share/tp/123" gives id "123"
            // for the template detail, while one ending "share/t/456" gives tradeId "456" for the
            // agree screen.
            if (!TextUtils.isEmpty(url) && url.contains("share/tp/")) {
                id = url.substring(url.lastIndexOf("tp/")).replace("tp/", "");
            } else if (!TextUtils.isEmpty(url) && url.contains("share/t")) {
                tradeId = url.substring(url.lastIndexOf("t/")).replace("t/", "");
            } else if ((!TextUtils.isEmpty(url) && url.contains("confirm/m/")) || (TextUtils.equals(scheme, "NormelioConf"))) {// ユニバーサルリンクまたはスキームリンク
                String mailHash = "";
                // For the NormelioConf scheme the mail hash is the "id" query parameter; for a
                // universal link it is everything after the last "confirm/m/". Either way the
                // target becomes ReceiveConfirmMailActivity.
                if (TextUtils.equals(scheme, "NormelioConf"))
                    mailHash = uri.getQueryParameter("id");
                else if (url.contains("confirm/m/"))
                    mailHash = url.substring(url.lastIndexOf("confirm/m/")).replace("confirm/m/", "");

                intent = new Intent(this, ReceiveConfirmMailActivity.class);
                intent.putExtra("mailHash", mailHash);
            } else if (url.contains("password/reset")) {
                // Password-reset links need the static data from apps/init. If the webview close
                // map is not set yet, initApi is called and this method returns without
                // navigating; the init success path then calls startNextActivity again with the
                // same intent.
                if (StaticObject.getWebviewCloseMap() == null) {
                    // 静的データが消えている時だけinitApiする
                    initApi();
                    return;
                }
                intent = new Intent(this, WebviewActivity.class);
                intent.setData(uri);
                // getIntent then returns null, which the null check at the start of this method
                // handles.
                setIntent(null);
            } else {
                // Any other link has its query string parsed into a map. A "url" parameter is
                // opened in WebviewActivity only when CommonUtils.isallowedBrowserUrl accepts it.
                // Otherwise a caution dialog sends new users to FirstTimeActivity and other users
                // to the home tab of UIActivityMain.
                Map<String, String> paramMap = CommonUtils.getQueryMap(uri.getQuery());
                if (paramMap != null) {
                    if (paramMap.containsKey("url")) {
                        if (CommonUtils.isallowedBrowserUrl(paramMap.get("url"))) {
                            Intent i = new Intent(MainActivity.this, WebviewActivity.class);
                            i.setData(Uri.parse(paramMap.get("url")));
                            startActivity(i);
                            setIntent(null);
                        } else {
                            if (isNewUser()) {
                                // 新規ユーザーはオリエン画面へ
                                DialogUtils.showCustomOKDialog(getSupportFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION, "このURLは開けません", (view) -> {
                                    startActivity(new Intent(this, FirstTimeActivity.class));
                                    setIntent(null);
                                });

                            } else {
                                // ログイン済みユーザーはHOME画面へ
                                DialogUtils.showCustomOKDialog(getSupportFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION, "このURLは開けません", (view) -> {
                                    Intent i = new Intent(MainActivity.this, UIActivityMain.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "home");
                                    i.putExtras(bundle);
                                    startActivity(i);
                                    setIntent(null);
                                });
                            }
                        }
                        // Every "url" case returns here, so the default target is not started and
                        // this activity is not finished; the webview or the dialog button handles
                        // navigation.
                        return;
                    }
                    // "tpltrade" is tested first because it also contains "trade". Example: a link
                    // with "tpltrade" and id=7 sets id "7", while a link with only "trade" and
                    // id=7 sets tradeId "7".
                    if (uri.toString().contains("tpltrade")) {
                        id = paramMap.get("id");
                    } else if (uri.toString().contains("trade")) {
                        tradeId = paramMap.get("id");
                    }
                }
            }

            // The template id takes priority over the trade id; with neither, the raw URL is
            // passed on under "url".
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(id)) {
                bundle.putString("type", "tpl_detail");
                bundle.putString("tpl_id", id);
            } else if (!TextUtils.isEmpty(tradeId)) {
                bundle.putString("type", "agree");
                bundle.putString("trade_id", tradeId);
            } else {
                bundle.putString("url", url);
            }
            intent.putExtras(bundle);

        } else if (currentIntent != null && currentIntent.getExtras() != null) {
            // With no link, the launching intent's extras are passed to the next screen unchanged.
            intent.putExtras(currentIntent.getExtras());
        }
        // Finishing removes the splash screen from the back stack, so pressing back on the next
        // screen does not return here.
        this.startActivity(intent);
        this.finish();
    }

    /****************************************
     * アプリケーションを初期化する。
     ****************************************
     */
    private void initApplication() {
        // Glide画像キャッシュをHighに変更
        Glide.get(this.getApplicationContext()).setMemoryCategory(MemoryCategory.HIGH);

        // Glide画像キャッシュクリア
        new BaseAsyncTask(this);
        // Glide's clearDiskCache must not run on the main thread, so it is handed to
        // BaseAsyncTask.execute instead of being called directly.
        BaseAsyncTask.execute(this.getApplicationContext(), () -> Glide.get(this.getApplicationContext()).clearDiskCache());
        // Glide画像キャッシュにsignatureをセット
        StaticObject.setGlideNormelioPicCacheSignature(System.currentTimeMillis());

        // 保存された接続先設定があれば反映
        if (SaveAppData.getVmConnectionSetting(this) != null) {
            // A saved host replaces Const.HOST_URL, and the API base is rebuilt from it; the site
            // host is restored separately on the next line.
            Const.HOST_URL = SaveAppData.getVmConnectionSetting(this);
            Const.HOST_URL_API = Const.HOST_URL + Const.API_VERSION;
        }
        if (SaveAppData.getVmSiteConnectionSetting(this) != null) Const.HOST_SITE_URL = SaveAppData.getVmSiteConnectionSetting(this);

        // SQLite用インスタンス初期化
        DBAdapter.initInstance(this.getApplicationContext());

        // Repro用設定
        if (this.isNewUser()) {
            // New users are identified to Repro by its device ID, and returning users by their
            // saved user ID.
            Repro.setUserID(Repro.getDeviceID());
        } else {
            Repro.setUserID(SaveAppData.getUserId(this));
        }

        // Notification channels exist only from Android 8.0 (API 26); creating the channel on each
        // launch does not duplicate it, because an existing channel ID is reused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            final NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_HIGH));
            }
        }
        FirebaseAnalyticsUtils.initInstance(getApplicationContext());
    }

    /**
     * 遷移先画面の選択
     *
     * @return Class---遷移先のアクティビティ名
     */
    private Class transitionDecision() {
        Class nextActivityClass = null;

        // The choice depends only on isNewUser: no saved user ID or token leads to
        // FirstTimeActivity, otherwise UIActivityMain.
        if (this.isNewUser()) {
            nextActivityClass = FirstTimeActivity.class;
            //新しくインストールしたユーザー
        } else {
            nextActivityClass = UIActivityMain.class;
        }
        return nextActivityClass;
    }

     /**
     * 新しい/前にインストールしたユーザーを判別する
     * true → 新しくインストールしたユーザー
     *
     * @return isNewUser:boolean---新規ユーザーが否かの結果
     */
    private boolean isNewUser() {
        boolean isNewUser = false;
        // Either value missing marks a new user; for example, a saved user ID with an empty token
        // still counts as new.
        if (TextUtils.isEmpty(SaveAppData.getUserId(this)) || TextUtils.isEmpty(SaveAppData.getUserToken(this))) {
            isNewUser = true;
        }
        return isNewUser;
    }
}
