// Part of the replacement server for the app's unavailable backend (stubs/server): tpltrades/* —
// stock sales from templates: regist/edit/delete/copy, list/detail, passCheck, agreement (makes a
// status-200 trade for the buyer and takes the stock), addinfo and report.
// Template status_id: 1 on sale, also at stock 0 (the app shows 在庫切れ from stock_i), 2 paused
// (open_type "0"), 4 closed (fixed pay limit passed). The init status_tpl_list filter 在庫切れ
// matches "soldout": on sale at stock 0.
package stubs.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.empty;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.m;

final class Templates {

    private Templates() { }

    static void register(StubServer s) {
        State st = s.st;

        s.api("tpltrades/regist", r -> {
            State.User u = s.me(r);
            State.Tpl p = new State.Tpl();
            p.id = st.nextId();
            p.sellerId = u.id;
            p.created = st.nowSec();
            fill(s, p, r);
            st.tpls.put(p.id, p);
            return registReply(p, u, r.base);
        });

        s.api("tpltrades/edit", r -> {
            State.User u = s.me(r);
            State.Tpl p = tpl(st, r);
            if (!u.id.equals(p.sellerId)) throw fail("この商品は編集できません");
            if (status(st, p).equals("4")) throw fail("受付を終了した商品は編集できません");
            if (!empty(r.s("pre_stock_i")) && !r.s("pre_stock_i").equals(String.valueOf(p.stock))) {
                throw fail("編集中に在庫数が変わりました。もう一度お試しください");
            }
            fill(s, p, r);
            return registReply(p, u, r.base);
        });

        s.api("tpltrades/delete", r -> {
            State.User u = s.me(r);
            State.Tpl p = tpl(st, r);
            if (!u.id.equals(p.sellerId)) throw fail("この商品は削除できません");
            p.deleted = true;
            return m();
        });

        s.api("tpltrades/copy", r -> {
            State.User u = s.me(r);
            State.Tpl p = tpl(st, r);
            if (!u.id.equals(p.sellerId)) throw fail("この商品はコピーできません");
            return m("tpl_data", StubServer.list(m("item_category_id", p.category, "trade_type_i", p.tradeType, "skill_category_id", p.skillCategory,
                    "open_type", "0", "privacy_cd", p.privacy, "anonymous_id", p.anonymous, "age_limit_type", p.ageLimit,
                    "item_name", p.itemName, "price", String.valueOf(p.price), "description", p.description, "stock_i", String.valueOf(p.stock),
                    "stock_unit", p.stockUnit, "size", p.size, "limit_order_i", String.valueOf(p.limitOrder), "stock_display", p.stockDisplay,
                    "notice", p.notice, "delivery_i", p.delivery, "item_pass_txt", p.pass, "item_img_path_t", images(p, r.base),
                    "pay_limit_t", p.payLimitT, "pay_limit_within_i", p.payLimitWithin, "pay_limit_type", p.payLimitType, "tpl_id", p.id,
                    "skill_provide_type", p.skillType, "skill_provide_date", p.skillDate, "skill_provide_place", p.skillPlace,
                    "delivery_schedule_type", p.deliverySchedule, "invoice_id", p.invoiceId)));
        });

        s.api("tpltrades/list", r -> {
            State.User u = s.me(r);
            List<String> want = new ArrayList<>();
            boolean all = empty(r.s("search_status"));
            for (String id : r.s("search_status").split(",")) {
                if (id.trim().isEmpty()) continue;
                if (id.trim().equals(s.data.firstListId("status_tpl_list"))) all = true;
                want.addAll(s.data.statusMatch("status_tpl_list", id.trim()));
            }
            String word = r.s("search_word");
            List<State.Tpl> rows = new ArrayList<>();
            int mine = 0;
            for (State.Tpl p : st.tpls.values()) {
                if (p.deleted || !u.id.equals(p.sellerId)) continue;
                mine++;
                String status = status(st, p);
                if (!all && !want.contains(status.equals("1") && p.stock <= 0 ? "soldout" : status)) continue;
                if (!empty(word) && !p.itemName.contains(word) && !p.description.contains(word)) continue;
                rows.add(p);
            }
            Comparator<State.Tpl> byChanged = Comparator.comparing((State.Tpl p) -> p.changed).reversed();
            switch (r.s("sort")) {
                case "2": rows.sort(Comparator.comparing((State.Tpl p) -> p.created).reversed()); break;
                case "3": rows.sort(Comparator.comparingInt((State.Tpl p) -> p.stock)); break;
                case "4": rows.sort(Comparator.comparing(p -> payLimitOf(st, p))); break;
                case "5": rows.sort(Comparator.comparingLong((State.Tpl p) -> p.payLimitType.equals("2") ? parseLong(p.payLimitWithin) : Long.MAX_VALUE)); break;
                case "6": rows.sort(Comparator.comparing((State.Tpl p) -> p.skillDate.isEmpty() ? "9999" : p.skillDate)); break;
                default: rows.sort(byChanged);
            }
            int offset = Math.max(0, r.i("offset", 0)), n = Math.max(1, r.i("rows", 51));
            List<Object> out = new ArrayList<>();
            for (int i = offset; i < Math.min(rows.size(), offset + n); i++) out.add(row(s, rows.get(i), u, r.base));
            return m("tpl_array", out, "my_tpls", String.valueOf(mine));
        });

        s.api("tpltrades/detail", r -> {
            State.User u = s.me(r);
            State.Tpl p = tpl(st, r);
            List<Object> contents = new ArrayList<>();
            for (String[] c : p.contents) {
                List<String> urls = new ArrayList<>();
                for (String x : c[2].split(",")) if (!x.isEmpty()) urls.add(r.base + x);
                contents.add(m("add_name_txt", c[0], "add_description_txt", c[1], "add_img_pass_t", String.join(",", urls), "created_date", c[3]));
            }
            List<Object> add = new ArrayList<>();
            if (!contents.isEmpty()) {
                add.add(m("item_category_id", p.category, "skill_category_id", p.skillCategory, "trade_type_i", p.tradeType,
                        "item_name_txt", p.itemName, "item_img_pass_t", images(p, r.base), "contents", contents,
                        "item_description_txt", p.description, "skill_provide_type", p.skillType, "skill_provide_date", p.skillDate,
                        "skill_provide_place", p.skillPlace));
            }
            String[] share = share(p, st.users.get(p.sellerId), r.base);
            return m("tpl_array", StubServer.list(row(s, p, u, r.base)), "addinfo_array", add,
                    "share_txt", share[0], "share_title", share[1], "share_url", share[2]);
        });

        s.api("tpltrades/passCheck", r -> {
            s.me(r);
            State.Tpl p = tpl(st, r);
            return m("result", empty(p.pass) || p.pass.equals(r.s("pass")) ? "true" : "false");
        });

        s.api("tpltrades/agreement", r -> {
            State.User u = s.me(r);
            State.Tpl p = tpl(st, r);
            if (u.id.equals(p.sellerId)) throw fail("自分の商品は購入できません");
            String status = status(st, p);
            if (!status.equals("1")) throw fail(status.equals("4") ? "注文の受付は終了しました" : "販売を一時停止中です");
            if (p.stock <= 0) throw fail("在庫切れです");
            if (!p.csApproval.equals("1")) throw fail("この商品は現在購入できません");
            if (!empty(p.pass) && !p.pass.equals(r.s("pass"))) throw fail("あいことばが正しくありません");
            int order = r.i("order_i", 0);
            if (order < 1) throw fail("注文数を入力してください");
            if (order > p.stock) throw fail("在庫が足りません（残り" + p.stock + "）");
            if (p.limitOrder > 0 && order > p.limitOrder) throw fail("1回の注文は" + p.limitOrder + "までです");
            Profiles.checkAge(st, u, p.ageLimit, p.tradeType.equals("2"), "歳未満の方は購入できません");
            State.Trade t = new State.Trade();
            t.id = st.nextId();
            t.creatorId = p.sellerId;
            t.creatorType = "0";
            t.sellId = p.sellerId;
            t.buyId = u.id;
            t.tradeType = p.tradeType;
            t.itemName = p.itemName;
            t.description = p.description;
            t.category = p.category;
            t.skillCategory = p.skillCategory;
            t.skillDate = p.skillDate;
            t.skillType = p.skillType;
            t.skillPlace = p.skillPlace;
            t.privacy = p.privacy;
            t.ageLimit = p.ageLimit;
            t.anonymous = p.anonymous;
            t.invoiceId = p.invoiceId;
            t.size = p.size;
            System.arraycopy(p.imgs, 0, t.imgs, 0, 4);
            t.unitPrice = p.price;
            t.order = order;
            t.price = p.price * order;
            t.tplId = p.id;
            t.paylimit = payLimitOf(st, p);
            t.status = 200;
            t.created = st.nowSec();
            t.agreedAt = t.created;
            t.changed = t.created;
            st.trades.put(t.id, t);
            p.stock -= order;
            p.changed = st.nowSec();
            return m("trade_id", t.id);
        });

        s.api("tpltrades/addinfo", r -> {
            State.User u = s.me(r);
            State.Tpl p = tpl(st, r);
            if (!u.id.equals(p.sellerId)) throw fail("追記できるのは出品者だけです");
            if (empty(r.s("add_description").trim())) throw fail("追記内容を入力してください");
            List<String> imgs = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                String img = r.opt("add_img" + i);
                if (img != null && !img.isEmpty() && !img.equals("none")) imgs.add(st.storeImage(img));
            }
            p.contents.add(new String[]{u.nickname, r.s("add_description"), String.join(",", imgs), st.nowSec()});
            p.changed = st.nowSec();
            return m();
        });

