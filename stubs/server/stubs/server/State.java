// Part of the replacement server for the app's unavailable backend (stubs/server): the in-memory
// domain state (users, trades, templates, coupons, wallet ledger, images), the server clock and the
// deadlines that run on it. Public members are the hooks that tests use (mode, clock, SMS codes,
// operator decisions); the same hooks are reachable over HTTP under /_admin/ (see Admin).
package stubs.server;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {

    static final DateTimeFormatter SEC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    public static final class User {
        public String id, token = "", tel = "", birthday = "", nickname = "", pr = "";
        public String mail = "", pendingMail = "", pass = "", deviceinfo = "", pushToken = "";
        public String last = "", first = "", readLast = "", readFirst = "";
        public String zip = "", pref = "", city = "", street = "", building = "";
        public String icon = "", iconChanged = "";
        public String activityPush = "1", infoPush = "1", couponPush = "1", couponMail = "1";
        public String bankCode = "", shitenCode = "", bankType = "", kouzaNo = "", bankLast = "", bankFirst = "", sortcode = "";
        /** ""/"0" none, "1" under review, "2" approved, "3" rejected. */
        public String identifyId = "0", identifyType = "";
        public String invoice = "", invitationCode = "", invitedBy = "";
        public Map<String, String> shipfrom;
        public final List<Map<String, String>> deliveries = new ArrayList<>();
        public final Set<String> disabledTodos = new HashSet<>();
        public boolean resigned, restricted;
        public String created, changed;
    }

    public static final class Trade {
        public String id, creatorId, creatorType, sellId = "", buyId = "";
        public String tradeType = "1", itemName = "", description = "", category = "", skillCategory = "";
        public String skillDate = "", skillType = "", skillPlace = "", paylimit = "", pass = "";
        public String privacy = "0", ageLimit = "0", anonymous = "0", invoiceId = "", size = "";
        public final String[] imgs = new String[4];
        public int price, unitPrice, order = 1;
        public String tplId = "";
        public int status = 100;
        public String created, changed, agreedAt = "", paidAt = "", doneAt = "";
        public String cancelStatus = "0", cancelUser = "", cancelReasonId = "", cancelReasonTxt = "", cancelAt = "", cancelLimit = "";
        public String unlockSchedule = "", csApproval = "0", csReasonId = "", csReasonTxt = "";
        public final List<Map<String, String>> addinfos = new ArrayList<>();
        /** user id that must answer the last add-info ("" = none). */
        public String addinfoAnswerer = "", addinfoLimit = "";
        public boolean waitAddinfo;
        /** the buyer's coupon (off the pay fee) and the seller's (off the seller's fee at the payout). */
        public String couponId = "", sellerCouponId = "";

        /** The id of the user's own coupon on the trade: the seller's or the buyer's. */
        String couponOf(String userId) {
            return userId.equals(sellId) ? sellerCouponId : couponId;
        }
        public final Map<String, String[]> notes = new HashMap<>();          // user -> {color, body}
        public final Map<String, String[]> ratings = new LinkedHashMap<>();  // rater -> {rating, message, date}
        public final List<String[]> messages = new ArrayList<>();           // {user, text, date}
        public final Set<String> unread = new HashSet<>();
        public Map<String, String> payment;                                 // set when paid
        public Map<String, String> cvs;                                     // convenience-store order
        public Map<String, String> buyerAddr;                               // anonymous delivery destination
        public Map<String, String> reservation;                             // deliverysend reply
        public boolean shipped;
        public int deliveryState;                                           // 0..6, see Trades
        public String shipNo = "", shippedAt = "";
    }

    public static final class Tpl {
        public String id, sellerId, tradeType = "1", category = "", skillCategory = "", openType = "0";
        public String privacy = "0", anonymous = "0", ageLimit = "0", itemName = "", description = "", notice = "";
        public String invoiceId = "", size = "", pass = "", payLimitType = "1", payLimitT = "", payLimitWithin = "";
        public String deliverySchedule = "", delivery = "", stockUnit = "", stockDisplay = "1";
        public String skillDate = "", skillType = "", skillPlace = "";
        public final String[] imgs = new String[4];
        public int price, stock, limitOrder;
        public String csApproval = "1", csReasonId = "", csReasonTxt = "";
        public final List<String[]> contents = new ArrayList<>();  // {name, description, imgs, date}
        public final List<String[]> reports = new ArrayList<>();
        public boolean deleted;
        public String created, changed;
    }

    public static final class Coupon {
        public String id, userId, tradeId = "", status = "0", name = "", useCd = "1", useTxt = "";
        public int amount, usedAmount;
        public String condition = "", notice = "", setup, start, end, acquired, used = "";
    }

    /** A wallet ledger row: kind "earning", "refund" or "withdrawal". */
    public static final class Entry {
        public String userId, kind, tradeId = "", date, schedule = "", done = "", withdrawalType = "";
        public int amount, fee, deliveryFee, price;
        /** for withdrawals: the part taken from earnings and from refunds. */
        public int fromEarnings, fromRefunds;
    }

    final Data data;
    private final SecureRandom random = new SecureRandom();
    private long clockOffsetMinutes;
    private int seq = 100;

    /** apps/init answer: "0" normal, "8" maintenance, "98" forced update. */
    public volatile String mode = "0";
    public volatile String modeMessage = "";
    /** When true, a paid trade is approved by the operator at once (cs_approval_id "1"); else it waits for /_admin/approve. */
    public volatile boolean autoApprove = true;
    /** When true, identification documents are approved at once; else they wait for /_admin/identify. */
    public volatile boolean autoIdentify = false;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Trade> trades = new LinkedHashMap<>();
    public final Map<String, Tpl> tpls = new LinkedHashMap<>();
    public final Map<String, Coupon> coupons = new LinkedHashMap<>();
    public final List<Entry> ledger = new ArrayList<>();
    public final Map<String, String> smsCodes = new HashMap<>();       // tel -> code
    public final Map<String, String> mailHashes = new HashMap<>();     // hash -> user id
    public final Map<String, String[]> surveys = new HashMap<>();      // reply token -> {user, survey id, completed}
    public final List<Map<String, String>> inquiries = new ArrayList<>();
    final Map<String, byte[]> images = new HashMap<>();

    State(Data data) { this.data = data; }

    // ------------------------------------------------------------------ clock and ids

    public synchronized LocalDateTime now() { return LocalDateTime.now().plusMinutes(clockOffsetMinutes); }

    /** Moves the server clock forward (deadlines: pay limit, cancel answer, unlock schedule, withdrawals). */
    public synchronized void advanceMinutes(long minutes) { clockOffsetMinutes += minutes; tick(); }

    String nowSec() { return now().format(SEC); }

    String nowMin() { return now().format(MIN); }

    synchronized String nextId() { return String.valueOf(++seq); }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** "yyyy/MM/dd HH:mm", "yyyy-M-d H:m[:s]" … → LocalDateTime, or null. */
    static LocalDateTime parse(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        String[] p = s.trim().replace('/', '-').replace('T', ' ').split("[- :]");
        try {
            int[] v = new int[6];
            for (int i = 0; i < Math.min(p.length, 6); i++) v[i] = Integer.parseInt(p[i]);
            if (p.length < 3) return null;
            return LocalDateTime.of(v[0], v[1], v[2], v[3], v[4], v[5]);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String min(String s) {
        LocalDateTime t = parse(s);
        return t == null ? "" : t.format(MIN);
    }

    // ------------------------------------------------------------------ look-ups

    public String smsCode(String tel) { return smsCodes.get(tel); }

    public User userByTel(String tel) {
        for (User u : users.values()) if (!u.resigned && tel.equals(u.tel)) return u;
        return null;
    }

    public User userByMail(String mail) {
        for (User u : users.values()) if (!u.resigned && !mail.isEmpty() && mail.equalsIgnoreCase(u.mail)) return u;
        return null;
    }

    /** The latest mail-activation hash issued to a user (no mail is sent; a test opens the link itself). */
    public String mailHash(String userId) {
        String last = null;
        for (Map.Entry<String, String> e : mailHashes.entrySet()) if (e.getValue().equals(userId)) last = e.getKey();
        return last;
    }

    String nickname(String userId) {
        User u = users.get(userId);
        return u == null ? "" : u.nickname;
    }

    /** Stores an uploaded "data:image/...;base64," image and returns its URL path. */
    String storeImage(String dataUrl) {
        int comma = dataUrl.indexOf(',');
        byte[] bytes = java.util.Base64.getMimeDecoder().decode(comma >= 0 ? dataUrl.substring(comma + 1) : dataUrl);
        String id = token().substring(0, 12) + ".jpg";
        images.put(id, bytes);
        return "/img/u/" + id;
    }

    // ------------------------------------------------------------------ money

    int earnings(String userId) { return sum(userId, "earning"); }

    int refunds(String userId) { return sum(userId, "refund"); }

    private int sum(String userId, String kind) {
        int total = 0;
        for (Entry e : ledger) if (e.userId.equals(userId) && e.kind.equals(kind)) total += e.amount;
        return total;
    }

    /** Earnings not yet requested for withdrawal. */
    int unappliedEarnings(String userId) {
        int used = 0;
        for (Entry e : ledger) if (e.userId.equals(userId) && e.kind.equals("withdrawal")) used += e.fromEarnings;
        return earnings(userId) - used;
    }

    int unappliedRefunds(String userId) {
        int used = 0;
        for (Entry e : ledger) if (e.userId.equals(userId) && e.kind.equals("withdrawal")) used += e.fromRefunds;
        return refunds(userId) - used;
    }

    Entry credit(String userId, String kind, Trade t, int amount) {
        Entry e = new Entry();
        e.userId = userId;
        e.kind = kind;
        e.tradeId = t == null ? "" : t.id;
        e.date = nowSec();
        e.amount = amount;
        ledger.add(e);
        return e;
    }

    // ------------------------------------------------------------------ deadlines

    /** Runs the deadlines that have passed on the server clock; called before every request. */
    synchronized void tick() {
        LocalDateTime now = now();
        for (Trade t : trades.values()) {
            if (t.status == 200 && t.cancelStatus.equals("0") && expired(t, now)) {
                for (Coupon c : new Coupon[]{coupons.get(t.couponId), coupons.get(t.sellerCouponId)}) {   // an unpaid trade past its limit gives its coupons back
                    if (c != null && c.status.equals("1")) { c.status = "0"; c.tradeId = ""; }
                }
                t.couponId = "";
                t.sellerCouponId = "";
            }
            if (t.cancelStatus.equals("1") && !t.cancelLimit.isEmpty() && now.isAfter(parse(t.cancelLimit))) {
                cancel(t, "3");
            }
            if (!t.unlockSchedule.isEmpty() && t.status >= 300 && t.status < 500 && now.isAfter(parse(t.unlockSchedule))) {
                unlock(t);
            }
        }
        for (Entry e : ledger) {
            if (e.kind.equals("withdrawal") && e.done.isEmpty() && !e.schedule.isEmpty() && !now.toLocalDate().isBefore(java.time.LocalDate.parse(e.schedule))) {
                e.done = now.format(SEC);
            }
        }
    }

    static boolean expired(Trade t, LocalDateTime now) {
        LocalDateTime limit = parse(t.paylimit);
        return limit != null && now.isAfter(limit);
    }

    /** Ends a trade as cancelled ("2" agreed by both, "3" by time-out or operator) with the refund when it was paid. */
    void cancel(Trade t, String how) {
        t.cancelStatus = how;
        t.changed = nowSec();
        t.unlockSchedule = "";
        if (t.payment != null && t.status >= 300 && t.status < 500) {
            int paid = Integer.parseInt(t.payment.get("pay_amount"));
            Entry e = credit(t.buyId, "refund", t, paid);
            e.price = t.price;
            e.deliveryFee = Integer.parseInt(t.payment.get("anonymous_fee"));
            e.fee = Integer.parseInt(t.payment.get("trade_fee"));
        }
        for (Coupon c : new Coupon[]{coupons.get(t.couponId), coupons.get(t.sellerCouponId)}) {   // the coupons of a cancelled trade can be used again
            if (c != null) { c.status = "0"; c.tradeId = ""; c.used = ""; c.usedAmount = 0; }
        }
        t.couponId = "";
        t.sellerCouponId = "";
        if (!t.tplId.isEmpty()) {
            Tpl p = tpls.get(t.tplId);
            if (p != null) p.stock += t.order;   // the ordered stock returns to the template
        }
    }

    /** Releases the money held for a trade (status 500) and credits the seller's wallet, less the fee that the seller's coupon lowers. */
    void unlock(Trade t) {
        t.status = 500;
        t.unlockSchedule = "";
        t.doneAt = nowSec();
        t.changed = t.doneAt;
        int fee = t.payment == null ? 0 : Integer.parseInt(t.payment.get("basetrade_fee"));
        int price = t.payment == null ? t.price : Integer.parseInt(t.payment.get("total_price_i"));
        Coupon c = coupons.get(t.sellerCouponId);
        if (c != null) {
            c.status = "2";
            c.used = t.doneAt;
            c.usedAmount = Math.min(c.amount, fee);
            fee -= c.usedAmount;
        }
        Entry e = credit(t.sellId, "earning", t, price - fee);
        e.price = price;
        e.fee = fee;
        e.deliveryFee = t.payment == null ? 0 : Integer.parseInt(t.payment.get("anonymous_fee"));
    }

    Coupon grantCoupon(String userId, String name, int amount, String useTxt, String condition, String notice, int validDays) {
        Coupon c = new Coupon();
        c.id = nextId();
        c.userId = userId;
        c.name = name;
        c.amount = amount;
        c.useTxt = useTxt;
        c.condition = condition;
        c.notice = notice;
        c.setup = nowSec();
        c.start = now().format(DAY);
        c.end = now().plusDays(validDays).format(DAY);
        c.acquired = nowSec();
        coupons.put(c.id, c);
        return c;
    }
}
