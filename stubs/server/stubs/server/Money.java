// Part of the replacement server for the app's unavailable backend (stubs/server): payments/* (info,
// convenience-store orders; card payment goes through the server's own page, see Pages), wallets/*
// (home, withdrawal, history over the ledger in State) and coupons/* (list, select, attach/detach,
// detail, myinfo).
package stubs.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.empty;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.m;

final class Money {

    private Money() { }

    static void register(StubServer s) {
        State st = s.st;
        Data d = s.data;

        // ---------------------------------------------------------------- payments
        s.api("payments/info", r -> {
            State.User u = s.me(r);
            State.Trade t = st.trades.get(r.s("trade_id"));
            // the pay method screen asks again on the way back from a card payment: its paid trade answers as before
            if (t == null || t.payment == null || !u.id.equals(t.buyId)) t = payable(s, u, r.s("trade_id"));
            int[] a = Trades.amounts(s, t);
            return m("trade_id", t.id, "item_name_txt", t.itemName, "price", String.valueOf(a[0]), "unit_price", String.valueOf(a[1]),
                    "orders", String.valueOf(a[2]), "fee", String.valueOf(a[3]), "coupon_amount", t.couponId.isEmpty() ? "" : String.valueOf(a[4]),
                    "coupon_used_amount", String.valueOf(a[5]), "pay_fee", String.valueOf(a[6]), "anonymous_delivery_fee", String.valueOf(a[7]),
                    "pay_amount", String.valueOf(a[8]),
                    "payment_methods", StubServer.list(m("type", "card", "active", "1", "is_active", "1"), m("type", "cvs", "active", "1", "is_active", "1")));
        });

        StubServer.Handler conv = r -> {
            State.User u = s.me(r);
            State.Trade t = payable(s, u, r.s("trade_id"));
            if (empty(d.nameOf("conv_array", r.s("conv_type")))) throw fail("コンビニを選択してください");
            String tel = r.s("tel").replaceAll("[^0-9]", "");
            if (!tel.matches("0[0-9]{9,10}")) throw fail("電話番号を正しく入力してください");
            String name = empty(r.s("name")) ? (u.last + " " + u.first).trim() : r.s("name").trim();
            if (name.isEmpty()) throw fail("お名前を入力してください");
            int[] a = Trades.amounts(s, t);
            Map<String, String> c = new LinkedHashMap<>();
            c.put("receipt_no", st.digits(11));
            c.put("confirm_no", st.digits(6));
            c.put("conv_type", r.s("conv_type"));
            c.put("customer_name", name);
            c.put("tel", tel);
            c.put("pay_limit", t.paylimit);
            c.put("pay_amount", String.valueOf(a[8]));
            t.cvs = c;
            return m("pay_amount", String.valueOf(a[8]), "price_i", String.valueOf(a[0]), "basetrade_fee", String.valueOf(a[3]),
                    "trade_fee", String.valueOf(a[6]), "delivery_fee", String.valueOf(a[7]),
                    "delivery_txt", t.anonymous.equals("1") ? d.nameOf("anonymous_invoice_array", t.invoiceId) : "",
                    "coupon_amount", String.valueOf(a[4]), "coupon_used_amount", String.valueOf(a[5]), "customer_name", name,
                    "receipt_no", c.get("receipt_no"), "confirm_no", c.get("confirm_no"), "tel", tel,
                    "haraikomi_url", r.base + "/pay/cvs/" + t.id, "pay_limit", t.paylimit);
        };
        s.api("payments/gconv", conv);
        s.api("payments/conv", conv);

        // ---------------------------------------------------------------- wallets
        s.api("wallets/home", r -> {
            State.User u = s.me(r);
            int earn = st.unappliedEarnings(u.id), refund = st.unappliedRefunds(u.id);
            int total = earn + refund, fee = Integer.parseInt(d.cfg("withdrawal_fee"));
            int pending = 0;
            String nextDate = "", nextType = "0", latest = "";
            for (State.Entry e : st.ledger) {
                if (!e.userId.equals(u.id)) continue;
                if (e.kind.equals("withdrawal") && e.done.isEmpty()) {
                    pending += e.amount;
                    if (nextDate.isEmpty() || e.schedule.compareTo(nextDate) < 0) nextDate = e.schedule;
                    nextType = nextType.equals("0") || nextType.equals(e.withdrawalType) ? e.withdrawalType : "3";
                }
                if (!e.kind.equals("withdrawal") && e.date.compareTo(latest) > 0) latest = e.date;
            }
            String[] b = empty(u.bankCode) ? null : Profiles.branch(d, u.bankCode, u.shitenCode);
            return m("balance", String.valueOf(st.earnings(u.id)), "cancel_balance", String.valueOf(st.refunds(u.id)),
                    "only_cancel_balance", earn == 0 && refund > 0 ? "1" : "0", "unapplied_cancel_balance", String.valueOf(refund),
                    "withdraw_balance", String.valueOf(pending), "unapplied_balance", String.valueOf(earn),
                    "withdraw_cancel_balance", "0", "bank_info", b == null ? "" : b[1] + " " + b[5] + " " + u.kouzaNo,
                    "identify_id", u.identifyId, "target_info", u.mail,
                    "next_withdraw_date", nextDate, "next_withdraw_price", String.valueOf(pending),
                    "bank_withdraw_price_total", String.valueOf(Math.max(0, total - fee)),
                    "unapplied_withdraw_price_total", String.valueOf(total), "withdraw_fee", String.valueOf(fee),
                    "wallet_nyukin_latest_date", latest, "withdrawal_type", nextType);
        });

        s.api("wallets/withdrawal", r -> {
            State.User u = s.me(r);
            String type = r.s("withdrawal_type");
            int earn = st.unappliedEarnings(u.id), refund = st.unappliedRefunds(u.id);
            int total = earn + refund;
            if (total <= 0) throw fail("振込申請できる残高がありません");
            int fee;
            if (type.equals("1")) {
                if (empty(u.kouzaNo)) throw fail("振込先の銀行口座を登録してください");
                fee = Integer.parseInt(d.cfg("withdrawal_fee"));
                if (total <= fee) throw fail("残高が振込手数料以下のため申請できません");
            } else if (type.equals("2")) {
                if (empty(u.mail)) throw fail("メールアドレスを登録してください");
                if (total > Integer.parseInt(d.cfg("withdrawal_amazon_amount"))) throw fail("Amazonギフト券で受け取れるのは" + d.cfg("withdrawal_amazon_amount") + "円までです");
                fee = Integer.parseInt(d.cfg("amazon_gift_withdrawal_fee"));
            } else {
                throw fail("振込方法を選択してください");
            }
            if (earn > 0 && !u.identifyId.equals("2")) throw fail("振込申請には本人確認が必要です");
            State.Entry e = st.credit(u.id, "withdrawal", null, total - fee);
            e.fee = fee;
            e.price = total;
            e.fromEarnings = earn;
            e.fromRefunds = refund;
            e.withdrawalType = type;
            e.schedule = st.now().toLocalDate().plusDays(Long.parseLong(d.cfg("withdraw_days"))).toString();
            for (State.Entry x : st.ledger) {   // the earnings and refunds it pays out show its schedule and type in their lists
                if (x.userId.equals(u.id) && !x.kind.equals("withdrawal") && x.schedule.isEmpty()) {
                    x.schedule = e.schedule;
                    x.withdrawalType = type;
                }
            }
            return m();
        });

        s.api("wallets/history", r -> {
            State.User u = s.me(r);
            String kind = r.s("search_type").equals("1") ? "withdrawal" : r.s("search_type").equals("3") ? "refund" : "earning";
            LocalDate from = day(r.s("date_from")), to = day(r.s("date_to"));
            List<State.Entry> rows = new ArrayList<>();
            for (State.Entry e : st.ledger) {
                if (!e.userId.equals(u.id) || !e.kind.equals(kind)) continue;
                LocalDate when = LocalDate.parse(e.date.substring(0, 10));
                if (from != null && when.isBefore(from) || to != null && when.isAfter(to)) continue;
                rows.add(e);
            }
            rows.sort(Comparator.comparing((State.Entry e) -> e.date).reversed());
            List<Object> out = new ArrayList<>();
            for (State.Entry e : rows) {
                State.Trade t = st.trades.get(e.tradeId);
                boolean w = kind.equals("withdrawal");
                out.add(m("trade_id", e.tradeId, "complete_date", w ? (e.done.isEmpty() ? "" : e.done.substring(0, 10)) : e.date.substring(0, 10),
                        "item_name", t == null ? "" : t.itemName, "amount", String.valueOf(e.amount), "withdrawal_type_i", e.withdrawalType,
                        "price_i", String.valueOf(e.price), "nyukin_i", String.valueOf(e.amount), "withdraw_schedule", e.schedule,
                        "withdrawn_date", e.done, "history_type", kind.equals("refund") ? "1" : "0", "fee", String.valueOf(e.fee),
                        "anonymous_delivery_fee", String.valueOf(e.deliveryFee),
                        "anonymous_cancel_delivery_fee", kind.equals("refund") && e.deliveryFee > 0 ? d.cfg("anonymous_delivery_cancel_fee") : "0",
                        "display_trade_id", e.tradeId));
            }
            return m("history_array", out);
        });

        // ---------------------------------------------------------------- coupons
        s.api("coupons/myinfo", r -> {
            State.User u = s.me(r);
            int n = 0;
            for (State.Coupon c : st.coupons.values()) if (c.userId.equals(u.id) && status(st, c).equals("0")) n++;
            return m("information", m("usable_count", String.valueOf(n)));
        });

        s.api("coupons/list", r -> {
            State.User u = s.me(r);
            List<String> want = List.of((empty(r.s("status")) ? "0,1" : r.s("status")).split(","));
            List<State.Coupon> rows = new ArrayList<>();
            for (State.Coupon c : st.coupons.values()) if (c.userId.equals(u.id) && want.contains(status(st, c))) rows.add(c);
            return couponList(st, rows, r.s("sort"), "");
        });

        s.api("coupons/select", r -> {
            State.User u = s.me(r);
            State.Trade t = Trades.trade(st, r);
            if (!Trades.party(t, u)) throw fail("この取引のクーポンは表示できません");
            boolean open = couponOpen(st, t, u);
            List<State.Coupon> rows = new ArrayList<>();
            for (State.Coupon c : st.coupons.values()) {
                if (!open || !c.userId.equals(u.id)) continue;
                String cs = status(st, c);
                if (cs.equals("0") || cs.equals("1") && t.id.equals(c.tradeId)) rows.add(c);
            }
            return couponList(st, rows, r.s("sort"), t.couponOf(u.id));
        });

        s.api("coupons/attach", r -> {
            State.User u = s.me(r);
            State.Trade t = couponTrade(s, u, r.s("trade_id"));
            State.Coupon c = st.coupons.get(r.s("coupon_id"));
            if (c == null || !c.userId.equals(u.id)) throw fail("クーポンが見つかりません");
            if (!status(st, c).equals("0")) throw fail("このクーポンは利用できません");
            if (s.data.tradeFee(Trades.amounts(s, t)[0] + Trades.amounts(s, t)[7]) == 0) throw fail("手数料が発生しない取引ではクーポンを利用できません");
            detach(st, t, u);
            c.status = "1";
            c.tradeId = t.id;
            if (u.id.equals(t.sellId)) t.sellerCouponId = c.id;
            else t.couponId = c.id;
            return m();
        });

        s.api("coupons/detach", r -> {
            State.User u = s.me(r);
            State.Trade t = couponTrade(s, u, r.s("trade_id"));
            if (t.couponOf(u.id).isEmpty()) throw fail("この取引にクーポンは設定されていません");
            detach(st, t, u);
            return m();
        });

        s.api("coupons/detail", r -> {
            State.User u = s.me(r);
            State.Coupon c = st.coupons.get(r.s("coupon_id"));
            if (c == null || !c.userId.equals(u.id)) throw fail("クーポンが見つかりません");
            return m("coupon_detail", m("coupon_id", c.id, "user_id", c.userId, "trade_id", c.tradeId, "status_cd", status(st, c), "name_txt", c.name,
                    "use_cd", c.useCd, "amount", String.valueOf(c.amount), "used_amount", String.valueOf(c.usedAmount),
                    "condition_txt", c.condition, "notice_txt", c.notice, "setup_date", c.setup, "start_date", c.start, "end_date", c.end,
                    "acquire_date", c.acquired, "used_date", c.used, "use_txt", c.useTxt));
        });
    }

