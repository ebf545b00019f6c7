// Part of the replacement server for the app's unavailable backend (stubs/server): mytrades/* — the
// trade memo ("約束メモ") life cycle: regist/edit/delete/copy, detail/list/more with per-viewer
// fields, passcheck/agreement, cancel/cancelanswer, unlockmotion/unlockanswer/receive, rating,
// addinfo/addinfoanswer, sticky notes, the anonymous delivery calls and the fee search.
// Status ids: 100 memo, 200 agreed (waiting for payment), 300 paid and locked, 400 paid and shipped
// (anonymous delivery), 500 unlocked (seller credited), 600 finished (both sides rated).
package stubs.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.empty;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.m;

final class Trades {

    private Trades() { }

    static void register(StubServer s) {
        State st = s.st;
        Data d = s.data;

        s.api("mytrades/regist", r -> {
            State.User u = s.me(r);
            State.Trade t = new State.Trade();
            t.id = st.nextId();
            t.creatorId = u.id;
            t.creatorType = r.s("buy_sell_flag").equals("1") ? "1" : "0";
            if (t.creatorType.equals("0")) t.sellId = u.id; else t.buyId = u.id;
            t.created = st.nowSec();
            fill(s, t, r);
            st.trades.put(t.id, t);
            return registReply(t, u, r.base);
        });

        s.api("mytrades/edit", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!u.id.equals(t.creatorId)) throw fail("このメモは編集できません");
            if (t.status != 100) throw fail("同意済みのメモは編集できません");
            String flag = r.s("buy_sell_flag").equals("1") ? "1" : "0";
            if (!flag.equals(t.creatorType)) {   // the creator switched sides
                t.creatorType = flag;
                t.sellId = flag.equals("0") ? u.id : "";
                t.buyId = flag.equals("1") ? u.id : "";
            }
            fill(s, t, r);
            return registReply(t, u, r.base);
        });

        s.api("mytrades/delete", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!u.id.equals(t.creatorId)) throw fail("このメモは削除できません");
            if (t.status != 100) throw fail("同意済みのメモは削除できません");
            st.trades.remove(t.id);
            return m("share_txt", "", "trade_id", t.id, "share_title", "", "created_date", t.created);
        });

        s.api("mytrades/copy", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!party(t, u)) throw fail("このメモはコピーできません");
            return m("trade_date", StubServer.list(m("skill_provide_type", t.skillType, "skill_provide_date", t.skillDate,
                    "skill_provide_place", t.skillPlace, "skill_category_id", t.skillCategory, "invoice_id", t.invoiceId,
                    "privacy_cd", t.privacy, "paylimit_t", t.paylimit, "item_category_id", t.category,
                    "buy_sell_flag", u.id.equals(t.buyId) ? "1" : "0", "price_i", String.valueOf(t.unitPrice), "size_txt", t.size,
                    "item_pass_txt", u.id.equals(t.creatorId) ? t.pass : "", "item_name_txt", t.itemName, "trade_type_i", t.tradeType,
                    "age_limit_type", t.ageLimit, "item_description_txt", t.description, "anonymous_delivery_id", t.anonymous)));
        });

        s.api("mytrades/detail", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!party(t, u) && (t.status != 100 || !empty(t.sellId) && !empty(t.buyId))) {
                throw fail("この約束メモは既に他の方と取引が成立しているため表示できません");
            }
            return detail(s, t, u, r.base);
        });

        s.api("mytrades/list", r -> {
            State.User u = s.me(r);
            List<State.Trade> rows = mine(s, u, r.s("mode"), r.s("status_list"), r.s("search_word"), r.s("anonymous"));
            int offset = Math.max(0, r.i("offset", 0)), rows_ = Math.max(1, r.i("rows", 51));
            List<Object> out = new ArrayList<>();
            for (int i = offset; i < Math.min(rows.size(), offset + rows_); i++) out.add(row(s, rows.get(i), u, r.base));
            return m("trade_array", out, "all_trades", String.valueOf(rows.size()), "trade_display_date", st.nowSec());
        });

        s.api("mytrades/more", r -> {
            State.User u = s.me(r);
            List<State.Trade> rows = mine(s, u, r.s("mode"), "", "", "");
            int from = Math.max(0, r.i("from", 0)), to = Math.min(rows.size(), r.i("to", rows.size()));
            List<Object> out = new ArrayList<>();
            for (int i = from; i < to; i++) out.add(row(s, rows.get(i), u, r.base));
            return m("trade_array", out, "all_trades", String.valueOf(rows.size()), "response_from", String.valueOf(from), "response_to", String.valueOf(Math.max(from, to)));
        });

        s.api("mytrades/passcheck", r -> {
            s.me(r);
            State.Trade t = trade(st, r);
            return m("result", empty(t.pass) || t.pass.equals(r.s("pass")) ? "true" : "false");
        });

        s.api("mytrades/agreement", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (u.id.equals(t.creatorId)) throw fail("自分で作成したメモには同意できません");
            if (t.status != 100 || !empty(t.sellId) && !empty(t.buyId)) throw fail("この約束メモは既に他の方と取引が成立しています");
            if (State.expired(t, st.now())) throw fail("支払期限を過ぎているため同意できません");
            if (!empty(t.pass) && !t.pass.equals(r.s("pass"))) throw fail("あいことばが正しくありません");
            Profiles.checkAge(st, u, t.ageLimit, t.tradeType.equals("2") && t.creatorType.equals("0"), "歳未満の方はこの取引に同意できません");
            if (t.creatorType.equals("0")) t.buyId = u.id; else t.sellId = u.id;
            if (t.anonymous.equals("1") && t.creatorType.equals("1")) {   // the agreeing seller chooses the parcel
                if (empty(r.s("invoice_id"))) throw fail("配送方法を選択してください");
                t.invoiceId = r.s("invoice_id");
                t.size = r.s("size");
            }
            t.status = 200;
            t.agreedAt = st.nowSec();
            t.changed = t.agreedAt;
            return m();
        });

        s.api("mytrades/cancel", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!party(t, u)) throw fail("この取引はキャンセルできません");
            if (t.status < 200 || t.status >= 400 || !t.cancelStatus.equals("0")) throw fail("この取引はキャンセルを申請できない状態です");
            if (!empty(t.unlockSchedule)) throw fail("ロック解除申請中のためキャンセルを申請できません");
            t.cancelStatus = "1";
            t.cancelUser = u.id;
            t.cancelReasonId = r.s("cancel_type");
            t.cancelReasonTxt = r.s("cancel_message");
            t.cancelAt = st.nowSec();
            t.cancelLimit = st.now().plusDays(Long.parseLong(d.cfg("cancel_answer_days"))).format(State.MIN);
            t.changed = t.cancelAt;
            return m();
        });

        s.api("mytrades/cancelanswer", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!party(t, u) || u.id.equals(t.cancelUser)) throw fail("このキャンセル申請には回答できません");
            if (!t.cancelStatus.equals("1")) throw fail("キャンセル申請はありません");
            if (r.s("cancel_answer").equals("1")) st.cancel(t, "2");
            else if (r.s("cancel_answer").equals("2")) { t.cancelStatus = "0"; t.cancelUser = ""; t.cancelLimit = ""; t.changed = st.nowSec(); }
            else throw fail("回答が正しくありません");
            return m("user_id", u.id, "id_i", t.id, "selluser_id", t.sellId, "buyuser_id", t.buyId);
        });

        s.api("mytrades/unlockmotion", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!u.id.equals(t.sellId)) throw fail("ロック解除を申請できるのは売る人だけです");
            locked(t);
            if (!empty(t.unlockSchedule)) throw fail("既にロック解除を申請しています");
            t.unlockSchedule = st.now().plusDays(Long.parseLong(d.cfg("unlock_schedule_days"))).format(State.MIN);
            t.changed = st.nowSec();
            return m("unlock_schedule", t.unlockSchedule);
        });

        s.api("mytrades/unlockanswer", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!u.id.equals(t.buyId)) throw fail("ロック解除に回答できるのは買う人だけです");
            if (empty(t.unlockSchedule)) throw fail("ロック解除の申請はありません");
            if (r.s("answer").equals("1")) st.unlock(t);
            else { t.unlockSchedule = ""; t.changed = st.nowSec(); }
            return m("receive_date", t.status >= 500 ? t.doneAt : "", "selluser_id", t.sellId);
        });

        s.api("mytrades/receive", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!u.id.equals(t.buyId)) throw fail("ロックを解除できるのは買う人だけです");
            locked(t);
            st.unlock(t);
            return m("receive_date", t.doneAt, "selluser_id", t.sellId);
        });

        s.api("mytrades/rating", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!party(t, u) || t.status < 500) throw fail("この取引はまだ評価できません");
            if (t.ratings.containsKey(u.id)) throw fail("既に評価済みです");
            if (!r.s("rating").matches("[123]")) throw fail("評価を選択してください");
            t.ratings.put(u.id, new String[]{r.s("rating"), r.s("message"), st.nowSec()});
            if (t.ratings.containsKey(t.sellId) && t.ratings.containsKey(t.buyId)) t.status = 600;
            t.changed = st.nowSec();
            return m();
        });

        s.api("mytrades/addinfo", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!u.id.equals(t.creatorId)) throw fail("追記できるのはメモを作成した方だけです");
            if (t.status < 200 || t.status >= 500 || !t.cancelStatus.equals("0")) throw fail("この取引には追記できません");
            if (empty(r.s("add_description").trim())) throw fail("追記内容を入力してください");
            List<String> imgs = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                String img = r.opt("add_img" + i);
                if (img != null && !img.isEmpty() && !img.equals("none")) imgs.add(st.storeImage(img));
            }
            if (!empty(r.s("trade_type_i"))) t.tradeType = r.s("trade_type_i");
            if (!empty(r.s("item_category_id"))) t.category = r.s("item_category_id");
            if (!empty(r.s("skill_category_id"))) t.skillCategory = r.s("skill_category_id");
            if (!empty(r.s("skill_provide_date"))) t.skillDate = r.s("skill_provide_date");
            if (!empty(r.s("skill_provide_type"))) t.skillType = r.s("skill_provide_type");
            if (!empty(r.s("skill_provide_place"))) t.skillPlace = r.s("skill_provide_place");
            Map<String, String> a = new LinkedHashMap<>();
            a.put("add_description_txt", r.s("add_description"));
            a.put("add_img_pass_t", String.join(",", imgs));
            a.put("changed_date", st.nowSec());
            a.put("trade_type_i", t.tradeType);
            a.put("item_category_id", t.category);
            a.put("skill_category_id", t.skillCategory);
            a.put("skill_provide_date", t.skillDate);
            a.put("skill_provide_type", t.skillType);
            a.put("skill_provide_place", t.skillPlace);
            t.addinfos.add(a);
            t.addinfoAnswerer = u.id.equals(t.sellId) ? t.buyId : t.sellId;
            t.addinfoLimit = st.now().plusDays(Long.parseLong(d.cfg("cancel_answer_days"))).format(State.MIN);
            if (t.waitAddinfo) {   // the operator asked for this amendment: back to review
                t.waitAddinfo = false;
                t.csApproval = st.autoApprove ? "1" : "0";
            }
            t.changed = st.nowSec();
            return m();
        });

        s.api("mytrades/addinfoanswer", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!u.id.equals(t.addinfoAnswerer)) throw fail("回答が必要な追記はありません");
            t.addinfoAnswerer = "";
            t.addinfoLimit = "";
            if (r.s("answer").equals("0")) st.cancel(t, "2");
            else if (!r.s("answer").equals("1")) throw fail("回答が正しくありません");
            t.changed = st.nowSec();
            return m();
        });

        // sticky notes: one per user and trade
        s.api("mytrades/stickynotesdetail", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            String[] n = t.notes.get(u.id);
            List<Object> out = new ArrayList<>();
            if (n != null) out.add(m("trade_id", t.id, "color", n[0], "body_txt", n[1], "active_id", "1"));
            return m("stickynotes", out);
        });
        StubServer.Handler note = r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!party(t, u)) throw fail("この取引に付箋は付けられません");
            t.notes.put(u.id, new String[]{r.s("color"), r.s("body_txt")});
            return m("trade_id", t.id);
        };
        s.api("mytrades/stickynotesregist", note);
        s.api("mytrades/stickynotesedit", note);
        s.api("mytrades/stickynotesdelete", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (t.notes.remove(u.id) == null) throw fail("付箋はありません");
            return m("trade_id", t.id);
        });

        s.api("mytrades/messagelist", r -> {
            State.User u = s.me(r);
            List<Object> out = new ArrayList<>();
            for (State.Trade t : st.trades.values()) {
                if (!party(t, u) || t.messages.isEmpty()) continue;
                String partner = u.id.equals(t.sellId) ? t.buyId : t.sellId;
                State.User p = st.users.get(partner);
                String kw = r.s("search_word");
                if (!kw.isEmpty() && !t.itemName.contains(kw) && (p == null || !p.nickname.contains(kw))) continue;
                String[] last = t.messages.get(t.messages.size() - 1);
                out.add(m("buy_sell_flag", u.id.equals(t.buyId) ? "1" : "0", "buyuser_id", t.buyId, "create_t", last[2],
                        "item_name_txt", t.itemName, "item_thum_path_txt", firstImage(t, r.base), "message_id", t.id + "-" + t.messages.size(),
                        "selluser_id", t.sellId, "trade_id", t.id, "trading_partner_icon_path_txt", p == null || p.icon.isEmpty() ? "" : r.base + p.icon,
                        "trading_partner_nickname_txt", p == null ? "" : p.nickname, "unread_message_flag", t.unread.contains(u.id) ? "1" : "0"));
            }
            return m("messagelist_array", out);
        });

        // ---------------------------------------------------------------- anonymous delivery
        s.api("mytrades/deliveryedit", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!party(t, u) && !u.id.equals(t.creatorId)) throw fail("この取引の配送先は変更できません");
            if (!empty(r.s("buyer_addr_zip_txt"))) {
                if (!u.id.equals(t.buyId)) throw fail("配送先を登録できるのは買う人だけです");
                if (t.reservation != null) throw fail("発送手続き後は配送先を変更できません");
                StubServer.Req a = new StubServer.Req();
                a.json.addProperty("last_txt", r.s("buyer_lastname_txt"));
                a.json.addProperty("first_txt", r.s("buyer_firstname_txt"));
                for (String k : new String[]{"addr_zip_txt", "addr_prefectures_txt", "addr_city_txt", "addr_street_txt", "addr_building_txt"}) {
                    a.json.addProperty(k, r.s("buyer_" + k));
                }
                Map<String, String> addr = Profiles.address(d, a);
                String[] tel = Profiles.splitTel(r.s("buyer_tel"));
                addr.put("tel1", tel[0]);
                addr.put("tel2", tel[1]);
                addr.put("tel3", tel[2]);
                t.buyerAddr = addr;
                t.anonymous = "1";
            } else {
                if (!u.id.equals(t.creatorId) || t.status != 100) throw fail("配送方法は変更できません");
                t.anonymous = r.s("active_id").equals("1") ? "1" : "0";
            }
            t.changed = st.nowSec();
            return m();
        });

        s.api("mytrades/deliverydelete", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!party(t, u)) throw fail("この取引の配送情報は削除できません");
            if (t.shipped) throw fail("発送済みのため削除できません");
            t.reservation = null;
            t.deliveryState = 0;
            t.shipNo = "";
            if (t.status < 300) t.buyerAddr = null;
            return m();
        });

        s.api("mytrades/deliverydata", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!party(t, u)) throw fail("この取引の配送情報は表示できません");
            Map<String, String> a = t.buyerAddr;
            Map<String, Object> list = a == null ? m() : m("buyer_addr_zip_txt", a.get("addr_zip_txt"), "buyer_addr_prefectures_txt", a.get("addr_prefectures_txt"),
                    "buyer_addr_city_txt", a.get("addr_city_txt"), "buyer_addr_street_txt", a.get("addr_street_txt"),
                    "buyer_addr_building_txt", a.get("addr_building_txt"), "buyer_lastname_txt", a.get("last_txt"), "buyer_firstname_txt", a.get("first_txt"),
                    "buyer_tel1_i", a.get("tel1"), "buyer_tel2_i", a.get("tel2"), "buyer_tel3_i", a.get("tel3"), "ship_no_txt", t.shipNo,
                    "reserve_id", t.reservation == null ? "" : t.reservation.get("receipt_number"), "cs_approval_id", t.csApproval);
            return m("delivery_list", list, "ship_no_txt", t.shipNo, "delivery_state_url", r.base + "/delivery/" + t.id);
        });

        s.api("mytrades/shipfromdata", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!party(t, u)) throw fail("この取引の発送元は表示できません");
            State.User seller = st.users.get(t.sellId);
            List<Object> out = new ArrayList<>();
            if (seller != null && seller.shipfrom != null) {
                Map<String, String> f = seller.shipfrom;
                out.add(m("seller_tel1_i", f.get("tel1_txt"), "seller_tel2_i", f.get("tel2_txt"), "seller_tel3_i", f.get("tel3_txt"),
                        "seller_addr_zip_txt", f.get("addr_zip_txt"), "seller_addr_prefectures_txt", f.get("addr_prefectures_txt"),
                        "seller_addr_city_txt", f.get("addr_city_txt"), "seller_addr_street_txt", f.get("addr_street_txt"),
                        "seller_addr_building_txt", f.get("addr_building_txt"), "seller_lastname_txt", f.get("last_txt"),
                        "seller_firstname_txt", f.get("first_txt"), "ship_no_txt", t.shipNo));
            }
            return m("shipfrom_array", out, "delivery_state_url", r.base + "/delivery/" + t.id);
        });

        s.api("mytrades/deliverysend", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!u.id.equals(t.sellId)) throw fail("発送手続きができるのは売る人だけです");
            locked(t);
            if (!t.anonymous.equals("1")) throw fail("匿名配送の取引ではありません");
            if (t.buyerAddr == null) throw fail("買う人の配送先が登録されていません");
            State.User seller = st.users.get(t.sellId);
            if (seller.shipfrom == null) throw fail("発送元の住所を登録してください");
            if (t.reservation == null) {
                t.reservation = new LinkedHashMap<>();
                t.reservation.put("receipt_number", st.digits(12));
                t.reservation.put("pass_txt", st.digits(4));
                t.reservation.put("reserve_limitdate_t", st.now().plusDays(30).format(State.MIN));
                t.reservation.put("qrcode_type", r.s("qrcode_type"));
                t.shipNo = st.digits(12);
                t.deliveryState = 1;
            }
            return m("receipt_number", t.reservation.get("receipt_number"), "reserve_limitdate_t", t.reservation.get("reserve_limitdate_t"),
                    "pass_txt", t.reservation.get("pass_txt"), "qrcodeimg", Pages.codeImageBase64(t.reservation.get("receipt_number")),
                    "invoice_id", t.invoiceId, "size_txt", t.size);
        });

        s.api("mytrades/deliveryshipped", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!u.id.equals(t.sellId)) throw fail("発送を通知できるのは売る人だけです");
            locked(t);
            if (t.anonymous.equals("1") && t.reservation == null) throw fail("先に発送手続きをしてください");
            t.shipped = true;
            t.shippedAt = st.nowSec();
            t.deliveryState = Math.max(t.deliveryState, 2);
            t.status = 400;
            t.changed = t.shippedAt;
            return m("return_message", "買う人に発送を通知しました");
        });

        s.api("mytrades/deliverystatus", r -> {
            State.User u = s.me(r);
            State.Trade t = trade(st, r);
            if (!party(t, u)) throw fail("この取引の配送状況は表示できません");
            String[] texts = {"発送手続き前", "発送受付済み", "発送済み", "集荷済み", "輸送中", "配達中", "配達完了"};
            return m("ship_no_txt", t.shipNo, "delivery_status_txt", texts[t.deliveryState], "states", String.valueOf(t.deliveryState),
                    "delivery_details_txt", t.shippedAt.isEmpty() ? "" : t.shippedAt + " 発送", "shipping_schedule_t",
                    t.shippedAt.isEmpty() ? "" : State.parse(t.shippedAt).plusDays(2).format(State.MIN),
                    "delivery_completion_id", t.deliveryState >= 6 ? "1" : "0", "delivery_company", "ヤマト運輸");
        });

        s.api("mytrades/deliveryfeesearch", r -> {
            s.me(r);
            String invoice = r.s("invoice_id");
            List<Object> amounts = new ArrayList<>();
            int min = Integer.MAX_VALUE, max = -1;
            int flat = d.flatFee(invoice);
            if (flat >= 0) {
                amounts.add(m("size", "", "min_amount", String.valueOf(flat), "max_amount", String.valueOf(flat)));
                min = max = flat;
            } else if (invoice.equals("1")) {
                List<String> dsts = new ArrayList<>();
                if (!empty(r.s("dst_pref_id"))) dsts.add(r.s("dst_pref_id"));
                else for (int i = 1; i <= 47; i++) dsts.add(String.valueOf(i));
                for (String size : d.carrierSizes()) {
                    int lo = Integer.MAX_VALUE, hi = -1;
                    for (String dst : dsts) {
                        int fee = d.carrierFee(size, r.s("src_pref_id"), dst);
                        if (fee < 0) continue;
                        lo = Math.min(lo, fee);
                        hi = Math.max(hi, fee);
                    }
                    if (hi < 0) continue;
                    amounts.add(m("size", size, "min_amount", String.valueOf(lo), "max_amount", String.valueOf(hi)));
                    if (empty(r.s("size_txt")) || r.s("size_txt").equals(size)) { min = Math.min(min, lo); max = Math.max(max, hi); }
                }
            }
            if (max < 0) throw fail("配送料金が見つかりません");
            return m("invoice_id", invoice, "min_amount", String.valueOf(min), "max_amount", String.valueOf(max), "amount_array", amounts);
        });
    }

    // ------------------------------------------------------------------ helpers

    static State.Trade trade(State st, StubServer.Req r) {
        State.Trade t = st.trades.get(r.s("trade_id"));
        if (t == null) throw fail("取引が見つかりません");
        return t;
    }

    static boolean party(State.Trade t, State.User u) { return u.id.equals(t.sellId) || u.id.equals(t.buyId); }

    /** Paid, held and still running: the precondition of unlock, receive and the delivery calls. */
    private static void locked(State.Trade t) {
        if (t.status < 300 || t.status >= 500) throw fail("代金のお預かり中の取引ではありません");
        if (!t.cancelStatus.equals("0")) throw fail("キャンセル申請中の取引です");
        if (!t.csApproval.equals("1")) throw fail("アズカリ運営にて取引内容を確認中です");
    }

    /** Validates and copies the memo fields of regist/edit. */
    private static void fill(StubServer s, State.Trade t, StubServer.Req r) {
        Data d = s.data;
        com.google.gson.JsonObject v = d.init.getAsJsonObject("validation_array");
        String name = r.s("item_name").trim();
        if (name.isEmpty()) throw fail("商品名を入力してください");
        if (name.length() > v.get("item_name_length").getAsInt()) throw fail("商品名は" + v.get("item_name_length").getAsInt() + "文字以内で入力してください");
        int price;
        try { price = Integer.parseInt(r.s("price").replace(",", "").trim()); } catch (NumberFormatException e) { throw fail("金額を入力してください"); }
        if (price < v.get("item_price_min").getAsInt() || price > v.get("item_price_max").getAsInt()) {
            throw fail("金額は" + v.get("item_price_min_view").getAsString() + "円以上" + v.get("item_price_max_view").getAsString() + "円以下で入力してください");
        }
        String type = r.s("trade_type_i").equals("2") ? "2" : "1";
        if (type.equals("1") && !empty(r.s("category")) && empty(d.nameOf("category_array", r.s("category")))) throw fail("カテゴリを選択してください");
        if (type.equals("2") && !empty(r.s("skill_category_id")) && empty(d.nameOf("skill_category_array", r.s("skill_category_id")))) throw fail("スキルのカテゴリを選択してください");
        LocalDateTime limit = State.parse(r.s("pay_limit"));
        if (limit == null) throw fail("支払期限を入力してください");
        LocalDateTime now = s.st.now();
        if (!limit.isAfter(now)) throw fail("支払期限は現在より後の日時を指定してください");
        if (limit.isAfter(now.plusDays(v.get("pay_limit_max_date").getAsInt()).plusHours(1))) throw fail("支払期限は" + v.get("pay_limit_max_date").getAsInt() + "日以内で指定してください");
        if (r.s("pass").length() > v.get("trade_pass_length").getAsInt()) throw fail("あいことばは" + v.get("trade_pass_length").getAsInt() + "文字以内で入力してください");
        String anonymous = r.s("anonymous_delivery_id").equals("1") ? "1" : "0";
        if (anonymous.equals("1") && price < Integer.parseInt(v.get("delivery_item_price_min").getAsString())) {
            throw fail("匿名配送は" + v.get("delivery_item_price_min_view").getAsString() + "円以上の取引で利用できます");
        }
        t.itemName = name;
        t.price = price;
        t.unitPrice = price;
        t.tradeType = type;
        t.category = type.equals("1") ? r.s("category") : "";
        t.skillCategory = type.equals("2") ? r.s("skill_category_id") : "";
        t.skillDate = r.s("skill_provide_date");
        t.skillType = r.s("skill_provide_type");
        t.skillPlace = r.s("skill_provide_place");
        t.paylimit = limit.format(State.MIN);
        t.description = r.s("description");
        t.pass = r.s("pass");
        t.privacy = empty(r.s("privacy_cd")) ? "0" : r.s("privacy_cd");
        t.ageLimit = empty(r.s("age_limit_type")) ? "1" : r.s("age_limit_type");
        t.anonymous = anonymous;
        t.invoiceId = anonymous.equals("1") ? r.s("invoice_id") : "";
        t.size = anonymous.equals("1") ? r.s("size") : "";
        for (int i = 0; i < 4; i++) {
            String img = r.opt("item_img" + (i + 1));
            if (img == null || img.isEmpty()) continue;   // unchanged
            t.imgs[i] = img.equals("none") ? null : img.startsWith("http") ? t.imgs[i] : s.st.storeImage(img);
        }
        t.changed = s.st.nowSec();
    }

    private static Map<String, Object> registReply(State.Trade t, State.User u, String base) {
        String[] share = share(t, u, base);
        return m("share_txt", share[0], "trade_id", t.id, "share_title", share[1], "created_date", t.created);
    }

    /** {share_txt, share_title, share_url} of a memo. */
    static String[] share(State.Trade t, State.User creator, String base) {
        String url = base + "/share/t/" + (Long.parseLong(t.id) * 32909L);
        String role = t.creatorType.equals("0") ? "売ります" : "買います";
        return new String[]{creator.nickname + "さんから約束メモが届きました「" + t.itemName + "」" + String.format("%,d", t.price) + "円で" + role + " " + url,
                "約束メモ「" + t.itemName + "」", url};
    }

    static String firstImage(State.Trade t, String base) {
        for (String i : t.imgs) if (i != null) return base + i;
        return "";
    }

    private static String images(String[] imgs, String base) {
        List<String> out = new ArrayList<>();
        for (String i : imgs) if (i != null) out.add(base + i);
        return String.join(",", out);
    }

    /** The user's trades for a list mode ("buy"/"sell"), status filter, search word and anonymous flag; newest first. */
    private static List<State.Trade> mine(StubServer s, State.User u, String mode, String statusList, String word, String anonymous) {
        String listKey = mode.equals("buy") ? "status_buy_list" : "status_sell_list";
        List<String> want = new ArrayList<>();
        boolean all = empty(statusList);
        for (String id : statusList.split(",")) {
            if (id.trim().isEmpty()) continue;
            if (id.trim().equals(s.data.firstListId(listKey))) all = true;
            want.addAll(s.data.statusMatch(listKey, id.trim()));
        }
        LocalDateTime now = s.st.now();
        List<State.Trade> out = new ArrayList<>();
        for (State.Trade t : s.st.trades.values()) {
            if (!u.id.equals(mode.equals("buy") ? t.buyId : t.sellId)) continue;
            boolean cancelled = t.cancelStatus.matches("[23]") || t.status == 200 && State.expired(t, now);
            if (!all && !(cancelled ? want.contains("cancelled") : want.contains(String.valueOf(t.status)))) continue;
            if (anonymous.equals("1") && !t.anonymous.equals("1")) continue;
            if (!empty(word)) {
                String partner = s.st.nickname(mode.equals("buy") ? t.sellId : t.buyId);
                if (!t.itemName.contains(word) && !t.description.contains(word) && !partner.contains(word)) continue;
            }
            out.add(t);
        }
        out.sort(Comparator.comparing((State.Trade t) -> t.changed).thenComparing(t -> Long.parseLong(t.id)).reversed());
        return out;
    }

    /** One trade_array row as the given user sees it. */
    static Map<String, Object> row(StubServer s, State.Trade t, State.User v, String base) {
        State st = s.st;
        boolean seller = v.id.equals(t.sellId), buyer = v.id.equals(t.buyId), creator = v.id.equals(t.creatorId);
        String role = seller ? "0" : buyer ? "1" : t.creatorType.equals("0") ? "1" : "0";
        String partnerId = seller ? t.buyId : buyer ? t.sellId : t.creatorId;
        boolean held = t.status >= 300 && t.status < 500 && t.cancelStatus.equals("0");
        String[] note = t.notes.get(v.id);
        String couponId = t.couponOf(v.id);
        State.Coupon c = st.coupons.get(couponId);
        String img = images(t.imgs, base);
        return m("status_id", String.valueOf(t.status), "trade_id", t.id, "nickname_txt", st.nickname(partnerId),
                "selluser_id", t.sellId, "buyuser_id", t.buyId,
                "item_pass_txt", creator ? t.pass : empty(t.pass) ? "" : "********",
                "item_img_pass_t", img, "item_thum_pass_t", img, "thum_img_pass_t", img,
                "item_name_txt", t.itemName, "item_description_txt", t.description, "changed_date", t.changed,
                "tradedone_t", t.doneAt, "tpl_id", t.tplId, "coupon_id", couponId, "coupon_status", c == null ? "" : c.status,
                "coupon_use", c == null ? "0" : "1", "cs_approval_id", t.csApproval, "cs_unapproved_reason_id", t.csReasonId,
                "cs_unapproved_reason_txt", t.csReasonTxt, "privacy_cd", t.privacy, "price_i", String.valueOf(t.price),
                "trade_message_menu_txt", "取引メッセージ", "trade_message_header_txt", st.nickname(partnerId) + "さんとのメッセージ",
                "item_category_id", t.category, "skill_category_id", t.skillCategory,
                "addinfo_agree", t.addinfoAnswerer.isEmpty() ? "1" : "0", "addinfo_limit_date", t.addinfoLimit,
                "addinfo_agree_limit_date", t.addinfoLimit, "trade_user_type_id", role,
                "wait_addinfoanswer", v.id.equals(t.addinfoAnswerer) ? "1" : "0", "trade_type_i", t.tradeType,
                "creator_user_type_id", t.creatorType, "unlock_schedule", t.unlockSchedule,
                "wait_addinfo", creator && t.waitAddinfo ? "1" : "0", "cancel_status_id", t.cancelStatus,
                "cancelorder_user_id", t.cancelUser, "anonymous_delivery_id", t.anonymous, "display_trade_id", t.id,
                "cancel_reason_id", t.cancelReasonId, "cancel_reason_txt", t.cancelReasonTxt, "cancel_answer_limit_date", t.cancelLimit,
                "cancelorder_t", t.cancelAt,
                "wait_payment", buyer && t.status == 200 && t.cancelStatus.equals("0") && !State.expired(t, st.now()) ? "1" : "0",
                "wait_receive", buyer && held && t.csApproval.equals("1") ? "1" : "0",
                "stickynotes_color", note == null ? "" : note[0], "stickynotes_body_txt", note == null ? "" : note[1],
                "stickynotes_active_id", note == null ? "0" : "1", "active_id", "1",
                "trade_message_active_id", t.unread.contains(v.id) ? "1" : "0", "age_limit_type", t.ageLimit,
                "paylimit_t", t.paylimit, "order_i", String.valueOf(t.order), "statusorder_t", t.agreedAt, "statusnyukin_t", t.paidAt,
                "skill_provide_type", t.skillType, "skill_provide_date", t.skillDate, "skill_provide_place", t.skillPlace,
                "pay_limit_info", t.status >= 300 || !State.expired(t, st.now()) ? "1" : "0");
    }

    static Map<String, Object> detail(StubServer s, State.Trade t, State.User v, String base) {
        State st = s.st;
        List<Object> add = new ArrayList<>();
        for (Map<String, String> a : t.addinfos) {
            Map<String, Object> x = new LinkedHashMap<>(a);
            List<String> urls = new ArrayList<>();
            for (String p : a.get("add_img_pass_t").split(",")) if (!p.isEmpty()) urls.add(base + p);
            x.put("add_img_pass_t", String.join(",", urls));
            add.add(x);
        }
        State.User seller = st.users.get(t.sellId);
        String src = seller == null || seller.shipfrom == null ? "" : seller.shipfrom.get("addr_prefectures_txt");
        String dst = t.buyerAddr == null ? "" : t.buyerAddr.get("addr_prefectures_txt");
        List<Object> anon = StubServer.list(m("item_name_txt", t.itemName, "invoice_id", t.invoiceId, "size_txt", t.size,
                "qrcode_type", t.reservation == null ? "" : t.reservation.get("qrcode_type"),
                "seller_addr_prefectures_txt", src, "buyer_addr_prefectures_txt", dst,
                "delivery_completion_id", t.deliveryState >= 6 ? "1" : "0", "shipping_notification_id", t.shipped ? "1" : "0",
                "ship_no_txt", t.shipNo, "payment_user_type_id", "1"));
        List<Object> pay = new ArrayList<>();
        if (t.payment != null) {
            Map<String, Object> p = new LinkedHashMap<>(t.payment);
            p.remove("pay_amount");
            pay.add(p);
        }
        List<Object> coupons = new ArrayList<>();
        State.Coupon c = st.coupons.get(t.couponOf(v.id));
        if (c != null && v.id.equals(c.userId)) {
            coupons.add(m("coupon_id", c.id, "name_txt", c.name, "amount", String.valueOf(c.amount),
                    "used_amount", String.valueOf(c.usedAmount), "used_date", c.used, "use_txt", c.useTxt));
        }
        State.User creator = st.users.get(t.creatorId);
        String[] share = share(t, creator, base);
        return m("trade_array", StubServer.list(row(s, t, v, base)), "addinfo_array", add, "anonymous_array", anon,
                "payment_array", pay, "coupon_array", coupons, "rated", t.ratings.containsKey(v.id) ? 1 : 0,
                "share_txt", share[0], "share_title", share[1], "share_url", share[2]);
    }

    /** The amounts of paying for a trade now: {price, unit, orders, fee, coupon_amount, coupon_used, pay_fee, delivery, pay_amount}. */
    static int[] amounts(StubServer s, State.Trade t) {
        int price = t.price;
        int delivery = 0;
        if (t.anonymous.equals("1")) {
            State.User seller = s.st.users.get(t.sellId);
            String src = seller == null || seller.shipfrom == null ? "" : seller.shipfrom.get("addr_prefectures_txt");
            String dst = t.buyerAddr == null ? "" : t.buyerAddr.get("addr_prefectures_txt");
            delivery = s.data.deliveryFee(t.invoiceId, t.size, src, dst);
        }
        int fee = s.data.tradeFee(price + delivery);
        State.Coupon c = t.couponId.isEmpty() ? null : s.st.coupons.get(t.couponId);
        int couponAmount = c == null ? 0 : c.amount;
        int used = Math.min(couponAmount, fee);
        int payFee = fee - used;
        return new int[]{price, t.unitPrice, t.order, fee, couponAmount, used, payFee, delivery, price + delivery + payFee};
    }
}
