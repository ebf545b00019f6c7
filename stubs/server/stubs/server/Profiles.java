// Part of the replacement server for the app's unavailable backend (stubs/server): profiles/* (own
// and other users' profiles, edits, password, push settings, icon, bank account, identification,
// addresses, ship-from and delivery addresses, invoice number, invitation codes, ratings, age) and
// the bank/branch/zip look-ups over the sample masters in data/.
package stubs.server;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.empty;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.m;

/**
 * Registers handlers on the StubServer that read and change the in-memory State (users, trades,
 * stored images, mail tokens) and the sample masters in Data, rejecting bad input by throwing fail
 * with a Japanese message and answering with maps built by m. Bank, branch and zip look-ups scan
 * the Data rows by fixed column index (bank code 0, branch code 4, sort code 8). Profile output
 * counts the ratings of trades that involve the user.
 */
final class Profiles {

    private Profiles() { }

    static void register(StubServer s) {
        State st = s.st;
        Data d = s.data;

        s.api("profiles/list", r -> {
            State.User me = s.me(r);
            String target = empty(r.s("target_user_id")) ? me.id : r.s("target_user_id");
            State.User u = st.users.get(target);
            if (u == null) throw fail("ユーザーが見つかりません");
            return profile(s, u, u == me, r.base);
        });

        s.api("profiles/info", r -> {
            State.User u = s.me(r);
            if (u.restricted) throw fail("現在この機能のご利用を制限しています。詳しくはお問い合わせください。");
            return m();
        });

        s.api("profiles/baseedit", r -> {
            State.User u = s.me(r);
            if (u.identifyId.matches("[12]")) throw fail("本人確認中または本人確認済みのため氏名は変更できません");
            for (String k : new String[]{"last_txt", "first_txt", "readlast_txt", "readfirst_txt"}) {
                if (empty(r.s(k).trim())) throw fail("氏名を入力してください");
            }
            u.last = r.s("last_txt").trim();
            u.first = r.s("first_txt").trim();
            u.readLast = r.s("readlast_txt").trim();
            u.readFirst = r.s("readfirst_txt").trim();
            u.changed = st.nowSec();
            return m();
        });

        s.api("profiles/predit", r -> {
            State.User u = s.me(r);
            int max = d.init.getAsJsonObject("validation_array").get("pr_length").getAsInt();
            if (r.s("pr").length() > max) throw fail("自己紹介は" + max + "文字以内で入力してください");
            if (!empty(r.s("nickname").trim())) u.nickname = r.s("nickname").trim();
            u.pr = r.s("pr");
            u.changed = st.nowSec();
            return m();
        });

        s.api("profiles/mailedit", r -> {
            State.User u = s.me(r);
            String mail = r.s("mail").trim();
            if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("メールアドレスを正しく入力してください");
            State.User other = st.userByMail(mail);
            if (other != null && other != u) throw fail("このメールアドレスは既に登録されています");
            u.pendingMail = mail;
            st.mailHashes.put(st.token(), u.id);
            return m();
        });

        s.api("profiles/passedit", r -> {
            State.User u = s.me(r);
            String np = r.s("new_pass");
            if (!empty(u.pass) && !empty(r.s("old_pass")) && !u.pass.equals(r.s("old_pass"))) {
                return StubServer.reply("2", "現在のパスワードが正しくありません");
            }
            if (!empty(u.pass) && empty(r.s("old_pass")) && !r.s("valid_only_check").equals("1") && !empty(u.mail)) {
                return StubServer.reply("2", "現在のパスワードを入力してください");
            }
            if (!np.matches("[\\x21-\\x7e]{8,32}") || !np.matches(".*[A-Za-z].*") || !np.matches(".*[0-9].*")) {
                throw fail("パスワードは英字と数字を含む8〜32文字で入力してください");
            }
            if (r.s("valid_only_check").equals("1") || r.s("only_check").equals("1")) return m();
            u.pass = np;
            u.changed = st.nowSec();
            return m();
        });

        s.api("profiles/takeoverinfo", r -> {
            State.User u = s.me(r);
            if (empty(u.mail) || empty(u.pass)) throw fail("ログイン用のメールアドレスとパスワードが登録されていません");
            return m();
        });

        s.api("profiles/pushsettingedit", r -> {
            State.User u = s.me(r);
            for (String k : new String[]{"activity_push_id", "info_push_id", "coupon_push_id", "coupon_mail_id"}) {
                if (!empty(r.s(k)) && !r.s(k).matches("[01]")) throw fail("設定値が正しくありません");
            }
            if (!empty(r.s("activity_push_id"))) u.activityPush = r.s("activity_push_id");
            if (!empty(r.s("info_push_id"))) u.infoPush = r.s("info_push_id");
            if (!empty(r.s("coupon_push_id"))) u.couponPush = r.s("coupon_push_id");
            if (!empty(r.s("coupon_mail_id"))) u.couponMail = r.s("coupon_mail_id");
            return m();
        });

        s.api("profiles/imageedit", r -> {
            State.User u = s.me(r);
            if (empty(r.s("img"))) throw fail("画像がありません");
            u.icon = r.s("img").equals("none") ? "" : st.storeImage(r.s("img"));
            u.iconChanged = st.nowSec();
            return m("img", u.icon.isEmpty() ? "" : r.base + u.icon, "changed_date", u.iconChanged);
        });

        s.api("profiles/bankinfo", r -> {
            State.User u = s.me(r);
            String[] branch = branch(d, r.s("bank_code"), r.s("shiten_code"));
            if (branch == null) throw fail("金融機関・支店が見つかりません");
            if (!r.s("kouza_no").matches("[0-9]{7,8}")) throw fail("口座番号は7〜8桁の数字で入力してください");
            if (!r.s("type_id").matches("[12]")) throw fail("口座種別を選択してください");
            if (empty(r.s("last_txt").trim()) || empty(r.s("first_txt").trim())) throw fail("口座名義を入力してください");
            u.bankCode = branch[0];
            u.shitenCode = branch[4];
            u.bankType = r.s("type_id");
            u.kouzaNo = r.s("kouza_no");
            u.bankLast = r.s("last_txt").trim();
            u.bankFirst = r.s("first_txt").trim();
            u.sortcode = branch[8];
            u.changed = st.nowSec();
            return m();
        });

        s.api("profiles/bankdetail", r -> {
            State.User u = s.me(r);
            String[] b = empty(u.bankCode) ? null : branch(d, u.bankCode, u.shitenCode);
            if (b == null) return m("bank_name", "", "bank_code", "", "shiten_name", "", "shiten_code", "", "sortcode_id", "",
                    "type_id", "", "kouza_no", "", "first_txt", "", "last_txt", "");
            return m("bank_name", b[1], "bank_code", b[0], "shiten_name", b[5], "shiten_code", b[4], "sortcode_id", b[8],
                    "type_id", u.bankType, "kouza_no", u.kouzaNo, "first_txt", u.bankFirst, "last_txt", u.bankLast);
        });

        s.api("profiles/banksearch", r -> {
            String kw = r.s("keyword").replaceAll("\\s", "").toLowerCase();
            List<Object> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (String[] b : d.banks) {
                if (seen.contains(b[0])) continue;
                if (kw.isEmpty() || b[0].equals(kw) || b[1].toLowerCase().contains(kw) || b[2].contains(kw) || b[3].contains(kw)) {
                    seen.add(b[0]);
                    out.add(m("bank_code", b[0], "bank_name", b[1], "shiten_code", "", "sortcode_id", b[8], "shiten_name", ""));
                }
            }
            return m("bank_info", out);
        });

        s.api("profiles/branchsearch", r -> {
            String kw = r.s("keyword").replaceAll("\\s", "").toLowerCase();
            List<Object> out = new ArrayList<>();
            for (String[] b : d.banks) {
                if (!b[0].equals(r.s("bank_code"))) continue;
                if (kw.isEmpty() || b[4].equals(kw) || b[5].toLowerCase().contains(kw) || b[6].contains(kw) || b[7].contains(kw)) {
                    out.add(m("bank_code", b[0], "bank_name", b[1], "shiten_code", b[4], "sortcode_id", b[8], "shiten_name", b[5]));
                }
            }
            return m("bank_info", out);
        });

        s.api("profiles/zipsearch", r -> {
            String zip = r.s("zip_code").replaceAll("[^0-9]", "");
            List<Object> out = new ArrayList<>();
            for (String[] z : d.zips) if (z[0].equals(zip)) out.add(m("pref_txt", z[1], "city_txt", z[2], "town_txt", z[3]));
            if (out.isEmpty()) throw fail("該当する住所が見つかりません");
            return m("address_info", out);
        });

        s.api("profiles/identification", r -> {
            State.User u = s.me(r);
            if (u.identifyId.matches("[12]")) throw fail("本人確認は審査中または完了しています");
            if (empty(d.nameOf("identification_array", r.s("type")))) throw fail("本人確認書類の種類を選択してください");
            if (empty(r.s("img1"))) throw fail("本人確認書類の画像を添付してください");
            if (empty(u.last) || empty(u.first)) throw fail("先に氏名を登録してください");
            u.identifyType = r.s("type");
            st.storeImage(r.s("img1"));
            if (!empty(r.s("img2")) && !r.s("img2").equals("none")) st.storeImage(r.s("img2"));
            u.identifyId = st.autoIdentify ? "2" : "1";
            u.changed = st.nowSec();
            return m();
        });

        s.api("profiles/addressedit", r -> {
            State.User u = s.me(r);
            if (!r.s("addr_zip_txt").replace("-", "").matches("[0-9]{7}")) throw fail("郵便番号を正しく入力してください");
            if (empty(d.prefId(r.s("addr_prefectures_txt")))) throw fail("都道府県を選択してください");
            if (empty(r.s("addr_city_txt").trim()) || empty(r.s("addr_street_txt").trim())) throw fail("住所を入力してください");
            u.zip = r.s("addr_zip_txt").replace("-", "");
            u.pref = r.s("addr_prefectures_txt");
            u.city = r.s("addr_city_txt").trim();
            u.street = r.s("addr_street_txt").trim();
            u.building = r.s("addr_building_txt").trim();
            u.changed = st.nowSec();
            return m();
        });

        s.api("profiles/birthedit", r -> {
            State.User u = s.me(r);
            String b = r.s("birthday").replaceAll("[^0-9]", "");
            if (birth(b) == null) throw fail("生年月日を正しく入力してください");
            if (u.identifyId.equals("2")) throw fail("本人確認済みのため生年月日は変更できません");
            u.birthday = b;
            return m();
        });

        s.api("profiles/agecheck", r -> {
            State.User u = s.me(r);
            LocalDate b = birth(u.birthday);
            return m("age", b == null ? "" : String.valueOf(Period.between(b, st.now().toLocalDate()).getYears()));
        });

        s.api("profiles/shipfromaddresslist", r -> {
            State.User u = s.me(r);
            List<Object> out = new ArrayList<>();
            if (u.shipfrom != null) out.add(new java.util.LinkedHashMap<>(u.shipfrom));
            return m("shipfrom_array", out);
        });

        s.api("profiles/shipfromaddressregist", r -> {
            State.User u = s.me(r);
            Map<String, String> a = address(d, r);
            String[] tel = splitTel(r.s("tel"));
            u.shipfrom = new java.util.LinkedHashMap<>();
            u.shipfrom.put("tel1_txt", tel[0]);
            u.shipfrom.put("tel2_txt", tel[1]);
            u.shipfrom.put("tel3_txt", tel[2]);
            u.shipfrom.putAll(a);
            return m();
        });

        s.api("profiles/deliveryaddresslist", r -> {
            State.User u = s.me(r);
            List<Object> out = new ArrayList<>();
            for (Map<String, String> a : u.deliveries) out.add(new java.util.LinkedHashMap<>(a));
            return m("delivery_list", out);
        });

        s.api("profiles/deliveryaddressregist", r -> {
            State.User u = s.me(r);
            // delivery_id is one of the app's two slots ("1"/"2"); registering into a used slot replaces it
            if (!r.s("delivery_id").matches("[12]")) throw fail("配送先を登録できません");
            Map<String, String> a = deliveryRow(st, d, u, r, r.s("delivery_id"));
            u.deliveries.removeIf(x -> x.get("delivery_id").equals(a.get("delivery_id")));
            u.deliveries.add(a);
            return m();
        });

        s.api("profiles/deliveryaddressedit", r -> {
            State.User u = s.me(r);
            for (int i = 0; i < u.deliveries.size(); i++) {
                Map<String, String> x = u.deliveries.get(i);
                if (x.get("delivery_id").equals(r.s("delivery_id"))) {
                    u.deliveries.set(i, deliveryRow(st, d, u, r, x.get("delivery_id")));
                    return m();
                }
            }
            throw fail("配送先が見つかりません");
        });

        s.api("profiles/deliveryaddressdelete", r -> {
            State.User u = s.me(r);
            boolean removed = u.deliveries.removeIf(x -> x.get("delivery_id").equals(r.s("delivery_id")));
            if (!removed) throw fail("配送先が見つかりません");
            return m();
        });

        s.api("profiles/invoiceIssueredit", r -> {
            State.User u = s.me(r);
            String n = r.s("issuer_number").trim().toUpperCase();
            if (!n.matches("T?[0-9]{13}")) throw fail("登録番号はTに続く13桁の数字で入力してください");
            u.invoice = n.startsWith("T") ? n : "T" + n;
            return m();
        });

        s.api("profiles/invoiceIssuerclear", r -> {
            State.User u = s.me(r);
            u.invoice = "";
            return m();
        });

        s.api("profiles/invitationpublish", r -> {
            State.User u = s.me(r);
            if (empty(u.invitationCode)) {
                do { u.invitationCode = st.token().substring(0, 8).toUpperCase(); } while (AppsAuths.inviter(st, u.invitationCode) != u);
            }
            String amount = d.init.getAsJsonObject("invitation_coupon").get("amount").getAsString();
            return m("invitation_code", u.invitationCode, "share_title", u.nickname + "さんからの招待",
                    "share_txt", "登録時に招待コード「" + u.invitationCode + "」を入力すると" + amount + "円分のクーポンがもらえます " + r.base + "/");
        });

        s.api("profiles/invitationverify", r -> {
            State.User inviter = AppsAuths.inviter(st, r.s("invitation_code").trim());
            return m("result", inviter != null ? "1" : "0");
        });

        s.api("profiles/ratings", r -> {
            s.me(r);
            String target = r.s("target_user_id");
            if (!st.users.containsKey(target)) throw fail("ユーザーが見つかりません");
            List<Object> out = new ArrayList<>();
            for (Map<String, String> x : ratingsOf(st, target)) out.add(x);
            return m("rating_array", out);
        });
    }

