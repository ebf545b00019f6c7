// Part of the replacement server for the app's unavailable backend (stubs/server): /_admin/* — the
// operator's and the outside world's side, for the events that no app screen triggers: apps/init
// mode (maintenance "8" / forced update "98"), the clock, SMS codes and mail hashes (nothing is
// really sent), CS approval, identification review, convenience-store payment, carrier events,
// coupon grants, user restriction, withdrawal execution, and a state summary.
// Parameters come from the query or a form/JSON body; replies are JSON with return_code "0".
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.m;

/**
 * Registers the operator pages under /_admin/ on the given server, so a test can cause events that
 * no app screen triggers. Each page reads its parameters through the request object and changes
 * the shared State that the API handlers read on later requests. Successful pages answer through
 * ok, which merges their fields into a reply with return code "0". Bad input is rejected by
 * throwing fail(...) before any field is changed. For example, mode makes apps/init answer with
 * the mode code instead of the init data.
 */
final class Admin {

    private Admin() { }

    static void register(StubServer s) {
        State st = s.st;

        s.page("/_admin/mode", r -> {
            String mode = r.s("mode");
            // Only "0", "8" and "98" are accepted. Any other value, including an empty one, fails
            // and leaves the current mode in place.
            if (!mode.matches("0|8|98")) throw fail("mode must be 0, 8 or 98");
            st.mode = mode;
            // An empty message is stored as well, and apps/init then falls back to the configured
            // maintenance or update message.
            st.modeMessage = r.s("message");
            return ok(m("mode", st.mode));
        });

        s.page("/_admin/clock", r -> {
            // A missing advance_minutes is passed as 0, so the page then just reports the server
            // time.
            st.advanceMinutes(r.i("advance_minutes", 0));
            return ok(m("time", st.nowSec()));
        });

        s.page("/_admin/auto", r -> {
            // A flag changes only when its parameter is present: "1" turns it on and any other
            // non-empty value turns it off. A call with neither parameter only reports both flags.
            if (!r.s("approve").isEmpty()) st.autoApprove = r.s("approve").equals("1");
            if (!r.s("identify").isEmpty()) st.autoIdentify = r.s("identify").equals("1");
            return ok(m("approve", st.autoApprove ? "1" : "0", "identify", st.autoIdentify ? "1" : "0"));
        });

        s.page("/_admin/sms", r -> {
            // The number is reduced to digits the same way auths/motion keys its codes, so
            // "090-1234-5678" finds the code stored under "09012345678". The lookup also fails
            // once auths/auth has consumed the code.
            String code = st.smsCode(AppsAuths.digitsOnly(r.s("tel")));
            if (code == null) throw fail("no SMS code issued for this number");
            return ok(m("tel", r.s("tel"), "code", code));
        });

        s.page("/_admin/mailhash", r -> {
            String hash = st.mailHash(r.s("user_id"));
            if (hash == null) throw fail("no mail hash for this user");
            // The link is built from this server's own base URL, in the same form auths/mailsend
            // prints.
            return ok(m("hash", hash, "url", r.base + "/confirm/m/" + hash));
        });

        // CS review of a paid trade: 1 approved, 3 defect (the creator must amend with addinfo)
        s.page("/_admin/approve", r -> {
            State.Trade t = st.trades.get(r.s("trade_id"));
            if (t == null) throw fail("no such trade");
            // Without cs_approval_id the trade is approved ("1").
            String v = r.s("cs_approval_id").isEmpty() ? "1" : r.s("cs_approval_id");
            if (!v.matches("[0-3]")) throw fail("cs_approval_id must be 0-3");
            t.csApproval = v;
            // Only "3" sets the wait for addinfo and keeps a reason. Any other value clears both
            // reason fields, so approving after a defect drops the old reason.
            t.waitAddinfo = v.equals("3");
            t.csReasonTxt = v.equals("3") ? r.s("reason") : "";
            t.csReasonId = v.equals("3") ? "1" : "";
            t.changed = st.nowSec();
            return ok(m("trade_id", t.id, "cs_approval_id", t.csApproval));
        });

        s.page("/_admin/tplapprove", r -> {
            State.Tpl p = st.tpls.get(r.s("tpl_id"));
            if (p == null) throw fail("no such template");
            // Unlike trades, the value is not range-checked here, and the reason is stored
            // whatever the value.
            p.csApproval = r.s("cs_approval_id").isEmpty() ? "1" : r.s("cs_approval_id");
            p.csReasonTxt = r.s("reason");
            return ok(m("tpl_id", p.id, "cs_approval_id", p.csApproval));
        });

        s.page("/_admin/identify", r -> {
            State.User u = st.users.get(r.s("user_id"));
            if (u == null) throw fail("no such user");
            // Only a review in state "1" can be decided. Result "3" denies, and any other value,
            // including none, sets "2"; apps/home turns these into the completed or denied to-dos.
            if (!u.identifyId.equals("1")) throw fail("no identification under review");
            u.identifyId = r.s("result").equals("3") ? "3" : "2";
            u.changed = st.nowSec();
            return ok(m("user_id", u.id, "identify_id", u.identifyId));
        });

        s.page("/_admin/cvspaid", r -> {
            State.Trade t = st.trades.get(r.s("trade_id"));
            if (t == null || t.cvs == null) throw fail("no convenience-store order for this trade");
            // The trade must still be at status 200 with cancel status "0", and State.expired must
            // report false at the current server time.
            if (t.status != 200 || !t.cancelStatus.equals("0") || State.expired(t, st.now())) throw fail("this trade cannot be paid now");
            Money.pay(s, t, "1");
            // The reply reads the status after Money.pay, so it shows whatever the payment set.
            return ok(m("trade_id", t.id, "status_id", String.valueOf(t.status)));
        });

        // carrier events of anonymous delivery: 3 picked up, 4 in transit, 5 out for delivery, 6 delivered
        s.page("/_admin/carrier", r -> {
            State.Trade t = st.trades.get(r.s("trade_id"));
            if (t == null || t.reservation == null) throw fail("no delivery reservation for this trade");
            // A missing state becomes -1 and fails the range check. The same state may be
            // repeated, but going back (3 after 4) is refused.
            int state = r.i("state", -1);
            if (state < 3 || state > 6 || state < t.deliveryState) throw fail("state must be 3-6 and not go back");
            t.deliveryState = state;
            // The first event marks the trade shipped and records the time; later events keep that
            // first time. Only status 300 advances, to 400.
            if (!t.shipped) { t.shipped = true; t.shippedAt = st.nowSec(); if (t.status == 300) t.status = 400; }
            t.changed = st.nowSec();
            return ok(m("trade_id", t.id, "states", String.valueOf(t.deliveryState)));
        });

        s.page("/_admin/coupon", r -> {
            State.User u = st.users.get(r.s("user_id"));
            if (u == null) throw fail("no such user");
            int amount = r.i("amount", 0);
            // A missing amount reads as 0 and is refused.
            if (amount <= 0) throw fail("amount must be positive");
            String name = r.s("name").isEmpty() ? "キャンペーンクーポン" : r.s("name");
            // The coupon is valid for 30 days unless valid_days is given.
            State.Coupon c = st.grantCoupon(u.id, name, amount, "取引手数料", "取引手数料が発生する取引で利用できます",
                    "有効期限までにご利用ください", r.i("valid_days", 30));
            return ok(m("coupon_id", c.id));
        });

        s.page("/_admin/restrict", r -> {
            State.User u = st.users.get(r.s("user_id"));
            if (u == null) throw fail("no such user");
            // Any value other than "0", including a missing one, turns the restriction on; only
            // on=0 lifts it.
            u.restricted = !r.s("on").equals("0");
            return ok(m("user_id", u.id, "restricted", u.restricted ? "1" : "0"));
        });

        s.page("/_admin/withdrawdone", r -> {
            int n = 0;
            for (State.Entry e : st.ledger) {
                // Without user_id, the pending withdrawals of all users are completed. Entries
                // that already have a done time are skipped, so a repeated call counts only new
                // ones.
                if (e.kind.equals("withdrawal") && e.done.isEmpty() && (r.s("user_id").isEmpty() || e.userId.equals(r.s("user_id")))) {
                    e.done = st.nowSec();
                    n++;
                }
            }
            return ok(m("done", String.valueOf(n)));
        });

        s.page("/_admin/state", r -> {
            List<Object> users = new ArrayList<>();
            for (State.User u : st.users.values()) {
                users.add(m("user_id", u.id, "nickname", u.nickname, "tel", u.tel, "mail", u.mail, "token", u.token,
                        "resigned", u.resigned ? "1" : "0", "identify_id", u.identifyId));
            }
            List<Object> trades = new ArrayList<>();
            for (State.Trade t : st.trades.values()) {
                trades.add(m("trade_id", t.id, "item_name", t.itemName, "status_id", String.valueOf(t.status), "selluser_id", t.sellId,
                        "buyuser_id", t.buyId, "cancel_status_id", t.cancelStatus, "cs_approval_id", t.csApproval));
            }
            // Templates and inquiries are reported only as counts.
            return ok(m("time", st.nowSec(), "mode", st.mode, "users", users, "trades", trades, "tpls", String.valueOf(st.tpls.size()),
                    "inquiries", String.valueOf(st.inquiries.size())));
        });
    }

    /**
     * A key in body overrides a key of the same name in the base reply.
     */
    private static Object ok(java.util.Map<String, Object> body) {
        java.util.Map<String, Object> m = StubServer.reply("0", "");
        m.putAll(body);
        return m;
    }
}
