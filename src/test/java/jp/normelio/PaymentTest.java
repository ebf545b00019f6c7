/*
 * Covers paying for a trade, anonymous delivery, delivery addresses and trade messages, with a
 * second ApiClient user as the trade partner on the replacement server. Helpers first make the
 * trade through the API and then launch the app to open it from the sell or buy list, so the app
 * reads a trade that is already set. The app moves through the payment and delivery screens by
 * clicks and waits. Web pages the app only shows, such as the card form and the message board, are
 * submitted by ApiClient requests as a browser would. The server's state, or the reloaded screens,
 * then show the result.
 */
package jp.normelio;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.normelio.activity.UIActivityMain;
import jp.normelio.fragments.PaymentWebviewFragment;
import jp.normelio.fragments.TradeMessageWebViewFragment;
import jp.normelio.fragments.home.HomeTopWebviewFragment;
import jp.normelio.fragments.normelio.NormelioChangeDeliveryAddressDataFragment;
import jp.normelio.fragments.normelio.NormelioDeliveryAddressRegisterFragment;
import jp.normelio.fragments.normelio.NormelioDeliveryStatusFragment;
import jp.normelio.fragments.normelio.NormelioLockFragment;
import jp.normelio.fragments.normelio.NormelioMakeDeliveryQrFragment;
import jp.normelio.fragments.normelio.NormelioPayInfoFragment;
import jp.normelio.fragments.normelio.NormelioPayMethodFragment;
import jp.normelio.fragments.normelio.NormelioPayRegisterInformationFragment;
import jp.normelio.fragments.normelio.NormelioSelectDeliveryReceptionStoreFragment;
import jp.normelio.fragments.normelio.NormelioTradeMessageListFragment;
import stubs.server.ApiClient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying for a trade, anonymous delivery and trade messages, with a second user (ApiClient) as the partner. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private final AppHost host = new AppHost();
    /**
     * Set by agreedTrade or by the test itself, and null until then; helpers such as payByCard and
     * postMessage take the user as a parameter.
     */
    private ApiClient me, partner;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void buyerPaysAtAConvenienceStore() {
        String tradeId = agreedTrade();
        // The trade the user agreed to, opened from the buy list's lock screen.
        openTrade("買う", "ワイヤレスイヤホン");
        toPayMethod();

        host.click("コンビニ決済");
        // The screen dump is the failure message, so a timeout shows what was on screen.
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("ローソン") != null, 30000));
        host.click("ローソン");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioPayRegisterInformationFragment.class), 30000));
        host.type(R.id.name, "山田太郎");
        host.type(R.id.name_kana, "ヤマダタロウ");
        host.type(R.id.callNumber1, "090");
        host.type(R.id.callNumber2, "1111");
        host.type(R.id.callNumber3, "2222");
        host.click(R.id.showPaymentDetailBtn);
        host.click("はい");
        // The payment result shows the total 4,480 yen with the store's receipt and confirmation
        // numbers.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioPayInfoFragment.class) && h.viewWithText("￥4,480") != null, 30000));
        assertTrue(host.texts().containsAll(List.of("受付番号", "確認番号")));
        String receiptNo = ((TextView) host.view(R.id.receipt_no)).getText().toString();
        String confirmNo = ((TextView) host.view(R.id.confirm_no_text)).getText().toString();
        // The receipt number must be exactly eleven digits.
        assertTrue(receiptNo, receiptNo.matches("[0-9]{11}"));

        // the buyer pays at the store counter with the numbers shown; the trade is then paid and locked
        String slip = me.request("POST", host.server.baseUrl() + "/pay/cvs/" + tradeId, "confirm_no=" + confirmNo);
        // The server's slip page confirms the counter payment made with the confirmation number.
        assertTrue(slip, slip.contains("お支払い済み"));
        // Reopening the trade from the buy list makes the lock screen load the paid state.
        host.click("買う");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("ワイヤレスイヤホン") != null, 30000));
        host.click("ワイヤレスイヤホン");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioLockFragment.class) && h.viewWithText("商品の発送をお待ちください") != null, 30000));
    }

    @Test
    public void storeFormShowsAnErrorWhenTheProfileCannotBeRead() {
        agreedTrade();
        openTrade("買う", "ワイヤレスイヤホン");
        toPayMethod();
        host.click("コンビニ決済");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("セブン-イレブン") != null, 30000));
        // The server stops after the store list has loaded, so the form's profile request fails
        // and the network error message must show.
        host.server.stop();
        host.click("セブン-イレブン");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioPayRegisterInformationFragment.class)
                && h.viewWithText(h.app.getString(R.string.network_error_msg)) != null, 30000));
    }

    @Test
    public void buyerPaysByCardOnTheServersPage() {
        String tradeId = agreedTrade();
        openTrade("買う", "ワイヤレスイヤホン");
        toPayMethod();

        host.click("クレジットカード決済");
        // Card payment opens a web view on the server's card page.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(PaymentWebviewFragment.class), 30000));
        // the card page is a web page: the user's browser submits its form
        String page = payByCard(me, tradeId);
        assertTrue(page, page.contains("お支払いが完了しました"));
        // Back leaves the web page; the lock screen that reloads must show the trade as paid.
        host.current.onBackPressed();
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioLockFragment.class) && h.viewWithText("商品の発送をお待ちください") != null, 30000));
    }

    @Test
    public void sellerShipsByAnonymousDeliveryAndFollowsIt() {
        // Here the app's user is the seller; the buyer is a second ApiClient.
        me = host.registeredUser();
        shipFrom(me, "09011112222");
        String tradeId = sellMemo(me, "ワイヤレスイヤホン", "3000");
        ApiClient buyer = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        // The buyer agrees, sets the delivery address on the trade, and pays by card before the
        // seller opens it.
        ApiClient.expectOk(buyer.call("/mytrades/agreement", Map.of("trade_id", tradeId, "pass", "")));
        Map<String, String> a = new LinkedHashMap<>();
        a.put("trade_id", tradeId);
        a.put("active_id", "1");
        a.put("buyer_lastname_txt", "佐藤");
        a.put("buyer_firstname_txt", "花子");
        a.put("buyer_addr_zip_txt", "1500002");
        a.put("buyer_addr_prefectures_txt", "東京都");
        a.put("buyer_addr_city_txt", "渋谷区渋谷");
        a.put("buyer_addr_street_txt", "2-2-2");
        a.put("buyer_addr_building_txt", "");
        a.put("buyer_tel", "09033334444");
        ApiClient.expectOk(buyer.call("/mytrades/deliveryedit", a));
        String paid = payByCard(buyer, tradeId);
        assertTrue(paid, paid.contains("お支払いが完了しました"));

        openTrade("売る", "ワイヤレスイヤホン");
        host.click("発送の手続き(2次元コード・発送通知)");
        // Waits for the shipping screen, whose store field starts as 選択してください.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioMakeDeliveryQrFragment.class) && h.viewWithText("選択してください") != null, 30000));
        host.click("選択してください");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioSelectDeliveryReceptionStoreFragment.class), 30000));
        host.click("ファミリーマート");
        // Back returns to the shipping screen with the chosen store filled in.
        host.current.onBackPressed();
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioMakeDeliveryQrFragment.class) && h.viewWithText("ファミリーマート") != null, 30000));
        host.click(R.id.show_qr_code_for_delivery_btn_active);
        host.click("はい");
        // The shipping receipt number shown must be twelve characters long.
        assertTrue(host.screen(), host.runUntil(h -> shownText(R.id.receipt_number).length() == 12, 30000));
        // The completion checkbox is ticked before the notify button is tapped.
        host.click(R.id.confirm_completion_of_shipping_chk);
        host.click("発送を通知する");
        host.click("はい");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("買う人に発送を通知しました") != null, 30000));
        host.click("閉じる");
        // After notifying, the trade's lock screen offers the delivery check.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioLockFragment.class) && h.viewWithText("配送の確認") != null, 30000));

        // the carrier picks the parcel up and carries it; the seller follows it
        ApiClient.expectOk(me.admin("/_admin/carrier?trade_id=" + tradeId + "&state=4"));
        // The carrier state was set through the server's admin path before this tap.
        host.click("配送の確認");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioChangeDeliveryAddressDataFragment.class) && h.viewWithText("配送状況の確認") != null, 30000));
        assertTrue(host.screen(), host.texts().contains("東京都渋谷区渋谷1-1-1"));   // the ship-from address
        host.click("配送状況の確認");
        // The status screen shows the parcel in transit.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioDeliveryStatusFragment.class) && h.viewWithText("輸送中") != null, 30000));
    }

    @Test
    public void tradeMessagesFromTheListAndTheTrade() {
        String tradeId = agreedTrade();
        // The partner's message is on the board before the app starts.
        postMessage(partner, tradeId, "明日発送します");
        host.grantPermissions().launch();
        assertTrue(host.runUntil(h -> h.current instanceof UIActivityMain && h.shows(HomeTopWebviewFragment.class), 30000));
        host.click(R.id.action_bar_trade_message_icon);
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioTradeMessageListFragment.class) && h.viewWithText("ワイヤレスイヤホン") != null, 30000));
        // The list row shows the partner's name and role next to the item.
        assertTrue(host.screen(), host.texts().contains("はなこ") && host.texts().contains("売る人"));
        host.click("ワイヤレスイヤホン");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(TradeMessageWebViewFragment.class), 30000));

        // the board is a server page: the web view posts the user's credentials, reads it and answers through its form
        String board = me.request("POST", host.server.baseUrl() + "/main/v3/mytrades/messagestart",
                "{\"trade_id\":\"" + tradeId + "\",\"token\":\"" + me.token + "\",\"user_id\":\"" + me.userId + "\"}");
        // The board page holds the partner's message and an azkarilink link back to the trade.
        assertTrue(board, board.contains("明日発送します") && board.contains("azkarilink://?trade=" + tradeId));
        postMessage(me, tradeId, "よろしくお願いします");
        // The partner's own view of the board shows the user's reply.
        String partnersBoard = partner.request("POST", host.server.baseUrl() + "/message/board", "trade_id=" + tradeId + "&user_id=" + partner.userId + "&token=" + partner.token);
        assertTrue(partnersBoard, partnersBoard.contains("よろしくお願いします"));

        // the trade link on the board opens the trade, whose message row opens the board again
        tapLink(host.view(R.id.webview), "azkarilink://?trade=" + tradeId);
        // The board's trade link leads to the trade's lock screen, which has a row back to the
        // messages.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioLockFragment.class) && h.viewWithText("取引メッセージ") != null, 30000));
        host.click("取引メッセージ");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(TradeMessageWebViewFragment.class), 30000));
    }

    @Test
    public void buyerAddsASecondDeliveryAddress() {
        String tradeId = agreedTrade();
        // Saves a first delivery address in slot "1" before the app opens the trade.
        ApiClient.expectOk(me.call("/profiles/deliveryaddressregist", Map.of("delivery_id", "1", "last_txt", "山田", "first_txt", "太郎", "addr_zip_txt", "1000005",
                "addr_prefectures_txt", "東京都", "addr_city_txt", "千代田区丸の内", "addr_street_txt", "1-1-1", "addr_building_txt", "", "tel", "09011112222")));
        openTrade("買う", "ワイヤレスイヤホン");
        host.click("代金をアズカリへ支払う");
        // On the pay step the saved address is offered instead of an empty form.
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("東京都千代田区丸の内1-1-1") != null, 30000));

        // 別の配送先に送る takes the free slot "2"; the first address stays saved and listed
        host.click("別の配送先に送る");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioDeliveryAddressRegisterFragment.class), 30000));
        enterAddress("花子", "2-2-2", "3333", "4444");
        host.click("お支払いへ");
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioPayMethodFragment.class), 30000));
        // The trade now carries the new address's street.
        assertTrue("2-2-2".equals(host.server.state().trades.get(tradeId).buyerAddr.get("addr_street_txt")));

        // both saved addresses are listed in the settings
        host.click("設定");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("アカウント情報") != null, 30000));
        host.click("アカウント情報");
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("配送先") != null, 30000));
        host.click("配送先");
        // Settings list both saved addresses.
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("東京都千代田区丸の内2-2-2") != null, 30000));
        assertTrue(host.screen(), host.viewWithText("東京都千代田区丸の内1-1-1") != null);
    }

    /** A memo of the other user (はなこ) that the app's user (たろう) has agreed to buy; returns its trade id. */
    private String agreedTrade() {
        // The partner is registered and sells first, then the app's user agrees to buy. The tests
        // launch the app only after this.
        partner = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        shipFrom(partner, "09033334444");
        String tradeId = sellMemo(partner, "ワイヤレスイヤホン", "3000");
        me = host.registeredUser();
        // An empty pass is enough to agree, since sellMemo sets no pass.
        ApiClient.expectOk(me.call("/mytrades/agreement", Map.of("trade_id", tradeId, "pass", "")));
        return tradeId;
    }

    /** Fills the delivery address form: 山田 <firstName>, 〒100-0005 (looked up), <street>, 090-<phone2>-<phone3>. */
    private void enterAddress(String firstName, String street, String phone2, String phone3) {
        host.type(R.id.last_name, "山田");
        host.type(R.id.first_name, firstName);
        host.type(R.id.zip_txt1, "100");
        host.type(R.id.zip_txt2, "0005");
        // Looks up the postal code 100-0005 in the app.
        host.click(R.id.search_address_from_postal_code_button);
        // Waits until the lookup has filled the city line before typing the fields after it.
        assertTrue(host.screen(), host.runUntil(h -> shownText(R.id.addr2_txt).equals("千代田区丸の内"), 30000));
        host.type(R.id.addr3_txt, street);
        host.type(R.id.prefix_phone_number, "090");
        host.type(R.id.first_half_phone_number, phone2);
        host.type(R.id.latter_half_phone_number, phone3);
    }

    /** From the buyer's lock screen: pay → the delivery address (first time: entry form) → the pay method screen. */
    private void toPayMethod() {
        host.click("代金をアズカリへ支払う");
        // On a first payment no delivery address exists yet, so the entry form opens.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioDeliveryAddressRegisterFragment.class), 30000));
        enterAddress("太郎", "1-1-1", "1111", "2222");
        host.click("お支払いへ");
        // Waits for the pay method list with its convenience-store entry.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioPayMethodFragment.class) && h.viewWithText("コンビニ決済") != null, 30000));
        // loaded once the trade detail has set the fee-table link, as a user waits for the progress dialog to close
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText("※料金表を見る") != null, 30000));
        assertTrue(host.screen(), host.texts().contains("￥4,480"));   // 3,000 + fee 550 + 宅急便 60 東京→東京 930
    }

    /** The card page's form, submitted by this user's browser; returns the page it leads to. */
    private String payByCard(ApiClient payer, String tradeId) {
        // Fields are sent in form encoding as given; the card number and its other values are
        // fixed.
        return payer.request("POST", host.server.baseUrl() + "/pay/card/submit", "trade_id=" + tradeId + "&user_id=" + payer.userId
                + "&token=" + payer.token + "&card_number=4111111111111111&expire=12/30&cvc=123");
    }

    /** The message board's form, submitted by this user's browser. */
    private void postMessage(ApiClient author, String tradeId, String message) {
        // The message is URL-encoded as UTF-8 because it is Japanese text in a form body; the ids
        // and token are sent as they are.
        author.request("POST", host.server.baseUrl() + "/message/post", "trade_id=" + tradeId + "&user_id=" + author.userId
                + "&token=" + author.token + "&message=" + URLEncoder.encode(message, StandardCharsets.UTF_8));
    }

    /** A tap on a link of the page in this web view: the app's client decides where it leads. */
    private void tapLink(View webView, String url) {
        // Fails with a ClassCastException if the view with this id is not a WebView.
        WebView view = (WebView) webView;
        // Calls the client the app set on the web view with a main-frame GET request made with a
        // gesture, as a tapped link would be; its return value is not used.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        // Runs the main looper so the navigation the client starts has happened.
        shadowOf(getMainLooper()).idle();
    }

    /** The text of the shown view with this id; "" while none shows. */
    private String shownText(int id) {
        View v = host.current.findViewById(id);
        // Hidden views and views that are not TextViews both give "", so callers can poll for a
        // length or a value.
        return v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString() : "";
    }

    /** Launches the app and opens the trade from the list of a tab (売る/買う). */
    private void openTrade(String tab, String itemName) {
        host.grantPermissions().launch();
        // Waits for the main activity to reach the home web view after the launch.
        assertTrue(host.runUntil(h -> h.current instanceof UIActivityMain && h.shows(HomeTopWebviewFragment.class), 30000));
        host.click(tab);
        assertTrue(host.screen(), host.runUntil(h -> h.viewWithText(itemName) != null, 30000));
        host.click(itemName);
        // Opening an item from either list leads to its lock screen.
        assertTrue(host.screen(), host.runUntil(h -> h.shows(NormelioLockFragment.class), 30000));
    }

    /**
     * Saves a ship-from address for the seller. Its city and street together show as 東京都渋谷区渋谷1-1-1
     * on the delivery screens.
     */
    private void shipFrom(ApiClient seller, String tel) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("last_txt", "山田");
        a.put("first_txt", "花子");
        a.put("addr_zip_txt", "1500002");
        a.put("addr_prefectures_txt", "東京都");
        a.put("addr_city_txt", "渋谷区");
        a.put("addr_street_txt", "渋谷1-1-1");
        a.put("addr_building_txt", "");
        a.put("tel", tel);
        ApiClient.expectOk(seller.call("/profiles/shipfromaddressregist", a));
    }

    /** An anonymous-delivery sell memo (宅急便 60) made through the API; returns its trade id. */
    private String sellMemo(ApiClient seller, String name, String price) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("buy_sell_flag", "0");
        f.put("item_name", name);
        f.put("price", price);
        f.put("trade_type_i", "1");
        f.put("category", "2");
        // The limit is three days after the server's own clock, in the dash format, unlike the
        // slash format ListsTest uses.
        f.put("pay_limit", host.server.state().now().plusDays(3).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        f.put("description", "新品未開封です");
        // Anonymous delivery with size 60 is what makes the fee on the pay screen include the
        // 60-size delivery charge in its total.
        f.put("anonymous_delivery_id", "1");
        f.put("invoice_id", "1");
        f.put("size", "60");
        return ApiClient.expectOk(seller.call("/mytrades/regist", f)).get("trade_id").getAsString();
    }
}