    /** Ratings that a user received, newest first: {rating, role_id, message_txt, created_date, trade_id, item_name_txt, role_txt}. */
    static List<Map<String, String>> ratingsOf(State st, String userId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (State.Trade t : st.trades.values()) {
            for (Map.Entry<String, String[]> e : t.ratings.entrySet()) {
                boolean aboutSeller = e.getKey().equals(t.buyId) && userId.equals(t.sellId);
                boolean aboutBuyer = e.getKey().equals(t.sellId) && userId.equals(t.buyId);
                if (!aboutSeller && !aboutBuyer) continue;
                Map<String, String> x = new java.util.LinkedHashMap<>();
                x.put("rating", e.getValue()[0]);
                x.put("role_id", aboutSeller ? "0" : "1");   // the rated user's role in that trade
                x.put("message_txt", e.getValue()[1]);
                x.put("created_date", e.getValue()[2].substring(0, 10));
                x.put("trade_id", t.id);
                x.put("item_name_txt", t.itemName);
                x.put("role_txt", aboutSeller ? "売る人" : "買う人");
                out.add(0, x);
            }
        }
        return out;
    }

    static Map<String, Object> profile(StubServer s, State.User u, boolean self, String base) {
        State st = s.st;
        int good = 0, normal = 0, bad = 0;
        List<Object> examples = new ArrayList<>();
        for (Map<String, String> x : ratingsOf(st, u.id)) {
            switch (x.get("rating")) {
                case "3": good++; break;
                case "2": normal++; break;
                default: bad++; break;
            }
            if (examples.size() < 3) examples.add(m("rating", x.get("rating"), "role_id", x.get("role_id"), "message_txt", x.get("message_txt"),
                    "changed_date", x.get("created_date"), "item_name_txt", x.get("item_name_txt")));
        }
        boolean trading = false;
        for (State.Trade t : st.trades.values()) {
            if ((u.id.equals(t.sellId) || u.id.equals(t.buyId)) && t.status >= 200 && t.status < 500 && t.cancelStatus.matches("0|1")) trading = true;
        }
        LocalDate b = birth(u.birthday);
        String shareUrl = base + "/share/u/" + (Long.parseLong(u.id) * 67939L);
        Map<String, Object> p = m("user_id", u.id, "nickname_txt", u.nickname, "pr_txt", u.pr,
                "icon_path_txt", u.icon.isEmpty() ? "" : base + u.icon, "share_txt", u.nickname + "さんのプロフィール " + shareUrl,
                "share_title", u.nickname + "さんのプロフィール", "good_rate", String.valueOf(good), "normal_rate", String.valueOf(normal),
                "bad_rate", String.valueOf(bad), "rate_example", examples, "identified", u.identifyId.equals("2") ? 1 : 0,
                "chara_id", u.restricted ? "1" : "0", "changed_date", u.changed, "notices", new ArrayList<>());
        if (!self) return p;
        String addr1 = u.pref + u.city, addr2 = u.street + (u.building.isEmpty() ? "" : " " + u.building);
        p.putAll(m("trading", trading ? "1" : "0", "tel_txt", u.tel, "mail_txt", u.mail, "first_txt", u.first, "last_txt", u.last,
                "readfirst_txt", u.readFirst, "readlast_txt", u.readLast, "birth_t", b == null ? "" : b.toString(),
                "identify_id", u.identifyId, "visible_nameedit", u.identifyId.matches("[12]") ? "0" : "1",
                "visible_identify", u.identifyId.matches("[12]") ? "0" : "1",
                "kouzasyubetsu_id", u.bankType, "kouzabangou_txt", u.kouzaNo, "kouzaname_txt", (u.bankLast + " " + u.bankFirst).trim(),
                "activity_push_id", u.activityPush, "info_push_id", u.infoPush, "coupon_push_id", u.couponPush, "coupon_mail_id", u.couponMail,
                "wallet_balance_i", String.valueOf(st.unappliedEarnings(u.id)), "wallet_cancel_balance_i", String.valueOf(st.unappliedRefunds(u.id)),
                "kouza_flag", u.kouzaNo.isEmpty() ? 0 : 1, "pass_set", u.pass.isEmpty() ? "0" : "1",
                "zip_txt", u.zip, "addr1_txt", addr1, "addr2_txt", addr2, "addr_zip_txt", u.zip, "addr_prefectures_txt", u.pref,
                "addr_city_txt", u.city, "addr_street_txt", u.street, "addr_building_txt", u.building, "invoice_txt", u.invoice));
        return p;
    }

