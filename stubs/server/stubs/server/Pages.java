// Part of the replacement server for the app's unavailable backend (stubs/server): the plain web
// pages that the app opens from the server — the info pages listed in apps/init, the Home tab page
// (/app/home.html), news (/info/), the card payment page and its close page, the convenience-store
// slip, the trade message board (mytrades/messagestart), share pages, mail confirmation, password
// reset, the survey page, the delivery tracking page — and the images (uploads and generated icons).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;

import static stubs.server.StubServer.empty;
import static stubs.server.StubServer.esc;

final class Pages {

    private Pages() { }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html lang=\"ja\"><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title></head>"
                + "<body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static void register(StubServer s) {
        State st = s.st;
        Data d = s.data;

        // info pages named in apps/init ("pages" of init.json)
        s.page("/page/", r -> {
            String name = r.path.substring("/page/".length());
            if (name.equals("close")) return new StubServer.Html(page("閉じる", "<p>このページを閉じてください。</p>"));
            if (name.equals("yamato_fee")) return new StubServer.Html(page("配送料金表", feeTable(d)));
            if (name.startsWith("conv_")) {
                String conv = d.nameOf("conv_array", name.substring(5));
                if (conv.isEmpty()) return new StubServer.Html(null);
                return new StubServer.Html(page(conv + "でのお支払い方法", "<p>" + esc(conv) + "の店頭で受付番号と確認番号を伝えてお支払いください。</p>"));
            }
            for (Map.Entry<String, JsonElement> e : d.init.getAsJsonObject("pages").entrySet()) {
                JsonArray p = e.getValue().getAsJsonArray();
                if (p.get(0).getAsString().equals("page/" + name)) {
                    return new StubServer.Html(page(p.get(1).getAsString(), "<p>" + esc(p.get(2).getAsString()) + "</p>"));
                }
            }
            return new StubServer.Html(null);
        });

