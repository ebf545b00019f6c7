// Part of the replacement server for the app's unavailable backend (stubs/server): apps/* (init,
// servertime, home with its to-dos, news, resign, inquiry, surveys), auths/* (age check, nickname,
// SMS motion/auth, takeover, mail send/activate, inquiry) and todos/disable.
// No SMS or mail is sent: codes and activation hashes are kept in State (and shown under /_admin/).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.empty;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.m;

final class AppsAuths {

    private AppsAuths() { }

    static void register(StubServer s) {
        State st = s.st;
        Data d = s.data;

        // ---------------------------------------------------------------- apps
        s.api("apps/init", r -> {
            // In any mode other than "0", the reply carries only the mode as its return code, plus
            // a message. An admin-set message wins; otherwise mode "8" uses maintenance_message
            // and any other mode uses update_message.
            if (!st.mode.equals("0")) {
                String msg = !empty(st.modeMessage) ? st.modeMessage : d.cfg(st.mode.equals("8") ? "maintenance_message" : "update_message");
                return StubServer.reply(st.mode, msg);
            }
            // initFor replaces {host} with this server's base URL, so URLs in the init data point
            // back here.
            JsonObject init = d.initFor(r.base);
            Map<String, Object> out = StubServer.reply("0", "");
            for (String k : new String[]{"withdrawal_fee", "default_nickname", "appshare_txt", "display_calculation", "tradefee_table",
                    "anonymous_delivery_fee", "anonymous_delivery_cancel_fee", "withdrawal_amazon_amount", "veritrans_token"}) {
                out.put(k, init.getAsJsonObject("config").get(k));
            }
            // Each "pages" entry becomes an absolute URL built from the first element of its
            // array: an entry starting with "x.html" yields base + "/x.html".
            for (Map.Entry<String, JsonElement> e : init.getAsJsonObject("pages").entrySet()) {
                out.put(e.getKey(), r.base + "/" + e.getValue().getAsJsonArray().get(0).getAsString());
            }
            for (String k : new String[]{"category_array", "skill_category_array", "skill_delivery_array", "inquiry_category_array",
                    "inquiry_category_before_array", "auth_inquiry_category_array", "conv_array", "cancel_category_array",
                    "identification_array", "identification_attention_array", "url_outer_array", "resign_category_array",
                    "validation_array", "status_buy_list", "status_sell_list", "status_tpl_list", "anonymous_pref_array",
                    "anonymous_invoice_array", "anonymous_fee_array", "webview_close_map", "survey_id_map", "notification_map",
                    "repro_webview_trusted_domains"}) {
                out.put(k, init.get(k));
            }
            // The %s placeholders stay in the string, in the order trade_id, user_id, token.
            out.put("card_pay_page_android", r.base + "/pay/card?trade_id=%s&user_id=%s&token=%s");
            out.put("card_pay_done_page", r.base + "/pay/done");
            out.put("close_file", "pay_close.html");
            out.put("survey_page", r.base + "/survey");
            State.User u = st.users.get(r.s("user_id"));
            // The session counts as live only when the user exists, has not resigned and has a
            // non-empty token equal to the request's. Otherwise the reply carries an empty token
            // and a count of 0 rather than an error.
            boolean live = u != null && !u.resigned && !empty(u.token) && u.token.equals(r.s("token"));
            int done = 0;
            // Every trade of the user at status 500 or above is counted, whatever its cancel
            // status.
            if (live) for (State.Trade t : st.trades.values()) if (t.status >= 500 && (u.id.equals(t.sellId) || u.id.equals(t.buyId))) done++;
            out.put("trade_done_count", String.valueOf(done));
            // An empty push_token leaves the stored one in place.
            if (live && !empty(r.s("push_token"))) u.pushToken = r.s("push_token");
            out.put("token", live ? u.token : "");
            return out;
        });

        s.api("apps/servertime", r -> m("time", st.nowSec()));

        s.api("apps/news", r -> {
            List<Object> news = new ArrayList<>();
            for (JsonElement e : d.array("news")) {
                JsonObject n = e.getAsJsonObject();
                news.add(m("id_i", n.get("id_i").getAsString(), "title_txt", n.get("title_txt").getAsString(),
                        "url_txt", r.base + "/info/" + n.get("id_i").getAsString(), "msg_txt", n.get("msg_txt").getAsString(),
                        "active_id", "1", "date_t", n.get("date_t").getAsString(), "apphighlight_id", "0",
                        "created_date", n.get("date_t").getAsString(), "creates_user", "operator",
                        "changed_date", n.get("date_t").getAsString(), "changed_user", "operator"));
            }
            return m("news_array", news);
        });

        s.api("apps/home", r -> {
            State.User u = s.me(r);
            boolean unread = false;
            // The flag is raised if any trade lists the caller as unread, not only trades the
            // caller is part of.
            for (State.Trade t : st.trades.values()) if (t.unread.contains(u.id)) unread = true;
            List<Object> banners = new ArrayList<>();
            for (JsonElement e : d.initFor(r.base).getAsJsonArray("banners")) {
                banners.add(m("image_url", e.getAsJsonObject().get("image_url").getAsString(), "title", e.getAsJsonObject().get("title").getAsString()));
            }
            return m("user_id", u.id, "token", u.token, "todo_array", todos(s, u, r.base), "trade_message_flag", unread ? 1 : 0, "banner_array", banners);
        });

        s.api("todos/disable", r -> {
            State.User u = s.me(r);
            if (empty(r.s("todo_id"))) throw fail("todo_idがありません");
            u.disabledTodos.add(r.s("todo_id"));
            return m();
        });

        s.api("apps/resign", r -> {
            State.User u = s.me(r);
            if (empty(r.s("resign_id"))) throw fail("退会理由を選択してください");
            for (State.Trade t : st.trades.values()) {
                boolean mine = u.id.equals(t.sellId) || u.id.equals(t.buyId);
                // Resignation is refused while any of the user's trades is at status 200–499 with
                // cancel status "0" or "1". An unpaid trade at 200 whose pay limit has expired
                // does not block, and cancelled or finished trades never block.
                if (mine && t.status >= 200 && t.status < 500 && t.cancelStatus.matches("0|1") && !(t.status == 200 && State.expired(t, st.now()))) {
                    throw fail("進行中の取引があるため退会できません。取引が終了してから手続きしてください。");
                }
            }
            u.resigned = true;
            // With the token cleared, apps/init no longer sees a live session. auths/auth and
            // auths/mailactivate also refuse resigned users.
            u.token = "";
            st.inquiries.add(Map.of("kind", "resign", "user_id", u.id, "category", r.s("resign_id"), "txt", r.s("resign_message"), "date", st.nowSec()));
            return m("user_id", u.id);
        });

        // Signed-in inquiries record the caller's id; auths/inquiry records an empty user id for
        // inquiries sent before sign-in.
        s.api("apps/inquiry", r -> inquiry(st, s.me(r).id, r));
        s.api("auths/inquiry", r -> inquiry(st, "", r));

        s.api("apps/requestsurvey", r -> {
            State.User u = s.me(r);
            String surveyId = r.s("survey_id");
            // Each survey record is keyed by its reply token and holds {user id, survey id,
            // completed "0"/"1"}. A repeated request for the same survey returns the existing
            // token and its completion flag instead of creating a second record.
            for (Map.Entry<String, String[]> e : st.surveys.entrySet()) {
                if (e.getValue()[0].equals(u.id) && e.getValue()[1].equals(surveyId)) return m("is_completed", e.getValue()[2], "reply_token", e.getKey());
            }
            String token = st.token();
            st.surveys.put(token, new String[]{u.id, surveyId, "0"});
            return m("is_completed", "0", "reply_token", token);
        });

        s.api("apps/disablesurvey", r -> {
            State.User u = s.me(r);
            String[] sv = st.surveys.get(r.s("reply_token"));
            // The token must belong to the caller; apps/disablesurvey then sets the completed flag
            // that apps/requestsurvey reports.
            if (sv == null || !sv[0].equals(u.id)) throw fail("アンケートが見つかりません");
            sv[2] = "1";
            return m();
        });

        // ---------------------------------------------------------------- auths
        s.api("auths/agecheck", r -> {
            LocalDateTime n = st.now();
            // The date comes from the server clock, which /_admin/clock can move. Month and day
            // are zero-padded (2 becomes "02").
            return m("year", String.valueOf(n.getYear()), "month", String.format("%02d", n.getMonthValue()), "day", String.format("%02d", n.getDayOfMonth()));
        });

        s.api("auths/nickname", r -> {
            // The length limit applies to the trimmed name and comes from
            // validation_array.nickname_length.
            String nick = r.s("nickname").trim();
            int max = d.init.getAsJsonObject("validation_array").get("nickname_length").getAsInt();
            if (nick.isEmpty()) return StubServer.reply("2", "ニックネームを入力してください");
            if (nick.length() > max) return StubServer.reply("2", "ニックネームは" + max + "文字以内で入力してください");
            // Blocked words are matched as case-insensitive substrings, so "MyAdmin1" is refused.
            for (String ng : new String[]{"運営", "公式", "admin", "normelio"}) {
                if (nick.toLowerCase().contains(ng.toLowerCase())) return StubServer.reply("2", "このニックネームは使用できません");
            }
            return m();
        });

        s.api("auths/motion", r -> {
            String tel = digitsOnly(r.s("tel"));
            // After stripping non-digits, the number must be "0" followed by 9 or 10 digits:
            // "090-1234-5678" becomes "09012345678" and passes.
            if (!tel.matches("0[0-9]{9,10}")) throw fail("電話番号を正しく入力してください");
            String code = st.digits(4);
            // A new motion replaces any earlier code for the number, so only the latest code
            // works.
            st.smsCodes.put(tel, code);
            System.out.println("[stub-server] SMS code for " + tel + ": " + code);
            return m("is_takein", st.userByTel(tel) != null ? "1" : "0");
        });

        s.api("auths/auth", r -> {
            String tel = digitsOnly(r.s("tel"));
            String code = st.smsCodes.get(tel);
            // A wrong code leaves the stored one in place for a retry. A correct one is removed,
            // so each code signs in once.
            if (code == null || !code.equals(r.s("code").trim())) throw fail("認証コードが正しくありません。もう一度お試しください。");
            st.smsCodes.remove(tel);
            State.User owner = st.userByTel(tel);
            String userId = r.s("user_id");
            // With a user_id, an existing account moves to this number and gets a new token; this
            // fails if another account holds the number. Without a user_id, a new account is
            // created.
            if (!empty(userId)) {
                // phone change, or the SMS step of a login on a new device
                State.User u = st.users.get(userId);
                if (u == null || u.resigned) throw fail("ユーザーが見つかりません");
                if (owner != null && owner != u) throw fail("この電話番号は既に他のアカウントで登録されています");
                u.tel = tel;
                u.token = st.token();
                u.deviceinfo = r.s("deviceinfo");
                u.pushToken = r.s("push_token");
                u.changed = st.nowSec();
                return m("user_id", u.id, "token", u.token, "tel_error", false, "coupon", null);
            }
            // A new registration on a number already in use creates nothing. It answers tel_error
            // true with empty ids instead of failing.
            if (owner != null) return m("user_id", "", "token", "", "tel_error", true, "coupon", null);
            State.User u = new State.User();
            u.id = st.nextId();
            u.token = st.token();
            u.tel = tel;
            u.birthday = r.s("birthday");
            // An empty nickname falls back to the configured default_nickname.
            u.nickname = empty(r.s("nickname")) ? d.cfg("default_nickname") : r.s("nickname");
            u.deviceinfo = r.s("deviceinfo");
            u.pushToken = r.s("push_token");
            u.created = st.nowSec();
            u.changed = u.created;
            st.users.put(u.id, u);
            String coupon = "0";
            // The invitation code is matched case-insensitively against users who have not
            // resigned. When it matches, the new user and the inviter each get one coupon from the
            // invitation_coupon configuration.
            State.User inviter = inviter(st, r.s("invitation_code"));
            if (inviter != null) {
                JsonObject c = d.init.getAsJsonObject("invitation_coupon");
                u.invitedBy = inviter.id;
                for (State.User who : new State.User[]{u, inviter}) {
                    st.grantCoupon(who.id, c.get("name_txt").getAsString(), c.get("amount").getAsInt(), c.get("use_txt").getAsString(),
                            c.get("condition_txt").getAsString(), c.get("notice_txt").getAsString(), c.get("valid_days").getAsInt());
                }
                coupon = "1";   // FirstAdmissionQuestionnaireFragment shows the coupon notice for exactly "1"
            }
            return m("user_id", u.id, "token", u.token, "tel_error", false, "coupon", coupon);
        });

        s.api("auths/takeover", r -> {
            State.User u = st.userByMail(r.s("mail").trim());
            // A user without a password can never sign in here, and the password must match
            // exactly.
            if (u == null || empty(u.pass) || !u.pass.equals(r.s("pass"))) throw fail("メールアドレスまたはパスワードが正しくありません");
            u.token = st.token();   // one live token per user: the old device is signed out
            u.pushToken = r.s("push_token");
            // a different device than the last SMS-certified one must pass SMS again
            boolean sameDevice = !empty(u.deviceinfo) && u.deviceinfo.equals(r.s("deviceinfo"));
            if (sameDevice) u.deviceinfo = r.s("deviceinfo");
            return m("user_id", u.id, "token", u.token, "hash", "", "sms_authed", sameDevice ? "1" : "0");
        });

        s.api("auths/mailsend", r -> {
            State.User u = s.me(r);
            String mail = r.s("mail").trim();
            // The address needs exactly one "@", no whitespace, and a dot after the "@".
            if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("メールアドレスを正しく入力してください");
            State.User other = st.userByMail(mail);
            // An address held by the caller itself is accepted again.
            if (other != null && other != u) throw fail("このメールアドレスは既に登録されています");
            // The login address changes only on activation. A second mailsend overwrites
            // pendingMail while earlier hashes remain valid, so any of them activates the latest
            // pending address.
            u.pendingMail = mail;
            String hash = st.token();
            st.mailHashes.put(hash, u.id);
            System.out.println("[stub-server] mail activation for user " + u.id + ": " + r.base + "/confirm/m/" + hash);
            return m("user_id", u.id, "token", u.token, "hash", hash, "sms_authed", "1");
        });

        s.api("auths/mailactivate", r -> {
            String userId = st.mailHashes.get(r.s("hash"));
            State.User u = userId == null ? null : st.users.get(userId);
            // After activation the pending address is cleared and the hash removed, so opening the
            // same link again fails.
            if (u == null || u.resigned || empty(u.pendingMail)) throw fail("このURLは無効です。もう一度メールアドレスを登録してください。");
            u.mail = u.pendingMail;
            u.pendingMail = "";
            st.mailHashes.remove(r.s("hash"));
            u.changed = st.nowSec();
            return m();
        });
    }