        s.api("tpltrades/report", r -> {
            State.User u = s.me(r);
            State.Tpl p = tpl(st, r);
            if (empty(r.s("content_txt").trim()) && empty(r.s("category_id"))) throw fail("報告内容を入力してください");
            p.reports.add(new String[]{u.id, r.s("category_id"), r.s("content_txt"), st.nowSec()});
            return m();
        });
    }

    static State.Tpl tpl(State st, StubServer.Req r) {
        State.Tpl p = st.tpls.get(r.s("tpl_id"));
        if (p == null || p.deleted) throw fail("商品が見つかりません");
        return p;
    }

    private static long parseLong(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return Long.MAX_VALUE; }
    }

    /** The pay limit a trade ordered now would get ("yyyy-MM-dd HH:mm"). */
    static String payLimitOf(State st, State.Tpl p) {
        if (p.payLimitType.equals("1")) return p.payLimitT;
        long minutes = parseLong(p.payLimitWithin);
        return st.now().plusMinutes(minutes == Long.MAX_VALUE ? 4320 : minutes).format(State.MIN);
    }

    static String status(State st, State.Tpl p) {
        if (p.payLimitType.equals("1")) {
            LocalDateTime limit = State.parse(p.payLimitT);
            if (limit != null && st.now().isAfter(limit)) return "4";
        }
        if (!p.openType.equals("1")) return "2";
        return "1";
    }

    private static void fill(StubServer s, State.Tpl p, StubServer.Req r) {
        Data d = s.data;
        com.google.gson.JsonObject v = d.init.getAsJsonObject("validation_array");
        String name = r.s("item_name").trim();
        if (name.isEmpty()) throw fail("商品名を入力してください");
        if (name.length() > v.get("item_name_length").getAsInt()) throw fail("商品名は" + v.get("item_name_length").getAsInt() + "文字以内で入力してください");
        int price, stock;
        try { price = Integer.parseInt(r.s("price").replace(",", "").trim()); } catch (NumberFormatException e) { throw fail("金額を入力してください"); }
        if (price < v.get("item_price_min").getAsInt() || price > v.get("item_price_max").getAsInt()) {
            throw fail("金額は" + v.get("item_price_min_view").getAsString() + "円以上" + v.get("item_price_max_view").getAsString() + "円以下で入力してください");
        }
        try { stock = Integer.parseInt(r.s("stock_i").trim()); } catch (NumberFormatException e) { throw fail("在庫数を入力してください"); }
        if (stock < 0) throw fail("在庫数を正しく入力してください");
        String type = r.s("pay_limit_type").equals("2") ? "2" : "1";
        if (type.equals("1")) {
            LocalDateTime limit = State.parse(r.s("pay_limit_t"));
            if (limit == null || !limit.isAfter(s.st.now())) throw fail("支払期限は現在より後の日時を指定してください");
            if (limit.isAfter(s.st.now().plusDays(v.get("pay_limit_tpl_max_date").getAsInt()).plusHours(1))) {
                throw fail("支払期限は" + v.get("pay_limit_tpl_max_date").getAsInt() + "日以内で指定してください");
            }
            p.payLimitT = limit.format(State.MIN);
            p.payLimitWithin = "";
        } else {
            long within = parseLong(r.s("pay_limit_within_i"));
            if (within <= 0 || within == Long.MAX_VALUE) throw fail("支払期間を選択してください");
            p.payLimitWithin = String.valueOf(within);
            p.payLimitT = "";
        }
        if (r.s("pass").length() > v.get("trade_pass_length").getAsInt()) throw fail("あいことばは" + v.get("trade_pass_length").getAsInt() + "文字以内で入力してください");
        p.payLimitType = type;
        p.itemName = name;
        p.price = price;
        p.stock = stock;
        p.limitOrder = Math.max(0, r.i("limit_order_i", 0));
        p.tradeType = r.s("trade_type_i").equals("2") ? "2" : "1";
        p.category = r.s("item_category_id");
        p.skillCategory = r.s("skill_category_id");
        p.skillDate = r.s("skill_provide_date");
        p.skillType = r.s("skill_provide_type");
        p.skillPlace = r.s("skill_provide_place");
        p.description = r.s("description");
        p.notice = r.s("notice");
        p.openType = r.s("open_type").equals("1") ? "1" : "0";
        p.privacy = empty(r.s("privacy_cd")) ? "0" : r.s("privacy_cd");
        p.ageLimit = empty(r.s("age_limit_type")) ? "1" : r.s("age_limit_type");
        p.anonymous = r.s("anonymous_delivery_id").equals("1") ? "1" : "0";
        p.invoiceId = p.anonymous.equals("1") ? r.s("invoice_id") : "";
        p.size = p.anonymous.equals("1") ? r.s("size") : "";
        p.deliverySchedule = r.s("delivery_schedule_type");
        p.delivery = r.s("delivery_i");
        p.stockUnit = r.s("stock_unit");
        p.stockDisplay = empty(r.s("stock_display")) ? "1" : r.s("stock_display");
        p.pass = r.s("pass");
        for (int i = 0; i < 4; i++) {
            String img = r.opt("item_img" + (i + 1));
            if (img == null || img.isEmpty()) continue;
            p.imgs[i] = img.equals("none") ? null : img.startsWith("http") ? p.imgs[i] : s.st.storeImage(img);
        }
        p.changed = s.st.nowSec();
    }

    /** Both reply shapes of regist/edit: RegistReceiveBean/EditReceiveBean and the caller's TpltradesReceiveBean. */
    private static Map<String, Object> registReply(State.Tpl p, State.User u, String base) {
        String[] share = share(p, u, base);
        return m("tpl_id", p.id, "share_txt", share[0], "share_title", share[1], "created_date", p.created,
                "error", m("code", 0), "tpl_trades", m("id", p.id));
    }

    static String[] share(State.Tpl p, State.User seller, String base) {
        String url = base + "/share/tp/" + p.id;
        return new String[]{(seller == null ? "" : seller.nickname + "さんの") + "「" + p.itemName + "」" + String.format("%,d", p.price) + "円 " + url,
                "在庫販売「" + p.itemName + "」", url};
    }

    static String images(State.Tpl p, String base) {
        List<String> out = new ArrayList<>();
        for (String i : p.imgs) if (i != null) out.add(base + i);
        return String.join(",", out);
    }

    static Map<String, Object> row(StubServer s, State.Tpl p, State.User v, String base) {
        State st = s.st;
        State.User seller = st.users.get(p.sellerId);
        String img = images(p, base);
        String status = status(st, p);
        boolean own = v.id.equals(p.sellerId);
        return m("tpl_id", p.id, "trade_type_i", p.tradeType, "item_category_id", p.category, "skill_category_id", p.skillCategory,
                "open_type", p.openType, "privacy_cd", p.privacy, "anonymous_id", p.anonymous, "limit_order_i", String.valueOf(p.limitOrder),
                "item_name", p.itemName, "description", p.description, "price", String.valueOf(p.price), "size", p.size,
                "status_id", status, "thum_img_pass_t", img, "item_img_pass_t", img, "item_thum_pass_t", img, "notice", p.notice,
                "pay_limit_t", p.payLimitT, "paylimit_t", payLimitOf(st, p), "delivery_i", p.delivery, "age_limit_type", p.ageLimit,
                "invoice_id", p.invoiceId, "sell_user_id", p.sellerId, "created_date", p.created, "addinfo_limit_date", "",
                "pay_limit_type", p.payLimitType, "pay_limit_type_id", p.payLimitType, "pay_limit_expire", status.equals("4") ? "1" : "0",
                "stock_display", p.stockDisplay, "stock_unit", p.stockUnit, "pass", own ? p.pass : "",
                "src_pref_txt", seller == null || seller.shipfrom == null ? "" : seller.shipfrom.get("addr_prefectures_txt"),
                "skill_provide_date", p.skillDate, "skill_provide_place", p.skillPlace, "skill_provide_type", p.skillType,
                "pay_limit_within_i", p.payLimitWithin, "cs_approval_id", p.csApproval, "cs_unapproved_reason_id", p.csReasonId,
                "item_pass_txt", own ? p.pass : empty(p.pass) ? "" : "********", "cs_unapproved_reason_txt", p.csReasonTxt,
                "changed_date", p.changed, "wait_addinfo", "0", "delivery_schedule_type", p.deliverySchedule,
                "pass_set_type", empty(p.pass) ? "0" : "1", "active_id", "1", "stock_i", String.valueOf(p.stock), "addinfo_tmp_date", "");
    }
}
