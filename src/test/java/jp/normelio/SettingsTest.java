/*
 * Exercises the settings tab, and some first-time screens, under Robolectric. openSettings places
 * a registered user on the settings top and keeps that user's ApiClient in the user field. me()
 * uses that field to read the user's current record from the stub server. Each test moves between
 * screens by clicking text or view ids and waiting with runUntil, then checks the values the
 * server stored. Admin endpoints provide what happens outside the app, such as the link in a
 * confirmation mail or the operator's approval. The photo and choose helpers answer the image
 * picker, and pick chooses from an auto-complete drop-down.
 */
package jp.normelio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import jp.normelio.activity.FirstTimeActivity;
import jp.normelio.activity.MainActivity;
import jp.normelio.activity.ReceiveConfirmMailActivity;
import jp.normelio.activity.UIActivityMain;
import jp.normelio.activity.WebviewActivity;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.fragments.MailRegisterApiResultFragment;
import jp.normelio.fragments.WebViewForActivityFragment;
import jp.normelio.fragments.WebViewFragment;
import jp.normelio.fragments.firstTime.FirstQuestionFragment;
import jp.normelio.fragments.firstTime.FirstTimePageFragment;
import jp.normelio.fragments.guide.GuidePageFragment;
import jp.normelio.fragments.settings.SettingLicenseFragment;
import jp.normelio.fragments.settings.SettingLicenseTextFragment;
import jp.normelio.fragments.settings.SettingsAccountFragment;
import jp.normelio.fragments.settings.SettingsAddressFragment;
import jp.normelio.fragments.settings.SettingsBankAccountRegistrantFragment;
import jp.normelio.fragments.settings.SettingsDeliveryAddrListFragment;
import jp.normelio.fragments.settings.SettingsDeliveryAddressRegisterFragment;
import jp.normelio.fragments.settings.SettingsIdentificationFragment;
import jp.normelio.fragments.settings.SettingsMailPasswdChkFragment;
import jp.normelio.fragments.settings.SettingsMailPasswdRegistrantFragment;
import jp.normelio.fragments.settings.SettingsRepliedMailAddressConfirmMailFragment;
import jp.normelio.fragments.settings.SettingsResignConfirmationFragment;
import jp.normelio.fragments.settings.SettingsResignExplanationFragment;
import jp.normelio.fragments.settings.SettingsResignReasonInputFragment;
import jp.normelio.fragments.settings.SettingsNoticeFragment;
import jp.normelio.fragments.settings.SettingsPersonalFragment;
import jp.normelio.fragments.settings.SettingsProfileFragment;
import jp.normelio.fragments.settings.SettingsTopFragment;
import stubs.server.ApiClient;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab: profile, notifications, licences, account, identification, mail confirmation, help, web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final AppHost host = new AppHost();
    /**
     * Set only by openSettings, so me() and admin calls made through user work only in tests that
     * call it first; the inquiry tests leave it null.
     */
    private ApiClient user;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void settingsTopEditsProfileNotificationsAndShowsLicences() {
        openSettings();
        // openSettings has already waited for this nickname, the one the registered user starts
        // with.
        assertTrue(host.texts().contains("たろう"));

        host.click("たろう");
        assertTrue(host.runUntil(h -> h.shows(SettingsProfileFragment.class), 10000));
        host.type(R.id.nickname_text, "じろう");
        host.type(R.id.pr_txt, "よろしくお願いします");
        host.click(R.id.decisionBtn);
        // Waiting for the new nickname as well as the top fragment makes sure the saved profile is
        // shown before the server record is checked.
        assertTrue(host.runUntil(h -> h.shows(SettingsTopFragment.class) && h.texts().contains("じろう"), 10000));
        assertEquals("よろしくお願いします", me().pr);

        host.click("通知設定(Push・メール)");
        assertTrue(host.runUntil(h -> h.shows(SettingsNoticeFragment.class), 10000));
        // One click of the switch is expected to leave the server's couponMail at "0" after
        // saving.
        host.click(R.id.coupon_mail_switch);
        host.click(R.id.decisionBtn);
        assertTrue(host.runUntil(h -> h.shows(SettingsTopFragment.class), 10000));
        assertEquals("0", me().couponMail);

        host.click("ライセンス");
        // The licence entry must exist before the next line can click it by its text.
        assertTrue(host.runUntil(h -> h.shows(SettingLicenseFragment.class) && h.viewWithText("Glide") != null, 10000));
        host.click("Glide");
        assertTrue(host.runUntil(h -> h.shows(SettingLicenseTextFragment.class)
                && h.texts().stream().anyMatch(t -> t.contains("Apache License")), 10000));
    }

    @Test
    public void accountSettingsSaveNameAddressBankDeliveryAndResign() {
        openSettings();
        host.click("アカウント情報");
        assertTrue(host.runUntil(h -> h.shows(SettingsAccountFragment.class), 10000));

        host.click("氏名");
        assertTrue(host.runUntil(h -> h.shows(SettingsPersonalFragment.class), 10000));
        host.type(R.id.last_name, "山田");
        host.type(R.id.first_name, "太郎");
        host.type(R.id.last_name_kana, "ヤマダ");
        host.type(R.id.first_name_kana, "タロウ");
        host.click(R.id.decisionBtn);
        // "はい" answers the confirmation that the decision button brings up before the name is
        // saved.
        host.click("はい");
        // The first argument is JUnit's failure message, here whatever host.screen() returns, so a
        // timeout reports that value.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(SettingsAccountFragment.class) && !h.shows(SettingsPersonalFragment.class), 10000));
        assertEquals("山田", me().last);

        host.click("住所");
        assertTrue(host.runUntil(h -> h.shows(SettingsAddressFragment.class), 10000));
        host.type(R.id.zip_txt1, "150");
        host.type(R.id.zip_txt2, "0002");
        host.click(R.id.search_address_from_postal_code_button);
        // The postal-code search must fill addr2 with 渋谷区渋谷 for 150-0002; the prefecture checked
        // below comes from the same lookup.
        assertTrue(host.screen(), host.runUntil(h -> "渋谷区渋谷".contentEquals(((TextView) h.view(R.id.addr2_txt)).getText()), 10000));
        host.type(R.id.addr3_txt, "1-2-3");
        host.click(R.id.decisionBtn);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(SettingsAccountFragment.class) && !h.shows(SettingsAddressFragment.class), 10000));
        assertEquals("東京都", me().pref);

        host.click("銀行口座");
        assertTrue(host.runUntil(h -> h.shows(SettingsBankAccountRegistrantFragment.class), 10000));
        // The bank name is typed in two separate changes, "み" and then "みずほ", while
        // bankNameTypedInOneChangeOffersItsBank types it in a single change.
        host.type(R.id.bank_name, "み");
        host.type(R.id.bank_name, "みずほ");
        pick(R.id.bank_name, "みずほ銀行");
        host.type(R.id.branch_name, "渋");
        host.type(R.id.branch_name, "渋谷");
        pick(R.id.branch_name, "渋谷支店");
        ((Spinner) host.view(R.id.account_type)).setSelection(1);
        host.type(R.id.account_number, "1234567");
        host.type(R.id.sei, "ヤマダ");
        host.type(R.id.mei, "タロウ");
        host.click(R.id.decisionBtn);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(SettingsAccountFragment.class) && !h.shows(SettingsBankAccountRegistrantFragment.class), 10000));
        assertEquals("1234567", me().kouzaNo);

        host.click("配送先");
        assertTrue(host.runUntil(h -> h.shows(SettingsDeliveryAddrListFragment.class), 10000));
        host.click("配送先を登録する");
        assertTrue(host.runUntil(h -> h.shows(SettingsDeliveryAddressRegisterFragment.class), 10000));
        host.type(R.id.last_name, "山田");
        host.type(R.id.first_name, "花子");
        host.type(R.id.zip_txt1, "100");
        host.type(R.id.zip_txt2, "0005");
        host.click(R.id.search_address_from_postal_code_button);
        assertTrue(host.runUntil(h -> "千代田区丸の内".contentEquals(((TextView) h.view(R.id.addr2_txt)).getText()), 10000));
        host.type(R.id.addr3_txt, "1-1");
        host.type(R.id.prefix_phone_number, "090");
        host.type(R.id.first_half_phone_number, "1111");
        host.type(R.id.latter_half_phone_number, "2222");
        host.click(R.id.decide_btn);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(SettingsDeliveryAddrListFragment.class) && !h.shows(SettingsDeliveryAddressRegisterFragment.class), 10000));
        // The list entry joins prefecture, city and street: 東京都, 千代田区丸の内 and 1-1.
        assertTrue(host.texts().contains("東京都千代田区丸の内1-1"));
        // This test registers only one delivery address, so it is index 0, and the first part of
        // its phone number is stored under tel1_txt.
        assertEquals("090", me().deliveries.get(0).get("tel1_txt"));

        // Going back from the delivery list returns to the account screen, where the resign entry
        // is clicked.
        host.current.onBackPressed();
        assertTrue(host.runUntil(h -> h.shows(SettingsAccountFragment.class) && h.viewWithText("退会") != null, 10000));
        host.click("退会");
        assertTrue(host.runUntil(h -> h.shows(SettingsResignExplanationFragment.class), 10000));
        host.click(R.id.resignBtn);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(SettingsResignReasonInputFragment.class), 10000));
        // This layout opens the list of reasons, so the test waits for "その他" to appear before
        // clicking it.
        host.click(R.id.resign_type_layout);
        assertTrue(host.runUntil(h -> h.viewWithText("その他") != null, 10000));
        host.click("その他");
        assertTrue(host.runUntil(h -> h.shows(SettingsResignReasonInputFragment.class) && h.texts().contains("その他"), 10000));
        host.type(R.id.resign_text, "ありがとうございました");
        host.click("アズカリを退会する");
        host.click("はい");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(SettingsResignConfirmationFragment.class), 10000));
        assertTrue(me().resigned);
        // After resigning, the app is expected to clear its stored user id, and back_btn then
        // leads to the first-time activity.
        assertEquals("", SaveAppData.getUserId(host.app));
        host.click(R.id.back_btn);
        assertTrue(host.runUntil(h -> h.current instanceof FirstTimeActivity, 10000));
    }

    @Test
    public void loginMailAndPasswordTakeEffectThroughTheConfirmationLink() {
        openSettings();
        host.click("アカウント情報");
        assertTrue(host.runUntil(h -> h.shows(SettingsAccountFragment.class), 10000));
        host.click("ログイン設定(メールアドレス・PW)");
        assertTrue(host.runUntil(h -> h.shows(SettingsMailPasswdRegistrantFragment.class), 10000));
        host.type(R.id.register_login_mail_address, "taro@example.com");
        host.type(R.id.register_login_password, "abcd1234");
        host.type(R.id.register_login_confirm_password, "abcd1234");
        host.click(R.id.decisionBtn);
        assertTrue(host.runUntil(h -> h.viewWithText("taro@example.com に確認メールを送信します。よろしいですか？") != null, 10000));
        host.click("はい");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(SettingsRepliedMailAddressConfirmMailFragment.class), 10000));
        // Until the link in the mail is opened, the server still holds an empty mail and password.
        assertEquals("", me().mail);
        assertEquals("", me().pass);

        // The user opens the link of the mail
        Activity tabHost = host.current;
        // The admin endpoint returns the link that the confirmation mail carries for this user.
        String url = user.admin("/_admin/mailhash?user_id=" + user.userId).get("url").getAsString();
        // The app is started with the link as intent data, as a tapped link would start it;
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from the application
        // context.
        host.app.startActivity(new Intent(host.app, MainActivity.class).setData(Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(host.screen(), host.runUntil(h -> h.current instanceof ReceiveConfirmMailActivity && h.shows(MailRegisterApiResultFragment.class), 30000));
        // The check is repeated until the password arrives, so the test does not depend on when
        // the confirmation request finishes.
        assertTrue(host.runUntil(h -> "abcd1234".equals(me().pass), 10000));
        assertEquals("taro@example.com", me().mail);
        assertTrue(host.texts().contains("メールアドレスの登録が完了しました"));
        host.click(R.id.close_button_on_mail_register_complete_fragment);
        // h.current != tabHost requires that closing the result screen brings a new
        // UIActivityMain, not the one that was current before the link was opened.
        assertTrue(host.runUntil(h -> h.current instanceof UIActivityMain && h.current != tabHost
                && h.shows(SettingsMailPasswdChkFragment.class) && h.texts().contains("taro@example.com"), 10000));
    }

    @Test
    public void identificationIsSubmittedAndApprovedByTheOperator() throws Exception {
        openSettings();
        // Name and address are set through the API, not through the screens, so the identification
        // screen opens for a user who already has both.
        ApiClient.expectOk(user.call("/profiles/baseedit", Map.of("last_txt", "山田", "first_txt", "太郎", "readlast_txt", "ヤマダ", "readfirst_txt", "タロウ")));
        ApiClient.expectOk(user.call("/profiles/addressedit", Map.of("addr_zip_txt", "1500002", "addr_prefectures_txt", "東京都",
                "addr_city_txt", "渋谷区渋谷", "addr_street_txt", "1-2-3", "addr_building_txt", "")));
        host.click("アカウント情報");
        assertTrue(host.runUntil(h -> h.shows(SettingsAccountFragment.class), 10000));
        host.click("本人確認手続き");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(SettingsIdentificationFragment.class), 10000));
        ((Spinner) host.view(R.id.type)).setSelection(1);
        // Called with a condition that is always true only to let the host run before the photos
        // are chosen; its result is ignored.
        host.runUntil(h -> true, 100);
        Uri photo = photo();
        // Each image slot opens a picker, and choose answers that picker with the same photo.
        host.click(R.id.img1);
        choose(photo);
        host.click(R.id.img2);
        choose(photo);
        assertTrue(host.runUntil(h -> h.view(R.id.decisionBtn).isEnabled(), 10000));
        host.click(R.id.decisionBtn);
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("本人確認手続きを申請しました") != null, 20000));
        // After submission the server is expected to record identifyId "1"; the admin call below
        // then sets result 2.
        assertEquals("1", me().identifyId);
        host.click("閉じる");

        // The operator approves; the settings top then shows the verified mark
        ApiClient.expectOk(user.admin("/_admin/identify?user_id=" + user.userId + "&result=2"));
        // item5 is the same view that openSettings clicks, so the settings top is shown again
        // after the approval.
        host.click(R.id.item5);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(SettingsTopFragment.class) && h.view(R.id.identified_icon).isShown(), 10000));
    }

    @Test
    public void newUserSendsAnInquiryFromTheHelp() {
        openFirstTimeInquiryAboutLogin();
        host.type(R.id.input_mail, "hanako@example.com");
        host.type(R.id.question_text, "機種変更後にログインできません");
        host.click(R.id.decision);
        host.click("はい");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("お問い合わせ内容を送信しました。") != null, 10000));
        // The last recorded inquiry is the one this test just sent; category "2" is expected for
        // the login topic picked in openFirstTimeInquiryAboutLogin.
        Map<String, String> inquiry = host.server.state().inquiries.get(host.server.state().inquiries.size() - 1);
        assertEquals("2", inquiry.get("category"));
        assertEquals("hanako@example.com", inquiry.get("mail"));
        host.click("閉じる");
        assertTrue(host.runUntil(h -> !h.shows(FirstQuestionFragment.class), 10000));
    }

    @Test
    public void inquiryMailTypedLastEnablesSending() {
        openFirstTimeInquiryAboutLogin();
        host.type(R.id.question_text, "機種変更後にログインできません");
        host.type(R.id.input_mail, "hanako@example.com");
        // The mail is typed after the question here, the reverse of
        // newUserSendsAnInquiryFromTheHelp, and the send button must still be shown.
        assertTrue(host.view(R.id.decision).isShown());
    }

    private void openFirstTimeInquiryAboutLogin() {
        host.grantPermissions().launch();
        assertTrue(host.runUntil(h -> h.current instanceof FirstTimeActivity && h.shows(FirstTimePageFragment.class), 30000));
        host.click(R.id.action_bar_right_img1);
        assertTrue(host.runUntil(h -> h.shows(GuidePageFragment.class), 10000));
        host.click(R.id.question);
        assertTrue(host.runUntil(h -> h.shows(FirstQuestionFragment.class), 10000));
        host.click(R.id.question_layout);
        assertTrue(host.runUntil(h -> h.viewWithText("ログインについて") != null, 10000));
        host.click("ログインについて");
        assertTrue(host.runUntil(h -> h.shows(FirstQuestionFragment.class) && h.texts().contains("ログインについて"), 10000));
    }

    @Test
    public void webPagesOfTheServerOpenInTheAppAndFromALink() {
        openSettings();
        host.click("ご利用ガイド");
        assertTrue(host.runUntil(h -> h.shows(WebViewFragment.class), 10000));
        // Robolectric's WebView shadow records the last URL passed to the WebView, which is
        // compared with the server's guide page.
        String guide = shadowOf((WebView) host.view(R.id.webview)).getLastLoadedUrl();
        assertEquals(host.server.baseUrl() + "/page/howto_use", guide);
        // The same URL is fetched from the stub server to check that the page actually has guide
        // content.
        assertTrue(user.request("GET", guide, null).contains("使い方"));
        host.current.onBackPressed();
        assertTrue(host.runUntil(h -> h.shows(SettingsTopFragment.class) && !h.shows(WebViewFragment.class), 10000));

        // A link that names a page of a trusted host opens it in the app's own web screen
        String faq = host.server.baseUrl() + "/page/faq";
        // The page to open is given in the url query parameter of a link to the server's /app
        // path.
        host.app.startActivity(new Intent(host.app, MainActivity.class).setData(Uri.parse(host.server.baseUrl() + "/app?url=" + faq))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(host.screen(), host.runUntil(h -> h.current instanceof WebviewActivity && h.shows(WebViewForActivityFragment.class), 30000));
        assertEquals(faq, shadowOf((WebView) host.view(R.id.webview)).getLastLoadedUrl());
        assertTrue(user.request("GET", faq, null).contains("よくある質問"));

        // Back from it, a later link of an unknown host is still handled: the app refuses it
        host.current.onBackPressed();
        // The url parameter now names a host other than the stub server; the app is expected to
        // show its cannot-open message instead of the page.
        host.open(host.server.baseUrl() + "/app?url=https://evil.example/page/faq");
        assertTrue(host.screen(), host.runUntil(h -> h.texts().contains("このURLは開けません"), 30000));
    }

    /** A JPEG photo on the device. */
    private Uri photo() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // A new 64 by 40 RGB image is written as a JPEG to a temporary file, and its file URI
        // serves as the chosen photo.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return Uri.fromFile(file);
    }

    /** Answers the picker that the app opened with this photo. */
    private void choose(Uri photo) {
        // Takes the next activity the app started for a result; if it started none, request is
        // null and the next line fails.
        ShadowActivity.IntentForResult request = shadowOf(host.current).getNextStartedActivityForResult();
        // Returns RESULT_OK with the photo URI as data, just as a picker would when a photo is
        // chosen.
        shadowOf(host.current).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(photo));
        host.runUntil(h -> true, 200);
    }

    @Test
    public void bankNameTypedInOneChangeOffersItsBank() {
        openSettings();
        host.click("アカウント情報");
        assertTrue(host.runUntil(h -> h.shows(SettingsAccountFragment.class), 10000));
        host.click("銀行口座");
        assertTrue(host.runUntil(h -> h.shows(SettingsBankAccountRegistrantFragment.class), 10000));
        host.type(R.id.bank_name, "みずほ");
        pick(R.id.bank_name, "みずほ銀行");
        host.type(R.id.branch_name, "渋谷");
        pick(R.id.branch_name, "渋谷支店");
        // The account number field is expected to be enabled once both bank and branch have been
        // chosen.
        assertTrue(host.view(R.id.account_number).isEnabled());
    }

    /** Picks a suggestion from the drop-down list of this auto-complete field. */
    private void pick(int id, String suggestion) {
        AutoCompleteTextView field = (AutoCompleteTextView) host.view(id);
        // Waits until the drop-down is showing and has at least one suggestion.
        assertTrue(host.runUntil(h -> field.isPopupShowing() && field.getAdapter().getCount() > 0, 10000));
        // Robolectric tracks the latest popup window, and the suggestion list is found inside that
        // window's content.
        ListView list = listIn(shadowOf(host.app).getLatestPopupWindow().getContentView());
        int position = 0;
        while (!suggestion.equals(field.getAdapter().getItem(position))) position++;
        // The click passes a null view and uses the position as the row id.
        list.performItemClick(null, position, position);
        host.runUntil(h -> true, 100);
    }

    /**
     * A depth-first search that returns the first ListView found, or null if the tree has none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A registered user on the settings tab. */
    private void openSettings() {
        // The ApiClient returned for the registered user is kept in user, which me() and the admin
        // calls rely on.
        user = host.registeredUserAtHome();
        host.click(R.id.item5);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(SettingsTopFragment.class) && h.texts().contains("たろう"), 10000));
    }

    private State.User me() {
        // Reads the server's record on every call, so each check sees the latest stored values.
        return host.server.state().users.get(user.userId);
    }
}