    /** A trade the user can pay now: buyer, status 200, not cancelled, before its pay limit. */
    static State.Trade payable(StubServer s, State.User u, String tradeId) {
        return payable(s, u, tradeId, true);
    }

    /** As payable; the coupon calls come before the buyer's delivery address, so they skip that check. */
    static State.Trade payable(StubServer s, State.User u, String tradeId, boolean needAddress) {
        State.Trade t = s.st.trades.get(tradeId);
        if (t == null) throw fail("取引が見つかりません");
        if (!u.id.equals(t.buyId)) throw new StubServer.Fail("2", "この取引の支払いはできません");
        if (t.status != 200 || !t.cancelStatus.equals("0")) throw new StubServer.Fail("2", "この取引は支払い済みか、支払いできない状態です");
        if (State.expired(t, s.st.now())) throw new StubServer.Fail("2", "支払期限を過ぎています");
        if (needAddress && t.anonymous.equals("1") && t.buyerAddr == null) throw fail("配送先を登録してください");
        return t;
    }

    /** Whether the user chooses a coupon for the trade now: the buyer before paying (200), the seller until the payout (200-400, the lock screen's coupon bar). */
    static boolean couponOpen(State st, State.Trade t, State.User u) {
        boolean running = t.cancelStatus.equals("0") && !(t.status == 200 && State.expired(t, st.now()));
        return running && (u.id.equals(t.buyId) ? t.status == 200 : u.id.equals(t.sellId) && t.status >= 200 && t.status <= 400);
    }

