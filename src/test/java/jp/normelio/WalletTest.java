/*
 * Wallet, coupon and invitation tests that prepare server state through ApiClient calls and admin
 * endpoints, then start the app as the registered user and check the amounts it shows.
 * finishedSale chains a memo, the buyer's agreement, card payment and receipt, so the app user's
 * wallet already holds the earnings when startApp runs. profileForWithdrawal sets up the account
 * details a withdrawal needs, and admin calls grant coupons or approve identification. Amounts are
 * matched as formatted text, so each expected string includes the yen sign and thousands
 * separators.
 */
package jp.normelio;

import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.normelio.activity.UIActivityMain;
import jp.normelio.fragments.coupon.CouponInvitationFriendFragment;
import jp.normelio.fragments.coupon.CouponTabTopFragment;
import jp.normelio.fragments.home.HomeTopWebviewFragment;
import jp.normelio.fragments.normelio.NormelioLockFragment;
import jp.normelio.fragments.wallet.WalletCompleteWithdrawalFragment;
import jp.normelio.fragments.wallet.WalletHistoryWithdrawalListFragment;
import jp.normelio.fragments.wallet.WalletSelectWithdrawMethodFragment;
import jp.normelio.fragments.wallet.WalletTopFragment;
import jp.normelio.fragments.wallet.WalletWithdrawalFragment;
import stubs.server.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Wallet, coupons and friend invitation, with a second user (ApiClient) as the partner. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void sellerWithdrawsEarningsAsAmazonGift() {
        // registeredUser returns the ApiClient of the user the app runs as.
        ApiClient me = host.registeredUser();
        profileForWithdrawal(me);
        ApiClient buyer = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        finishedSale(me, buyer, "3000");

        startApp();
        host.click("ウォレット");
        // The 3,000 sale must show as ￥3,000 in the wallet.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(WalletTopFragment.class) && h.texts().contains("￥3,000"), 30000));
        host.click(R.id.withdrawal_btn_layout);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(WalletSelectWithdrawMethodFragment.class), 30000));
        // The gift-card route is accepted here because the balance is within the 10,000 limit that
        // the next test exceeds.
        host.click(R.id.amazon_gift_number_btn);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(WalletWithdrawalFragment.class), 30000));
        host.click(R.id.withdrawal_request_btn);
        host.click("はい");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(WalletCompleteWithdrawalFragment.class), 30000));
        assertTrue(host.screen(), host.texts().contains("Amazonギフト券番号はメールでお届けします。"));
        host.click("閉じる");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(WalletTopFragment.class) && h.texts().contains("Amazonギフト券"), 30000));
        // The withdrawal must show a date 7 days after the server clock's now, and the balance
        // must drop to ￥0.
        assertTrue(host.screen(), host.texts().contains(host.server.state().now().toLocalDate().plusDays(7).toString()) && host.texts().contains("￥0"));
        host.click("出金履歴");
        // The history label breaks across two lines, so the newline is part of the match.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(WalletHistoryWithdrawalListFragment.class) && h.texts().contains("Amazon\nギフト券"), 30000));
        assertTrue(host.screen(), host.texts().contains("￥3,000") && !host.texts().contains("まだ出金履歴はありません。"));
    }

    @Test
    public void overTheAmazonGiftLimitOnlyABankTransferIsOffered() {
        ApiClient me = host.registeredUser();
        profileForWithdrawal(me);
        // Bank details are stored first, so the transfer page can show account number 1234567.
        ApiClient.expectOk(me.call("/profiles/bankinfo", Map.of("bank_code", "0001", "shiten_code", "110", "type_id", "1",
                "kouza_no", "1234567", "last_txt", "ヤマダ", "first_txt", "タロウ")));
        ApiClient buyer = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        finishedSale(me, buyer, "12000");

        startApp();
        host.click("ウォレット");
        // The 12,000 sale shows ￥11,450, which is above the 10,000 limit quoted in the refusal
        // below.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(WalletTopFragment.class) && h.texts().contains("￥11,450"), 30000));
        host.click(R.id.withdrawal_btn_layout);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(WalletSelectWithdrawMethodFragment.class), 30000));
        host.click(R.id.amazon_gift_number_btn);
        assertTrue(host.screen(), host.texts().contains("Amazonギフト券番号での\n出金はできません。\n\n（ウォレット金額が10,000円以内の場合ご利用可能）"));
        host.click("閉じる");
        host.click(R.id.bank_transfer_btn);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(WalletWithdrawalFragment.class), 30000));
        // The transfer fee of ￥-220 brings the payout to 11,450 − 220 = ￥11,230.
        assertTrue(host.screen(), host.texts().contains("1234567") && host.texts().contains("￥-220") && host.texts().contains("￥11,230"));
        host.click(R.id.withdrawal_request_btn);
        host.click("はい");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(WalletCompleteWithdrawalFragment.class), 30000));
        // The mail delivery note must appear only on the gift-card route.
        assertTrue(host.screen(), !host.texts().contains("Amazonギフト券番号はメールでお届けします。"));
        host.click("閉じる");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(WalletTopFragment.class) && h.texts().contains("口座振込") && h.texts().contains("￥11,230"), 30000));
    }

    @Test
    public void buyerUsesAGrantedCouponForTheFee() {
        ApiClient me = host.registeredUser();
        // The admin endpoint grants the app user a 300 yen coupon named spring.
        ApiClient.expectOk(me.admin("/_admin/coupon?user_id=" + me.userId + "&amount=300&name=spring"));
        ApiClient seller = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        String tradeId = sellMemo(seller, "5000");
        ApiClient.expectOk(me.call("/mytrades/agreement", Map.of("trade_id", tradeId, "pass", "")));

        startApp();
        // action_bar_left_img2 opens the coupon tab, and back returns to the main screen before
        // the Buy tab is tapped.
        host.click(R.id.action_bar_left_img2);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(CouponTabTopFragment.class) && h.viewWithText("spring") != null, 30000));
        host.current.onBackPressed();
        host.click("買う");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("ワイヤレスイヤホン") != null, 30000));
        host.click("ワイヤレスイヤホン");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("代金をアズカリへ支払う") != null, 30000));
        host.click("代金をアズカリへ支払う");
        // The payment page offers the coupon; choosing spring and tapping coupon_use_btn_float
        // applies it.
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("利用できるクーポンがあります！") != null, 30000));
        host.click("利用できるクーポンがあります！");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("spring") != null, 30000));
        host.click("spring");
        host.click(R.id.coupon_use_btn_float);
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("・クーポン(￥300)") != null, 30000));
        // With the coupon listed as ・クーポン(￥300), the total shown must be ￥5,250.
        assertTrue(host.screen(), host.texts().contains("￥5,250"));
    }

    @Test
    public void sellersCouponLowersTheSellersFeeAtPayout() {
        ApiClient me = host.registeredUser();
        ApiClient.expectOk(me.admin("/_admin/coupon?user_id=" + me.userId + "&amount=300&name=spring"));
        ApiClient buyer = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        String tradeId = sellMemo(me, "5000");
        ApiClient.expectOk(buyer.call("/mytrades/agreement", Map.of("trade_id", tradeId, "pass", "")));

        startApp();
        host.click("売る");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("ワイヤレスイヤホン") != null, 30000));
        host.click("ワイヤレスイヤホン");
        // The coupon bar must be visible on the lock screen before its buttons are tapped.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioLockFragment.class) && h.current.findViewById(R.id.coupon_bar).isShown(), 30000));
        host.click(R.id.coupon_bar_btn);
        host.click(R.id.coupon_bar);
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("spring") != null, 30000));
        host.click("spring");
        host.click(R.id.coupon_use_btn_float);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioLockFragment.class) && h.viewWithText("適用中") != null, 30000));

        // Payment and receipt run through the API while the app stays on the lock screen; the
        // wallet tab must then show the payout.
        paidAndReceived(buyer, tradeId);
        host.click("ウォレット");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(WalletTopFragment.class) && h.texts().contains("￥4,750"), 30000));   // 5,000 - fee 550 + coupon 300
    }

    @Test
    public void invitedFriendGivesBothACoupon() {
        ApiClient me = host.registeredUser();
        // mailsend returns a hash that mailactivate confirms, and passedit then sets a password.
        // This is why the invitation page must not offer 認証コードを取得.
        String hash = ApiClient.expectOk(me.call("/auths/mailsend", Map.of("mail", "taro@example.com"))).get("hash").getAsString();
        ApiClient.expectOk(me.post("/auths/mailactivate", Map.of("hash", hash)));
        ApiClient.expectOk(me.call("/profiles/passedit", Map.of("new_pass", "passw0rd1")));
        startApp();
        host.click(R.id.action_bar_left_img);
        // the drawer slides in on animation frames, which Robolectric does not draw: end the slide
        ((DrawerLayout) host.current.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("友達招待") != null, 30000));
        host.click("友達招待");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(CouponInvitationFriendFragment.class)
                && ((TextView) h.view(R.id.code_text)).getText().length() > 0, 30000));
        // The code is read only after code_text has become non-empty.
        String code = ((TextView) host.view(R.id.code_text)).getText().toString();
        assertNull(host.viewWithText("認証コードを取得"));   // mail and password are already set
        registerInvited(code);

        host.current.onBackPressed();
        host.click(R.id.action_bar_left_img2);
        // The friend's registration must give the app user a お友達招待クーポン showing 500.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(CouponTabTopFragment.class) && h.viewWithText("お友達招待クーポン") != null, 30000));
        assertTrue(host.texts().contains("500"));
    }

    /** A friend registers through the SMS flow, giving my invitation code. */
    private void registerInvited(String code) {
        // A new client that never calls register: motion starts the SMS sign-up for the number,
        // and the admin endpoint returns the code that auth needs.
        ApiClient friend = new ApiClient(host.server.baseUrl());
        ApiClient.expectOk(friend.post("/auths/motion", Map.of("tel", "09055556666", "identifier", "friend-device")));
        String sms = friend.admin("/_admin/sms?tel=09055556666").get("code").getAsString();
        Map<String, String> auth = new LinkedHashMap<>();
        auth.put("tel", "09055556666");
        auth.put("code", sms);
        auth.put("birthday", "19950303");
        auth.put("nickname", "じろう");
        auth.put("invitation_code", code);
        // The auth reply's coupon field must read "1" when the invitation code is given.
        assertEquals("1", ApiClient.expectOk(friend.post("/auths/auth", auth)).get("coupon").getAsString());
    }

    private void startApp() {
        host.grantPermissions().launch();
        // Permissions are granted before launch, and the helper waits until UIActivityMain shows
        // the home tab.
        assertTrue(host.runUntil(h -> h.current instanceof UIActivityMain && h.shows(HomeTopWebviewFragment.class), 30000));
    }

    /** What a first withdrawal needs, set up through the API (jobs 16/17): mail and password, name, address, identification. */
    private void profileForWithdrawal(ApiClient me) {
        // Mail and password are set as in the invitation test, followed by name, address and
        // identification; the admin call then approves the identification.
        String hash = ApiClient.expectOk(me.call("/auths/mailsend", Map.of("mail", "taro@example.com"))).get("hash").getAsString();
        ApiClient.expectOk(me.post("/auths/mailactivate", Map.of("hash", hash)));
        ApiClient.expectOk(me.call("/profiles/passedit", Map.of("new_pass", "passw0rd1")));
        ApiClient.expectOk(me.call("/profiles/baseedit", Map.of("last_txt", "山田", "first_txt", "太郎", "readlast_txt", "ヤマダ", "readfirst_txt", "タロウ")));
        ApiClient.expectOk(me.call("/profiles/addressedit", Map.of("addr_zip_txt", "1500002", "addr_prefectures_txt", "東京都",
                "addr_city_txt", "渋谷区", "addr_street_txt", "渋谷1-1-1", "addr_building_txt", "")));
        ApiClient.expectOk(me.call("/profiles/identification", Map.of("type", "2", "img1", "data:image/jpeg;base64,AAAA")));
        ApiClient.expectOk(me.admin("/_admin/identify?user_id=" + me.userId + "&result=2"));
    }

    /** A sell memo (hand delivery) made by the other user; returns its trade id. */
    private String sellMemo(ApiClient seller, String price) {
        // A category "2" memo at the given price, with its pay limit three days after the server
        // clock.
        Map<String, String> f = new LinkedHashMap<>();
        f.put("buy_sell_flag", "0");
        f.put("item_name", "ワイヤレスイヤホン");
        f.put("price", price);
        f.put("trade_type_i", "1");
        f.put("category", "2");
        f.put("pay_limit", host.server.state().now().plusDays(3).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        f.put("description", "新品未開封です");
        f.put("anonymous_delivery_id", "0");
        return ApiClient.expectOk(seller.call("/mytrades/regist", f)).get("trade_id").getAsString();
    }

    /** A sell memo of mine that the buyer agrees to, pays by card and receives: my wallet gets the earnings. */
    private void finishedSale(ApiClient me, ApiClient buyer, String price) {
        String tradeId = sellMemo(me, price);
        ApiClient.expectOk(buyer.call("/mytrades/agreement", Map.of("trade_id", tradeId, "pass", "")));
        paidAndReceived(buyer, tradeId);
    }

    /** The buyer pays the agreed trade by card and receives it: the trade is paid out. */
    private void paidAndReceived(ApiClient buyer, String tradeId) {
        buyer.request("POST", host.server.baseUrl() + "/pay/card/submit", "trade_id=" + tradeId + "&user_id=" + buyer.userId
                + "&token=" + buyer.token + "&card_number=4242424242424242&expire=12/30&cvc=123");
        ApiClient.expectOk(buyer.call("/mytrades/receive", Map.of("trade_id", tradeId)));
        // The trade must be at status 500 in the server's own state, which is read directly rather
        // than through the API.
        assertEquals(500, host.server.state().trades.get(tradeId).status);
    }
}
