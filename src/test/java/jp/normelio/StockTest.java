/*
 * End-to-end stock sale tests that combine the in-app UI, driven by AppHost clicks, typing and
 * await polling, with direct ApiClient calls to the same server. Helpers run in a fixed order:
 * register a user, optionally identify it and list a template through the API, then save that
 * user's id and token with SaveAppData before launching or opening a share link. Assertions check
 * both what the screen shows and what the API returns afterwards, such as a template's stock_i
 * after an order.
 */
package jp.normelio;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.normelio.activity.UIActivityMain;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.fragments.buy.BuyStockProductAgreeFragment;
import jp.normelio.fragments.home.HomeTopWebviewFragment;
import jp.normelio.fragments.normelio.NormelioLockFragment;
import jp.normelio.fragments.normelio.NormelioPersonalFragment;
import jp.normelio.fragments.sell.SellStockDeliverySelectFragment;
import jp.normelio.fragments.sell.SellStockEditFragment;
import jp.normelio.fragments.sell.SellStockNumUnitEditFragment;
import jp.normelio.fragments.sell.SellStockOrderLimitEditFragment;
import jp.normelio.fragments.sell.SellStockPayLimitFragment;
import jp.normelio.fragments.sell.SellStockPriceEditFragment;
import jp.normelio.fragments.sell.SellStockProductInputFragment;
import jp.normelio.fragments.sell.SellStockProductPageFragment;
import jp.normelio.fragments.sell.SellTopStockTabFragment;
import stubs.server.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Stock sales (在庫販売): a seller lists a template, and another user orders from its shared link. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {
    /**
     * JUnit builds one host per test method, and tearDown stops it.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void identifiedSellerListsAStockTemplate() {
        ApiClient seller = new ApiClient(host.server.baseUrl()).register("09011112222", "たろう", "19900101");
        identify(seller);
        openStockEdit(seller);
        // The form is filled one row at a time: each row tap opens its own fragment, and
        // decisionBtn returns to SellStockEditFragment. The await then checks that the row shows
        // the formatted value before the next row is tapped.
        host.await(h -> h.shows(SellStockEditFragment.class) && h.texts().contains("カテゴリ"));

        host.click("カテゴリ");
        host.await(h -> h.shows(SellStockProductInputFragment.class));
        host.type(R.id.input_product_title, "手作りクッキー");
        host.click("ホビー");
        host.click(R.id.decisionBtn);
        host.await(h -> h.shows(SellStockEditFragment.class) && h.texts().contains("手作りクッキー"));

        host.click("商品代金");
        host.await(h -> h.shows(SellStockPriceEditFragment.class));
        host.type(R.id.input_price_text, "1200");
        host.click(R.id.decisionBtn);
        // The typed 1200 must come back with a yen sign and a thousands separator, as ￥1,200.
        host.await(h -> h.shows(SellStockEditFragment.class) && h.texts().contains("￥1,200"));

        host.click("お支払期限");
        host.await(h -> h.shows(SellStockPayLimitFragment.class));
        host.click(R.id.period_order_radio_btn);
        host.click(R.id.decisionBtn);
        // Choosing period_order_radio_btn must show the payment limit as 注文(同意)後1日以内.
        host.await(h -> h.shows(SellStockEditFragment.class) && h.texts().contains("注文(同意)後1日以内"));

        host.click("在庫");
        host.await(h -> h.shows(SellStockNumUnitEditFragment.class));
        host.type(R.id.sell_stock_num_edit, "10");
        host.type(R.id.sell_stock_unit_edit, "袋");
        host.click(R.id.decisionBtn);
        // Stock 10 and unit 袋 are shown joined as "10 袋".
        host.await(h -> h.shows(SellStockEditFragment.class) && h.texts().contains("10 袋"));

        host.click("送料・配送");
        host.await(h -> h.shows(SellStockDeliverySelectFragment.class));
        host.click(R.id.do_not_use_delivery);
        host.click(R.id.decisionBtn);
        host.await(h -> h.shows(SellStockEditFragment.class) && h.texts().contains("配送は売る人ご自身で手配"));

        host.click("１取引あたりの注文上限数");
        host.await(h -> h.shows(SellStockOrderLimitEditFragment.class));
        // Nothing is typed on the order-limit page, so accepting it leaves a limit of 1. This
        // shows as "1  袋" with two spaces, and the match needs both.
        host.click(R.id.decisionBtn);
        host.await(h -> h.shows(SellStockEditFragment.class) && h.texts().contains("1  袋"));
        assertFalse("item listings have no service rows", host.texts().contains("提供日時"));

        // sell_start_layout is tapped before submitting. Afterwards the product page must show
        // 販売ON and the API row must carry status_id "1".
        host.click(R.id.sell_start_layout);
        host.click(R.id.decision);
        host.await(h -> h.texts().stream().anyMatch(t -> t.startsWith("手作りクッキー") && t.endsWith("登録・更新しました")));
        host.click("閉じる");
        host.await(h -> h.shows(SellStockProductPageFragment.class) && h.texts().contains("手作りクッキー"));
        assertTrue(host.texts().contains("販売ON"));

        // The template is read back through the seller's own session from the first row of
        // tpl_array. The app must also show the share link built from the server base URL,
        // /share/tp/ and that tpl_id.
        JsonObject row = ApiClient.expectOk(seller.call("/tpltrades/list", Map.of())).getAsJsonArray("tpl_array").get(0).getAsJsonObject();
        assertEquals("手作りクッキー", row.get("item_name").getAsString());
        assertEquals("1", row.get("status_id").getAsString());
        assertEquals("10", row.get("stock_i").getAsString());
        assertTrue(host.texts().contains(host.server.baseUrl() + "/share/tp/" + row.get("tpl_id").getAsString()));
    }

    @Test
    public void editedTemplateOverTheOrderLimitCanBeCorrected() {
        ApiClient seller = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        identify(seller);
        // The API template has limit_order_i "3", which is what pushes the price typed below over
        // the trade limit.
        template(seller, "手作りジャム", "5");
        openStockList(seller);
        // List rows show the item name followed by one space, so the match includes that space.
        host.await(h -> h.texts().contains("手作りジャム "));
        ((ViewGroup) host.view(R.id.trade_list_layout)).getChildAt(0).findViewById(R.id.menu_icon).performClick();
        host.await(h -> h.viewWithText("編集") != null);
        host.click("編集");
        host.await(h -> h.shows(SellStockEditFragment.class) && h.texts().contains("手作りジャム"));
        host.click("商品代金");
        host.await(h -> h.shows(SellStockPriceEditFragment.class));
        host.type(R.id.input_price_text, "600000");   // three to an order: over the 1,000,000 a trade may reach
        host.click(R.id.decisionBtn);
        host.await(h -> h.shows(SellStockEditFragment.class) && h.texts().contains("￥600,000"));
        // With an order limit of 3, 600,000 × 3 = 1,800,000, so submitting must be refused with a
        // message starting 取引金額が上限.
        host.click(R.id.decision);
        host.await(h -> h.texts().stream().anyMatch(t -> t.startsWith("取引金額が上限")));
        host.click("閉じる");
        // After the error is closed, none of the dialogs Robolectric recorded as shown may still
        // be showing.
        assertTrue("no progress dialog is left over the form", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void unidentifiedSellerIsAskedForIdentityFirst() {
        ApiClient seller = new ApiClient(host.server.baseUrl()).register("09011112222", "たろう", "19900101");
        // identify is not called here, so the stock start button must ask the 本人確認 question
        // instead of opening the edit form. Answering はい must lead to NormelioPersonalFragment.
        openStockEdit(seller);
        host.await(h -> h.texts().stream().anyMatch(t -> t.contains("本人確認手続きをしますか？")));
        assertFalse(host.shows(SellStockEditFragment.class));
        host.click("はい");
        host.await(h -> h.shows(NormelioPersonalFragment.class));
    }

    @Test
    public void buyerOrdersFromASharedStockTemplate() {
        ApiClient seller = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        String tplId = template(seller, "手作りジャム", "5");

        openSharedTemplate(tplId);
        // "5瓶" joins the template's stock_i "5" and stock_unit "瓶".
        host.await(h -> h.shows(BuyStockProductAgreeFragment.class) && h.texts().contains("手作りジャム") && h.texts().contains("5瓶"));

        ((Spinner) host.view(R.id.select_order_num)).setSelection(1);  // 2 jars
        host.click("同意して購入する");
        host.await(h -> h.texts().contains("同意すると取引が成立します"));
        host.click("はい");
        host.await(h -> h.texts().contains("取引に同意しました"));
        host.click("閉じる");
        // The agreed trade must open in NormelioLockFragment with its 代金をアズカリへ支払う button.
        host.await(h -> h.shows(NormelioLockFragment.class) && h.texts().contains("手作りジャム") && h.texts().contains("代金をアズカリへ支払う"));

        JsonObject after = ApiClient.expectOk(seller.call("/tpltrades/detail", Map.of("tpl_id", tplId))).getAsJsonArray("tpl_array").get(0).getAsJsonObject();
        // Ordering 2 from a stock of 5 must leave stock_i at 3 as the seller reads it through
        // /tpltrades/detail.
        assertEquals("3", after.get("stock_i").getAsString());
    }

    /**
     * The h2000dp qualifier runs this test on a screen 2000dp tall.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void templatesListedOneAfterTheOtherBothShow() {
        ApiClient seller = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        template(seller, "手作りジャム", "5");
        openStockList(seller);
        host.await(h -> h.texts().contains("手作りジャム "));

        // A second template; the list is asked again when the seller comes back to it
        template(seller, "手作りクッキー", "5");
        // Opening one template and pressing back returns the seller to the list, which must then
        // show both names.
        host.click("手作りジャム ");
        host.await(h -> h.shows(SellStockProductPageFragment.class));
        host.current.onBackPressed();
        host.await(h -> h.shows(SellTopStockTabFragment.class) && h.texts().containsAll(List.of("手作りクッキー ", "手作りジャム ")));
    }

    @Test
    public void aSoldOutTemplateShowsItsSoldOutButton() {
        ApiClient seller = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        // A stock of 1 is used up by one API order of 1 from another user before the buyer opens
        // the link.
        String tplId = template(seller, "手作りジャム", "1");
        ApiClient first = new ApiClient(host.server.baseUrl()).register("09055556666", "じろう", "19900101");
        ApiClient.expectOk(first.call("/tpltrades/agreement", Map.of("tpl_id", tplId, "order_i", "1")));

        openSharedTemplate(tplId);
        host.await(h -> h.shows(BuyStockProductAgreeFragment.class) && h.texts().contains("手作りジャム") && h.texts().contains("在庫切れ"));
        // With no stock left the page shows 在庫切れ, and the agree button must be disabled.
        assertFalse(host.view(R.id.tpl_trade_buy_agree_button).isEnabled());
        // The seller's list filtered with search_status "13" must hold exactly this one template.
        assertEquals(1, ApiClient.expectOk(seller.call("/tpltrades/list", Map.of("search_status", "13"))).getAsJsonArray("tpl_array").size());
    }

    /** A new user opens the template's shared link in the app. */
    private void openSharedTemplate(String tplId) {
        // The buyer is a freshly registered user; saving its id and token makes the app run as
        // that user when the link opens.
        ApiClient buyer = new ApiClient(host.server.baseUrl()).register("09011112222", "たろう", "19900101");
        SaveAppData.saveUserInfo(host.app, buyer.userId, buyer.token);
        host.grantPermissions();
        // The path opened is the same share path that the listing test expects the app to display.
        host.open(host.server.baseUrl() + "/share/tp/" + tplId);
    }

    /** Launches the app as this user and opens the Sell tab's 在庫販売 list. */
    private void openStockList(ApiClient seller) {
        // Credentials are saved before launch, so the app starts as this seller and reaches the
        // home tab.
        SaveAppData.saveUserInfo(host.app, seller.userId, seller.token);
        host.grantPermissions().launch();
        host.await(h -> h.current instanceof UIActivityMain && h.shows(HomeTopWebviewFragment.class));
        // 売る and then 在庫販売 switch to the Sell tab and its stock sub-tab.
        host.click("売る");
        host.click("在庫販売");
        host.await(h -> h.shows(SellTopStockTabFragment.class));
    }

    /** Launches the app as this user and taps the Sell tab's 在庫販売 start. */
    private void openStockEdit(ApiClient seller) {
        openStockList(seller);
        // Because the list helper runs first, the start button is tapped only once
        // SellTopStockTabFragment is shown.
        host.click(R.id.stock_start_btn);
    }

    /** A jam template with this stock that the seller lists through the API; its id. */
    private static String template(ApiClient seller, String itemName, String stock) {
        // Only the name and stock vary between calls; price 800 and order limit 3 are fixed. The
        // returned id is the tpl_id of the reply that expectOk gives back.
        Map<String, String> tpl = new HashMap<>();
        tpl.put("item_name", itemName);
        tpl.put("trade_type_i", "1");
        tpl.put("item_category_id", "4");
        tpl.put("description", "いちごのジャムです");
        tpl.put("price", "800");
        tpl.put("stock_i", stock);
        tpl.put("stock_unit", "瓶");
        tpl.put("limit_order_i", "3");
        tpl.put("pay_limit_type", "2");
        tpl.put("pay_limit_within_i", "4320");
        tpl.put("open_type", "1");
        tpl.put("anonymous_delivery_id", "0");
        tpl.put("age_limit_type", "1");
        return ApiClient.expectOk(seller.call("/tpltrades/regist", tpl)).get("tpl_id").getAsString();
    }

    /** The seller's identification, as the seller's phone sends it and the operator approves it. */
    private void identify(ApiClient user) {
        // After these calls the stock start button opens the edit form directly. A seller without
        // them is asked for identity first instead.
        ApiClient.expectOk(user.call("/profiles/baseedit", Map.of("last_txt", "山田", "first_txt", "太郎", "readlast_txt", "ヤマダ", "readfirst_txt", "タロウ")));
        ApiClient.expectOk(user.call("/profiles/identification", Map.of("type", "2", "img1", "data:image/jpeg;base64,/9j/2w==", "img2", "none")));
        ApiClient.expectOk(user.admin("/_admin/identify?user_id=" + user.userId + "&result=2"));
    }
}