        s.page("/info/", r -> {
            String id = r.path.substring("/info/".length());
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonElement e : d.array("news")) {
                JsonObject n = e.getAsJsonObject();
                if (!id.isEmpty() && id.equals(n.get("id_i").getAsString())) {
                    return new StubServer.Html(page(n.get("title_txt").getAsString(), "<p>" + esc(n.get("date_t").getAsString()) + "</p><p>"
                            + esc(n.get("msg_txt").getAsString()) + "</p><p><a href=\"/info/\">お知らせ一覧</a></p>"));
                }
                b.append("<li><a href=\"/info/").append(n.get("id_i").getAsString()).append("\">").append(esc(n.get("title_txt").getAsString()))
                        .append("</a> ").append(esc(n.get("date_t").getAsString())).append("</li>");
            }
            return new StubServer.Html(id.isEmpty() ? page("お知らせ", b + "</ul>") : null);
        });

        s.page("/app/home.html", r -> {
            int users = 0, memos = 0, running = 0, done = 0;
            for (State.User u : st.users.values()) if (!u.resigned) users++;
            for (State.Trade t : st.trades.values()) {
                if (t.status == 100) memos++;
                else if (t.status < 500 && t.cancelStatus.matches("0|1")) running++;
                else if (t.status >= 500) done++;
            }
            StringBuilder b = new StringBuilder();
            b.append("<p>約束メモでお金を預かって、安心して取引できます。</p>");
            b.append("<p>登録ユーザー ").append(users).append("人 ／ 共有中のメモ ").append(memos).append("件 ／ 取引中 ")
                    .append(running).append("件 ／ 取引完了 ").append(done).append("件</p>");
            b.append("<h2>お知らせ</h2><ul>");
            for (JsonElement e : d.array("news")) {
                JsonObject n = e.getAsJsonObject();
                b.append("<li>").append(esc(n.get("title_txt").getAsString())).append("</li>");
            }
            b.append("</ul><p><a href=\"").append(r.base).append("/info/\">お知らせ一覧</a></p>");
            b.append("<p><a href=\"").append(r.base).append("/page/howto_use\">使い方</a></p>");
            return new StubServer.Html(page("ノーメリオ", b.toString()));
        });

        // card payment: the app POSTs {"trade_id","token","user_id"} to card_pay_page_android (also in its query)
        s.page("/pay/card", r -> {
            State.Trade t = st.trades.get(r.s("trade_id"));
            State.User u = st.users.get(r.s("user_id"));
            if (t == null || u == null || !r.s("token").equals(u.token)) return new StubServer.Html(page("エラー", "<p>この決済ページは開けません。</p>"));
            String error = r.s("error");
            int[] a;
            try {
                Money.payable(s, u, t.id);
                a = Trades.amounts(s, t);
            } catch (StubServer.Fail f) {
                return new StubServer.Html(page("クレジットカード決済", "<p>" + esc(f.getMessage()) + "</p><p><a href=\"/pay_close.html\">閉じる</a></p>"));
            }
            return new StubServer.Html(page("クレジットカード決済",
                    (error.isEmpty() ? "" : "<p style=\"color:red\">" + esc(error) + "</p>")
                            + "<p>" + esc(t.itemName) + "</p><p>お支払い金額：" + String.format("%,d", a[8]) + "円（商品代金 " + String.format("%,d", a[0])
                            + "円・手数料 " + String.format("%,d", a[6]) + "円・配送料 " + String.format("%,d", a[7]) + "円）</p>"
                            + "<form method=\"post\" action=\"/pay/card/submit\">"
                            + "<input type=\"hidden\" name=\"trade_id\" value=\"" + esc(t.id) + "\">"
                            + "<input type=\"hidden\" name=\"user_id\" value=\"" + esc(u.id) + "\">"
                            + "<input type=\"hidden\" name=\"token\" value=\"" + esc(u.token) + "\">"
                            + "<p>カード番号 <input name=\"card_number\" inputmode=\"numeric\"></p>"
                            + "<p>有効期限 <input name=\"expire\" placeholder=\"MM/YY\"></p>"
                            + "<p>セキュリティコード <input name=\"cvc\" inputmode=\"numeric\"></p>"
                            + "<button type=\"submit\">支払う</button></form>"));
        });

        s.page("/pay/card/submit", r -> {
            State.Trade t = st.trades.get(r.s("trade_id"));
            State.User u = st.users.get(r.s("user_id"));
            if (t == null || u == null || !r.s("token").equals(u.token)) return new StubServer.Html(page("エラー", "<p>この決済は受け付けられません。</p>"));
            String back = "/pay/card?trade_id=" + t.id + "&user_id=" + u.id + "&token=" + u.token + "&error=";
            String card = r.s("card_number").replaceAll("[ -]", "");
            if (!luhn(card)) return new StubServer.Redirect(back + enc("カード番号が正しくありません"));
            if (!r.s("expire").matches("(0[1-9]|1[0-2])/[0-9]{2}")) return new StubServer.Redirect(back + enc("有効期限が正しくありません"));
            if (!r.s("cvc").matches("[0-9]{3,4}")) return new StubServer.Redirect(back + enc("セキュリティコードが正しくありません"));
            try {
                Money.payable(s, u, t.id);
            } catch (StubServer.Fail f) {
                return new StubServer.Redirect(back + enc(f.getMessage()));
            }
            Money.pay(s, t, "0");
            // apps/init's card_pay_done_page: the app matches the done page's URL exactly, so it takes no query
            return new StubServer.Redirect(r.base + "/pay/done");
        });

        s.page("/pay/done", r -> new StubServer.Html(page("お支払いが完了しました", "<p><a href=\"/pay_close.html\">アプリに戻る</a></p>")));

        s.page("/pay_close.html", r -> new StubServer.Html(page("閉じる", "<p>アプリに戻ります。</p>")));

        // convenience-store slip; the store's side marks it paid (POST)
        s.page("/pay/cvs/", r -> {
            State.Trade t = st.trades.get(r.path.substring("/pay/cvs/".length()));
            if (t == null || t.cvs == null) return new StubServer.Html(null);
            if (r.method.equals("POST") && t.status == 200 && r.s("confirm_no").equals(t.cvs.get("confirm_no"))) {
                if (!State.expired(t, st.now()) && t.cancelStatus.equals("0")) Money.pay(s, t, "1");
            }
            String state = t.payment != null ? "お支払い済み" : State.expired(t, st.now()) ? "支払期限切れ" : "未払い";
            return new StubServer.Html(page("払込票", "<p>" + esc(d.nameOf("conv_array", t.cvs.get("conv_type"))) + "</p>"
                    + "<p>受付番号：" + t.cvs.get("receipt_no") + "</p><p>確認番号：" + t.cvs.get("confirm_no") + "</p>"
                    + "<p>お支払い金額：" + String.format("%,d", Integer.parseInt(t.cvs.get("pay_amount"))) + "円</p>"
                    + "<p>支払期限：" + esc(t.paylimit) + "</p><p>状態：" + state + "</p>"
                    + "<form method=\"post\"><p>（店頭）確認番号 <input name=\"confirm_no\"></p><button type=\"submit\">入金を受け付ける</button></form>"));
        });

        // trade message board (the app POSTs {"trade_id","token","user_id"} and shows the reply as a page)
        s.api("mytrades/messagestart", r -> board(s, r));
        s.page("/message/board", r -> board(s, r));
        s.page("/message/post", r -> {
            State.Trade t = st.trades.get(r.s("trade_id"));
            State.User u = st.users.get(r.s("user_id"));
            if (t == null || u == null || !r.s("token").equals(u.token) || !Trades.party(t, u)) return new StubServer.Html(page("エラー", "<p>投稿できません。</p>"));
            String text = r.s("message").trim();
            if (!text.isEmpty()) {
                t.messages.add(new String[]{u.id, text, st.nowSec()});
                t.unread.add(u.id.equals(t.sellId) ? t.buyId : t.sellId);
            }
            return new StubServer.Redirect("/message/board?trade_id=" + t.id + "&user_id=" + u.id + "&token=" + u.token);
        });

        s.page("/share/t/", r -> {
            State.Trade t = null;
            try {
                long code = Long.parseLong(r.path.substring("/share/t/".length()));
                if (code % 32909 == 0) t = st.trades.get(String.valueOf(code / 32909));
            } catch (NumberFormatException ignored) { }
            if (t == null) return new StubServer.Html(page("約束メモ", "<p>この約束メモは見つかりません。</p>"));
            return new StubServer.Html(page("約束メモ「" + t.itemName + "」", "<p>" + esc(st.nickname(t.creatorId)) + "さんが"
                    + (t.creatorType.equals("0") ? "売ります" : "買います") + "：" + String.format("%,d", t.price) + "円</p><p>支払期限："
                    + esc(t.paylimit) + "</p><p>" + (t.status == 100 ? "アプリで開いて同意できます。" : "この約束メモは取引が成立しています。") + "</p>"));
        });

        s.page("/share/tp/", r -> {
            State.Tpl p = st.tpls.get(r.path.substring("/share/tp/".length()));
            if (p == null || p.deleted) return new StubServer.Html(page("在庫販売", "<p>この商品は見つかりません。</p>"));
            return new StubServer.Html(page("在庫販売「" + p.itemName + "」", "<p>" + esc(st.nickname(p.sellerId)) + "さんの商品："
                    + String.format("%,d", p.price) + "円</p><p>在庫：" + ("1".equals(p.stockDisplay) ? String.valueOf(p.stock) : "あり") + "</p>"));
        });

        s.page("/share/u/", r -> {
            State.User u = null;
            try {
                long code = Long.parseLong(r.path.substring("/share/u/".length()));
                if (code % 67939 == 0) u = st.users.get(String.valueOf(code / 67939));
            } catch (NumberFormatException ignored) { }
            if (u == null || u.resigned) return new StubServer.Html(page("プロフィール", "<p>このユーザーは見つかりません。</p>"));
            int good = 0;
            for (Map<String, String> x : Profiles.ratingsOf(st, u.id)) if (x.get("rating").equals("3")) good++;
            return new StubServer.Html(page(u.nickname + "さんのプロフィール", "<p>" + esc(u.pr) + "</p><p>良い評価：" + good + "件</p>"));
        });

        // mail confirmation link (also opened by the app as NormelioConf://?id=<hash>)
        s.page("/confirm/m/", r -> {
            String hash = r.path.substring("/confirm/m/".length());
            String userId = st.mailHashes.get(hash);
            if (r.method.equals("POST") && userId != null) {
                State.User u = st.users.get(userId);
                u.mail = u.pendingMail;
                u.pendingMail = "";
                st.mailHashes.remove(hash);
                return new StubServer.Html(page("メールアドレスを登録しました", "<p>" + esc(u.mail) + "</p>"));
            }
            if (userId == null) return new StubServer.Html(page("メールアドレスの確認", "<p>このURLは無効です。</p>"));
            return new StubServer.Html(page("メールアドレスの確認", "<p>アプリで開くと登録が完了します。</p>"
                    + "<form method=\"post\"><button type=\"submit\">このメールアドレスを登録する</button></form>"));
        });

        s.page("/password/reset", r -> {
            if (r.method.equals("POST")) {
                State.User u = st.userByMail(r.s("mail").trim());
                String pass = r.s("new_pass");
                if (u == null || !u.tel.equals(r.s("tel").replaceAll("[^0-9]", ""))) {
                    return new StubServer.Html(page("パスワード再設定", "<p style=\"color:red\">メールアドレスまたは電話番号が正しくありません。</p>" + resetForm()));
                }
                if (!pass.matches("[\\x21-\\x7e]{8,32}") || !pass.matches(".*[A-Za-z].*") || !pass.matches(".*[0-9].*")) {
                    return new StubServer.Html(page("パスワード再設定", "<p style=\"color:red\">パスワードは英字と数字を含む8〜32文字で入力してください。</p>" + resetForm()));
                }
                u.pass = pass;
                return new StubServer.Html(page("パスワードを再設定しました", "<p><a href=\"/page/close\">ログイン画面に戻る</a></p>"));
            }
            return new StubServer.Html(page("パスワード再設定", resetForm()));
        });

        // survey (apps/requestsurvey gives the reply token; the page is survey_page + "/" + token)
        s.page("/survey/", r -> {
            String[] sv = st.surveys.get(r.path.substring("/survey/".length()));
            if (sv == null) return new StubServer.Html(page("アンケート", "<p>このアンケートは見つかりません。</p>"));
            if (r.method.equals("POST") && !empty(r.s("answer"))) {
                sv[2] = "1";
                st.inquiries.add(Map.of("kind", "survey", "user_id", sv[0], "category", sv[1], "txt", r.s("answer"), "date", st.nowSec()));
            }
            if (sv[2].equals("1")) return new StubServer.Html(page("アンケート", "<p>ご回答ありがとうございました。</p><p><a href=\"/page/close\">閉じる</a></p>"));
            return new StubServer.Html(page("アンケート", "<form method=\"post\"><p>ノーメリオを何で知りましたか？</p>"
                    + "<p><label><input type=\"radio\" name=\"answer\" value=\"sns\">SNS</label>"
                    + "<label><input type=\"radio\" name=\"answer\" value=\"friend\">友人・知人</label>"
                    + "<label><input type=\"radio\" name=\"answer\" value=\"other\">その他</label></p>"
                    + "<button type=\"submit\">回答する</button></form>"));
        });

        s.page("/delivery/", r -> {
            State.Trade t = st.trades.get(r.path.substring("/delivery/".length()));
            if (t == null || t.shipNo.isEmpty()) return new StubServer.Html(page("配送状況", "<p>伝票番号が見つかりません。</p>"));
            String[] texts = {"発送手続き前", "発送受付済み", "発送済み", "集荷済み", "輸送中", "配達中", "配達完了"};
            return new StubServer.Html(page("配送状況", "<p>伝票番号：" + t.shipNo + "</p><p>状況：" + texts[t.deliveryState] + "</p>"));
        });

        // images: uploads and generated icons
        s.page("/img/u/", r -> {
            byte[] b = st.images.get(r.path.substring("/img/u/".length()));
            return b == null ? new StubServer.Html(null) : new StubServer.Bytes(b, "image/jpeg");
        });
        s.page("/img/static/", r -> new StubServer.Bytes(icon(r.path.substring("/img/static/".length())), "image/png"));
    }

    private static String resetForm() {
        return "<form method=\"post\"><p>メールアドレス <input name=\"mail\" type=\"email\"></p>"
                + "<p>登録済みの電話番号 <input name=\"tel\" inputmode=\"numeric\"></p>"
                + "<p>新しいパスワード <input name=\"new_pass\" type=\"password\"></p><button type=\"submit\">再設定する</button></form>";
    }

    private static StubServer.Html board(StubServer s, StubServer.Req r) {
        State st = s.st;
        State.Trade t = st.trades.get(r.s("trade_id"));
        State.User u = st.users.get(r.s("user_id"));
        if (t == null || u == null || !r.s("token").equals(u.token) || !Trades.party(t, u)) {
            return new StubServer.Html(page("取引メッセージ", "<p>このメッセージは表示できません。</p>"));
        }
        t.unread.remove(u.id);
        String partnerId = u.id.equals(t.sellId) ? t.buyId : t.sellId;
        StringBuilder b = new StringBuilder();
        b.append("<p><a href=\"azkarilink://?trade=").append(t.id).append("\">").append(esc(t.itemName)).append("</a> ／ ")
                .append("<a href=\"azkarilink://?profile=").append(Long.parseLong(partnerId) * 67939L).append("\">")
                .append(esc(st.nickname(partnerId))).append("さん</a></p><ul>");
        for (String[] msg : t.messages) {
            b.append("<li><b>").append(esc(st.nickname(msg[0]))).append("</b> ").append(esc(msg[2])).append("<br>").append(esc(msg[1])).append("</li>");
        }
        if (t.messages.isEmpty()) b.append("<li>まだメッセージはありません</li>");
        b.append("</ul><form method=\"post\" action=\"/message/post\">")
                .append("<input type=\"hidden\" name=\"trade_id\" value=\"").append(esc(t.id)).append("\">")
                .append("<input type=\"hidden\" name=\"user_id\" value=\"").append(esc(u.id)).append("\">")
                .append("<input type=\"hidden\" name=\"token\" value=\"").append(esc(u.token)).append("\">")
                .append("<textarea name=\"message\"></textarea><button type=\"submit\">送信</button></form>");
        return new StubServer.Html(page("取引メッセージ", b.toString()));
    }

    private static String feeTable(Data d) {
        StringBuilder b = new StringBuilder("<p>発送元と配送先の地域の距離で料金が変わります（サンプル料金表）。</p><table border=\"1\"><tr><th>サイズ</th>");
        for (int dist = 0; dist <= 5; dist++) b.append("<th>距離").append(dist).append("</th>");
        b.append("</tr>");
        JsonObject t = d.init.getAsJsonObject("delivery_fees");
        for (String size : d.carrierSizes()) {
            b.append("<tr><td>").append(size).append("</td>");
            for (int dist = 0; dist <= 5; dist++) {
                int fee = t.getAsJsonObject("base").get(size).getAsInt() + dist * t.getAsJsonObject("step").get(size).getAsInt();
                b.append("<td>").append(String.format("%,d", fee)).append("円</td>");
            }
            b.append("</tr>");
        }
        for (JsonElement e : d.array("anonymous_fee_array")) {
            JsonObject f = e.getAsJsonObject();
            b.append("<tr><td>").append(esc(d.nameOf("anonymous_invoice_array", f.get("id").getAsString()))).append("</td><td colspan=\"6\">")
                    .append(f.get("fee").getAsString()).append("円（全国一律）</td></tr>");
        }
        return b.append("</table>").toString();
    }

    static boolean luhn(String digits) {
        if (!digits.matches("[0-9]{14,16}")) return false;
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int n = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) { n *= 2; if (n > 9) n -= 9; }
            sum += n;
        }
        return sum % 10 == 0;
    }

    private static String enc(String s) { return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8); }

    /** A small PNG icon whose colour is derived from its name (category, bank, banner … images). */
    static byte[] icon(String name) {
        int h = name.hashCode();
        int rgb = (0x60 + (h & 0x7f)) << 16 | (0x60 + (h >> 8 & 0x7f)) << 8 | (0x60 + (h >> 16 & 0x7f));
        boolean on = name.contains("_on");
        int[][] px = new int[48][48];
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) {
            boolean border = x < 3 || y < 3 || x > 44 || y > 44;
            px[y][x] = border && on ? 0x2060c0 : rgb;
        }
        return png(px);
    }

    /**
     * A PNG (raw base64) that draws the reservation number as a 2D block pattern, for the
     * reservation screen's code image. It stands for the carrier's code; no carrier reads it.
     */
    static String codeImageBase64(String text) {
        int modules = 21, scale = 6;
        int[][] px = new int[modules * scale][modules * scale];
        java.util.Random bits = new java.util.Random(text.hashCode());
        for (int my = 0; my < modules; my++) for (int mx = 0; mx < modules; mx++) {
            boolean finder = (mx < 7 || mx >= modules - 7) && my < 7 || mx < 7 && my >= modules - 7;
            boolean dark = finder ? Math.max(Math.abs(mx % (modules - 7) - 3), Math.abs(my % (modules - 7) - 3)) != 2 : bits.nextBoolean();
            for (int y = 0; y < scale; y++) for (int x = 0; x < scale; x++) px[my * scale + y][mx * scale + x] = dark ? 0 : 0xffffff;
        }
        return Base64.getEncoder().encodeToString(png(px));
    }

    /** Encodes RGB pixels ([y][x] = 0xRRGGBB) as a PNG (no java.desktop needed). */
    static byte[] png(int[][] px) {
        int h = px.length, w = px[0].length;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int[] row : px) {
            raw.write(0);   // filter: none
            for (int p : row) { raw.write(p >> 16 & 0xff); raw.write(p >> 8 & 0xff); raw.write(p & 0xff); }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            raw.writeTo(d);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