    /**
     * Every non-digit character is dropped; input without digits becomes "".
     */
    static String digitsOnly(String s) { return s.replaceAll("[^0-9]", ""); }

    static State.User inviter(State st, String code) {
        if (empty(code)) return null;
        // The first matching user in the map's iteration order is taken.
        for (State.User u : st.users.values()) if (!u.resigned && code.equalsIgnoreCase(u.invitationCode)) return u;
        return null;
    }

    private static Object inquiry(State st, String userId, StubServer.Req r) {
        // Only the text is required. Category, mail and trade_id are recorded as sent, empty or
        // not.
        if (empty(r.s("txt"))) throw fail("お問い合わせ内容を入力してください");
        st.inquiries.add(Map.of("kind", "inquiry", "user_id", userId, "category", r.s("category"), "txt", r.s("txt"),
                "mail", r.s("mail"), "trade_id", r.s("trade_id"), "date", st.nowSec()));
        return m();
    }

    // ---------------------------------------------------------------- to-dos of apps/home

    private static List<Object> todos(StubServer s, State.User u, String base) {
        State st = s.st;
        List<Object> out = new ArrayList<>();
        LocalDateTime now = st.now();
        // Each trade the user takes part in yields at most one to-do: the first matching branch
        // below wins. For example, a trade at 200 with a cancel request from the partner gives
        // cancel_motion, not agree.
        for (State.Trade t : st.trades.values()) {
            boolean seller = u.id.equals(t.sellId), buyer = u.id.equals(t.buyId);
            if (!seller && !buyer) continue;
            String partner = s.st.nickname(seller ? t.buyId : t.sellId);
            String type = null, txt = null;
            // For the party who requested the cancel, cancel status "1" falls through to the later
            // branches, so that party may still see agree.
            if (t.cancelStatus.equals("1") && !u.id.equals(t.cancelUser)) {
                type = "cancel_motion"; txt = partner + "さんからキャンセル申請が届きました";
            } else if (t.cancelStatus.matches("[23]")) {
                type = "cancel_done"; txt = "「" + t.itemName + "」の取引はキャンセルされました";
            } else if (t.status == 200 && buyer && !State.expired(t, now)) {
                type = "agree"; txt = "「" + t.itemName + "」の代金を支払期限までに支払ってください";
            } else if (t.status == 200 && State.expired(t, now)) {
                type = "buyer_payment_error"; txt = "「" + t.itemName + "」は支払期限までに支払われませんでした";
            } else if (t.status >= 300 && t.status < 500 && !t.unlockSchedule.isEmpty() && buyer) {
                type = "unlockmotion"; txt = partner + "さんからロック解除の申請が届きました";
            } else if (t.status >= 300 && t.status < 500 && !t.addinfoAnswerer.isEmpty() && u.id.equals(t.addinfoAnswerer)) {
                type = "cs_addinfo_customer"; txt = partner + "さんがメモの内容を修正しました。確認してください";
            } else if (t.status >= 300 && t.status < 500 && t.csApproval.equals("1")) {
                type = seller ? "pay_in_seller" : "pay_in_buyer";
                txt = seller ? "「" + t.itemName + "」の代金をお預かりしました。取引を進めてください" : "代金の支払いが完了しました。" + partner + "さんと取引を進めてください";
            } else if (t.status >= 500 && !t.ratings.containsKey(u.id)) {
                type = "rating"; txt = partner + "さんを評価してください";
            }
            if (type == null) continue;
            // The id includes status and cancel status, so a disabled to-do returns once the trade
            // moves on: "rating-12-500-0" hides only that one state.
            String todoId = type + "-" + t.id + "-" + t.status + "-" + t.cancelStatus;
            if (u.disabledTodos.contains(todoId)) continue;
            out.add(m("todo_id", todoId, "tpl_id", t.tplId, "todo_type", type, "trade_id", t.id,
                    "paylimit", type.equals("agree") ? t.paylimit : "", "notice_id", "",
                    "addinfo_count", String.valueOf(t.addinfos.size()), "cancel_count", t.cancelStatus.equals("0") ? "0" : "1",
                    "changed_date", t.changed, "subtitle", t.itemName, "txt", txt, "img", Trades.firstImage(t, base),
                    "identify_count", "", "nickname_txt", partner, "item_name_txt", t.itemName));
        }
        // A null text means the condition does not hold and no to-do is added. bank_require needs
        // unapplied earnings above 0 and no bank account on record.
        String[][] userTodos = {
                {"mail_info", empty(u.mail) ? "ログイン用のメールアドレスを登録してください" : null},
                {"pass_info", empty(u.pass) ? "ログイン用のパスワードを登録してください" : null},
                {"bank_require", st.unappliedEarnings(u.id) > 0 && empty(u.kouzaNo) ? "振込先の銀行口座を登録してください" : null},
                {"identification_remind_seller", u.identifyId.equals("2") ? "本人確認が完了しました" : null},
                {"identification_deny_id", u.identifyId.equals("3") ? "本人確認書類を確認できませんでした。再提出してください" : null},
        };
        for (String[] t : userTodos) {
            // These ids are just type plus user id, so once disabled they stay hidden even if the
            // condition arises again.
            if (t[1] == null || u.disabledTodos.contains(t[0] + "-" + u.id)) continue;
            out.add(m("todo_id", t[0] + "-" + u.id, "tpl_id", "", "todo_type", t[0], "trade_id", "", "paylimit", "", "notice_id", "",
                    "addinfo_count", "0", "cancel_count", "0", "changed_date", u.changed, "subtitle", "", "txt", t[1], "img", "",
                    "identify_count", "1", "nickname_txt", "", "item_name_txt", ""));
        }
        // Every news item stays a notice to-do until "notice-" plus its id_i is disabled.
        for (JsonElement e : s.data.array("news")) {
            JsonObject n = e.getAsJsonObject();
            String id = "notice-" + n.get("id_i").getAsString();
            if (u.disabledTodos.contains(id)) continue;
            out.add(m("todo_id", id, "tpl_id", "", "todo_type", "notice", "trade_id", "", "paylimit", "", "notice_id", n.get("id_i").getAsString(),
                    "addinfo_count", "0", "cancel_count", "0", "changed_date", n.get("date_t").getAsString(), "subtitle", "お知らせ",
                    "txt", n.get("title_txt").getAsString(), "img", "", "identify_count", "", "nickname_txt", "", "item_name_txt", ""));
        }
        return out;
    }
}