    static LocalDate birth(String yyyymmdd) {
        try {
            LocalDate b = LocalDate.parse(yyyymmdd.replaceAll("[^0-9]", ""), DateTimeFormatter.BASIC_ISO_DATE);
            return b.getYear() < 1900 || b.isAfter(LocalDate.now().plusYears(1)) ? null : b;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String[] branch(Data d, String bankCode, String shitenCode) {
        for (String[] b : d.banks) if (b[0].equals(bankCode) && b[4].equals(shitenCode)) return b;
        return null;
    }

    /** Refuses a user under the age that age_limit_type asks ("1" none, "2" R-18, "3" R-20), or under 18 where adult is set; the refusal follows the age. */
    static void checkAge(State st, State.User u, String ageLimit, boolean adult, String refusal) {
        int minAge = ageLimit.equals("3") ? 20 : ageLimit.equals("2") || adult ? 18 : 0;
        if (minAge == 0) return;
        LocalDate b = birth(u.birthday);
        if (b == null || Period.between(b, st.now().toLocalDate()).getYears() < minAge) throw fail(minAge + refusal);
    }

    static String[] splitTel(String tel) {
        String t = tel.replaceAll("[^0-9]", "");
        if (!t.matches("0[0-9]{9,10}")) throw fail("電話番号を正しく入力してください");
        // 11 digits: 3-4-4 (090-1234-5678). 10 digits: area code and local code make 6 digits before the
        // 4-digit subscriber number; the area code is 2 digits for 03 and 06 and taken as 3 for the others
        // (4- and 5-digit area codes are not told apart)
        int a = t.length() == 10 && t.matches("0[36].*") ? 2 : 3;
        return new String[]{t.substring(0, a), t.substring(a, t.length() - 4), t.substring(t.length() - 4)};
    }

    /** The name and address fields of an address form, validated. */
    static Map<String, String> address(Data d, StubServer.Req r) {
        if (empty(r.s("last_txt").trim()) || empty(r.s("first_txt").trim())) throw fail("氏名を入力してください");
        if (!r.s("addr_zip_txt").replace("-", "").matches("[0-9]{7}")) throw fail("郵便番号を正しく入力してください");
        if (empty(d.prefId(r.s("addr_prefectures_txt")))) throw fail("都道府県を選択してください");
        if (empty(r.s("addr_city_txt").trim()) || empty(r.s("addr_street_txt").trim())) throw fail("住所を入力してください");
        Map<String, String> a = new java.util.LinkedHashMap<>();
        a.put("addr_zip_txt", r.s("addr_zip_txt").replace("-", ""));
        a.put("addr_prefectures_txt", r.s("addr_prefectures_txt"));
        a.put("addr_city_txt", r.s("addr_city_txt").trim());
        a.put("addr_street_txt", r.s("addr_street_txt").trim());
        a.put("addr_building_txt", r.s("addr_building_txt").trim());
        a.put("last_txt", r.s("last_txt").trim());
        a.put("first_txt", r.s("first_txt").trim());
        return a;
    }

    private static Map<String, String> deliveryRow(State st, Data d, State.User u, StubServer.Req r, String deliveryId) {
        Map<String, String> a = address(d, r);
        String[] tel = splitTel(r.s("tel"));
        Map<String, String> x = new java.util.LinkedHashMap<>();
        x.put("id_i", deliveryId);
        x.put("user_id", u.id);
        x.put("delivery_id", deliveryId);
        x.put("active_id", "1");                                           // "1" = this slot is in use
        x.put("tel1_txt", tel[0]);
        x.put("tel2_txt", tel[1]);
        x.put("tel3_txt", tel[2]);
        x.putAll(a);
        return x;
    }
}