    /** The trade of a coupon attach or detach: the buyer's as payable, the seller's while couponOpen. */
    static State.Trade couponTrade(StubServer s, State.User u, String tradeId) {
        State.Trade t = s.st.trades.get(tradeId);
        if (t == null || !u.id.equals(t.sellId)) return payable(s, u, tradeId, false);
        if (!couponOpen(s.st, t, u)) throw new StubServer.Fail("2", "この取引ではクーポンを利用できません");
        return t;
    }

    /** Marks a trade paid ("0" card, "1" convenience store): status 300, money held, the buyer's coupon used. */
    static void pay(StubServer s, State.Trade t, String paymentType) {
        State st = s.st;
        int[] a = Trades.amounts(s, t);
        Map<String, String> p = new LinkedHashMap<>();
        p.put("nyukin_t", st.nowSec());
        p.put("payment_type", paymentType);
        p.put("nyukin_i", String.valueOf(a[8]));
        p.put("total_price_i", String.valueOf(a[0]));
        p.put("unit_price_i", String.valueOf(a[1]));
        p.put("order_i", String.valueOf(a[2]));
        p.put("trade_fee", String.valueOf(a[6]));
        p.put("anonymous_fee", String.valueOf(a[7]));
        p.put("basetrade_fee", String.valueOf(a[3]));
        p.put("pay_amount", String.valueOf(a[8]));
        t.payment = p;
        t.status = 300;
        t.paidAt = p.get("nyukin_t");
        t.changed = t.paidAt;
        t.csApproval = st.autoApprove ? "1" : "0";
        State.Coupon c = t.couponId.isEmpty() ? null : st.coupons.get(t.couponId);
        if (c != null) {
            c.status = "2";
            c.used = t.paidAt;
            c.usedAmount = a[5];
        }
    }

