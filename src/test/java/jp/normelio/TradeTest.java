/*
 * Trade tests in which the app's user, through AppHost, and a second ApiClient user act on the
 * same server trade. Helpers create a sell memo through /mytrades/regist, pay it by posting the
 * card form, and read it back through /mytrades/detail. This lets each test check status_id and
 * balances after driving the UI. Waits go through runUntil with a 30000 ms limit and host.screen()
 * as the failure message. Time-dependent steps use the server state's clock, both to set pay_limit
 * and to move past the unlock schedule.
 */
package jp.normelio;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.normelio.fragments.home.HomeSharedMemoFragment;
import jp.normelio.fragments.normelio.NormelioLockFragment;
import stubs.server.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Trades between this app's user and a second user (ApiClient): agreeing to a shared memo, and the locked trade. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void partnerOpensASharedMemoAndAgrees() {
        ApiClient seller = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        String tradeId = sellMemo(seller);
        ApiClient me = host.registeredUser();
        // The share path carries the trade id multiplied by 32909; trade id 1, for example, gives
        // /share/t/32909.
        host.open(host.server.baseUrl() + "/share/t/" + Long.parseLong(tradeId) * 32909L);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(HomeSharedMemoFragment.class) && h.viewWithText("ワイヤレスイヤホン") != null
                && h.viewWithText("はなこ") != null, 30000));
        host.click(R.id.close_img);   // the one-time guide to agreeing
        // The partner must see no シェア control on the memo.
        assertNull(host.viewWithText("シェア"));
        assertNull(host.viewWithText("チケット取引のルール"));   // the ticket check is for category "6" only
        host.click("同意する");
        host.click("はい");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("取引に同意しました") != null, 30000));
        host.click("閉じる");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioLockFragment.class) && h.viewWithText("代金をアズカリへ支払う") != null, 30000));
        JsonObject trade = trade(seller, tradeId);
        // After agreement status_id must read "200", and buyuser_id must be the app's user.
        assertEquals("200", trade.get("status_id").getAsString());
        assertEquals(me.userId, trade.get("buyuser_id").getAsString());
    }

    @Test
    public void aMinorCannotAgreeToAnR18Memo() {
        ApiClient seller = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        String tradeId = sellMemo(seller, "2");
        ApiClient me = host.registeredUser();
        // The birthday is 17 years before the server clock's now, in yyyyMMdd form, so the user is
        // under 18 for this R-18 memo.
        ApiClient.expectOk(me.call("/profiles/birthedit", Map.of("birthday", host.server.state().now().minusYears(17).format(DateTimeFormatter.BASIC_ISO_DATE))));
        host.open(host.server.baseUrl() + "/share/t/" + Long.parseLong(tradeId) * 32909L);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(HomeSharedMemoFragment.class) && h.viewWithText("R-18（18歳未満の購入不可）") != null, 30000));
        host.click(R.id.close_img);
        host.click("同意する");
        host.click("はい");
        assertTrue(host.screen(), host.runUntil(h -> h.texts().stream().anyMatch(t -> t.startsWith("18歳未満の方はこの取引に同意できません")), 30000));
        // The refused agreement must leave status_id at "100".
        assertEquals("100", trade(seller, tradeId).get("status_id").getAsString());
    }

    @Test
    public void buyerUnlocksAPaidTradeAndTheSellerIsPaid() {
        ApiClient seller = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        String tradeId = sellMemo(seller);
        ApiClient me = host.registeredUser();
        // Agreement and card payment both go through the API, so the app opens on a trade that is
        // already paid.
        ApiClient.expectOk(me.call("/mytrades/agreement", Map.of("trade_id", tradeId, "pass", "")));
        payByCard(me, tradeId);
        host.launch();
        openTrade("買う");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("ロック解除して送金") != null, 30000));
        // Receipt is confirmed before the unlock button is pressed and then confirmed.
        host.click("商品を受け取りました");
        host.click("ロック解除して送金");
        host.click("はい");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("取引相手を評価") != null, 30000));
        assertEquals("500", trade(seller, tradeId).get("status_id").getAsString());
        // Once the trade is at "500", the seller's wallet balance must be above zero.
        assertTrue(Integer.parseInt(ApiClient.expectOk(seller.call("/wallets/home", Map.of())).get("balance").getAsString()) > 0);
    }

    @Test
    public void sellerAsksForUnlockAndIsPaidWhenTheBuyerDoesNotAnswer() {
        // The roles are reversed here: the app's user sells and the API user buys.
        ApiClient me = host.registeredUser();
        String tradeId = sellMemo(me);
        ApiClient buyer = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        ApiClient.expectOk(buyer.call("/mytrades/agreement", Map.of("trade_id", tradeId, "pass", "")));
        payByCard(buyer, tradeId);
        host.launch();
        openTrade("売る");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("代金をお預かりしています") != null, 30000));
        host.click("買う人がロック解除をしてくれない場合");
        host.click("はい");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("閉じる") != null, 30000));
        host.click("閉じる");
        // Asking for unlock must give the trade a non-empty unlock_schedule.
        assertFalse(trade(buyer, tradeId).get("unlock_schedule").getAsString().isEmpty());

        // 3 × 24 × 60 = 4320 minutes, and the extra minute moves the server clock 4321 minutes
        // ahead.
        host.server.state().advanceMinutes(3 * 24 * 60 + 1);   // past the unlock schedule
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("ワイヤレスイヤホン") != null, 30000));
        host.click("ワイヤレスイヤホン");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("取引相手を評価") != null, 30000));
        // With no action from the buyer, the trade must reach "500" once the schedule has passed.
        assertEquals("500", trade(buyer, tradeId).get("status_id").getAsString());
    }

    /** A sell memo "ワイヤレスイヤホン" for 3,000 yen without anonymous delivery; returns its trade id. */
    private String sellMemo(ApiClient seller) {
        return sellMemo(seller, "1");
    }

    /** The same memo with an age limit (age_limit_type: "1" none, "2" R-18, "3" R-20). */
    private String sellMemo(ApiClient seller, String ageLimit) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("age_limit_type", ageLimit);
        f.put("buy_sell_flag", "0");
        f.put("item_name", "ワイヤレスイヤホン");
        f.put("price", "3000");
        f.put("trade_type_i", "1");
        f.put("category", "");
        // pay_limit is three days after the server clock, formatted as yyyy-MM-dd HH:mm.
        f.put("pay_limit", host.server.state().now().plusDays(3).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        f.put("description", "新品未開封です");
        f.put("anonymous_delivery_id", "0");
        return ApiClient.expectOk(seller.call("/mytrades/regist", f)).get("trade_id").getAsString();
    }

    /** Opens the trade from the list of the sell ("売る") or buy ("買う") tab. */
    private void openTrade(String tab) {
        // The tab label, the memo row and the lock screen are each awaited in turn before the next
        // tap.
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText(tab) != null, 30000));
        host.click(tab);
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("ワイヤレスイヤホン") != null, 30000));
        host.click("ワイヤレスイヤホン");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioLockFragment.class), 30000));
    }

    /** The trade as a party sees it through the API. */
    private static JsonObject trade(ApiClient party, String tradeId) {
        // Reads the first element of trade_array through the given party's session, so either side
        // of the trade can be used.
        return ApiClient.expectOk(party.call("/mytrades/detail", Map.of("trade_id", tradeId))).getAsJsonArray("trade_array").get(0).getAsJsonObject();
    }

    /** The buyer pays on the server's card page, as the app's web view would post it. */
    private void payByCard(ApiClient buyer, String tradeId) {
        // The card form is posted straight to the server with the buyer's user_id and token in the
        // body.
        buyer.request("POST", host.server.baseUrl() + "/pay/card/submit", "trade_id=" + tradeId + "&user_id=" + buyer.userId
                + "&token=" + buyer.token + "&card_number=4242424242424242&expire=12%2F30&cvc=123");
    }
}