    /** Gives back the user's coupon on the trade (the seller's or the buyer's). */
    static void detach(State st, State.Trade t, State.User u) {
        State.Coupon old = st.coupons.get(t.couponOf(u.id));
        if (old != null) { old.status = "0"; old.tradeId = ""; }
        if (u.id.equals(t.sellId)) t.sellerCouponId = "";
        else t.couponId = "";
    }

    /** status_cd: "0" unused, "1" attached to a trade, "2" used, "3" expired. */
    static String status(State st, State.Coupon c) {
        if (c.status.matches("[01]") && LocalDate.parse(c.end).isBefore(st.now().toLocalDate())) return "3";
        return c.status;
    }

    /** The coupon list, sorted; the coupon attached to the trade (first, "" for none) leads, as the select list's row 1 is the attached one. */
    private static Map<String, Object> couponList(State st, List<State.Coupon> rows, String sort, String first) {
        if (sort.equals("2")) rows.sort(Comparator.comparing((State.Coupon c) -> c.acquired).reversed());
        else if (sort.equals("6")) rows.sort(Comparator.comparing((State.Coupon c) -> c.used).reversed());
        else rows.sort(Comparator.comparing((State.Coupon c) -> c.end));
        rows.sort(Comparator.comparing((State.Coupon c) -> !c.id.equals(first)));
        List<Object> out = new ArrayList<>();
        for (State.Coupon c : rows) {
            out.add(m("coupon_id", c.id, "trade_id", c.tradeId, "status_cd", status(st, c), "name_txt", c.name, "amount", String.valueOf(c.amount),
                    "condition_txt", c.condition, "notice_txt", c.notice, "start_date", c.start, "end_date", c.end, "acquire_date", c.acquired,
                    "used_date", c.used, "use_txt", c.useTxt));
        }
        return m("coupon_list", out, "coupon_count", String.valueOf(out.size()));
    }

    private static LocalDate day(String s) {
        java.time.LocalDateTime t = State.parse(s);
        return t == null ? null : t.toLocalDate();
    }
}
