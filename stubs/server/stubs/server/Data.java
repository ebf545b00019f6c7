// Part of the replacement server for the app's unavailable backend (stubs/server): reads the small
// reference files in data/ (init.json: configuration, lists and fee rules; banks.tsv; zip.tsv) and
// computes fees from them. The files are read from the class path (stubs/server/data/...) when a
// build copies them there, else from the source folder (system property stubs.server.data, or
// stubs/server/stubs/server/data under the working directory, under ${basedir}, or above the
// class folder).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class Data {

    final String initText;
    final JsonObject init;
    final List<String[]> banks = new ArrayList<>();
    final List<String[]> zips = new ArrayList<>();

    private Data(String initText, String banksText, String zipText) {
        this.initText = initText;
        this.init = JsonParser.parseString(initText).getAsJsonObject();
        readTsv(banksText, banks);
        readTsv(zipText, zips);
    }

    static Data load() {
        return new Data(read("init.json"), read("banks.tsv"), read("zip.tsv"));
    }

    private static void readTsv(String text, List<String[]> into) {
        for (String line : text.split("\n")) {
            line = line.replace("\r", "");
            if (line.isEmpty() || line.startsWith("#")) continue;
            into.add(line.split("\t", -1));
        }
    }

    private static String read(String name) {
        try {
            InputStream in = Data.class.getClassLoader().getResourceAsStream("stubs/server/data/" + name);
            if (in != null) try (in) { return new String(StubServer.readAll(in), StandardCharsets.UTF_8); }
            for (File dir : candidates()) {
                File f = new File(dir, name);
                if (f.isFile()) return Files.readString(f.toPath(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read server data " + name, e);
        }
        throw new IllegalStateException("server data file not found: " + name
                + " (copy stubs/server/**/data to the class path, or set -Dstubs.server.data=<dir>)");
    }

    private static List<File> candidates() {
        List<File> dirs = new ArrayList<>();
        String prop = System.getProperty("stubs.server.data");
        if (prop != null) dirs.add(new File(prop));
        dirs.add(new File("stubs/server/stubs/server/data"));
        if (System.getProperty("basedir") != null) dirs.add(new File(System.getProperty("basedir"), "stubs/server/stubs/server/data"));   // set by surefire
        try {
            File f = new File(Data.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; f != null; f = f.getParentFile()) {
                dirs.add(new File(f, "stubs/server/data"));
                dirs.add(new File(f, "stubs/server/stubs/server/data"));
            }
        } catch (Exception ignored) {
            // no code source: only the paths above
        }
        return dirs;
    }

    // ------------------------------------------------------------------ lookups

    String cfg(String key) {
        JsonElement e = init.getAsJsonObject("config").get(key);
        return e == null ? "" : e.getAsString();
    }

    int cfgInt(String key) { return Integer.parseInt(cfg(key)); }

    /** The init data with {host} replaced by the server's own address. */
    JsonObject initFor(String host) {
        return JsonParser.parseString(initText.replace("{host}", host)).getAsJsonObject();
    }

    JsonArray array(String key) { return init.getAsJsonArray(key); }

    /** The status ids that a list filter id (status_buy_list / status_sell_list / status_tpl_list) stands for. */
    List<String> statusMatch(String listKey, String filterId) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array(listKey)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(filterId)) for (JsonElement m : o.getAsJsonArray("match")) out.add(m.getAsString());
        }
        return out;
    }

    String firstListId(String listKey) { return array(listKey).get(0).getAsJsonObject().get("id").getAsString(); }

    String nameOf(String arrayKey, String id) {
        for (JsonElement e : array(arrayKey)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) return o.get("name").getAsString();
        }
        return "";
    }

    String prefId(String prefName) {
        for (JsonElement e : array("anonymous_pref_array")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("name").getAsString().equals(prefName)) return o.get("id").getAsString();
        }
        return "";
    }

    int region(String prefId) {
        for (JsonElement e : array("anonymous_pref_array")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(prefId)) return o.get("region").getAsInt();
        }
        return -1;
    }

    // ------------------------------------------------------------------ fees

    /** The trade fee for an amount, by the same rule as the app's price simulation. */
    int tradeFee(int amount) {
        JsonObject f = init.getAsJsonObject("fees");
        BigDecimal tax = new BigDecimal(cfg("display_calculation").equals("1") ? f.get("tax_reduced").getAsString() : f.get("tax").getAsString());
        BigDecimal fee;
        if (cfg("tradefee_table").equals("3")) {
            fee = new BigDecimal(amount).multiply(new BigDecimal(f.get("percent_table3").getAsString())).setScale(0, RoundingMode.FLOOR);
        } else if (amount <= f.get("first_border").getAsInt()) {
            return 0;
        } else if (amount <= f.get("second_border").getAsInt()) {
            fee = new BigDecimal(f.get("fixed_fee").getAsInt());
        } else {
            fee = new BigDecimal(amount).multiply(new BigDecimal(f.get("percent_table1").getAsString())).setScale(0, RoundingMode.FLOOR);
        }
        return fee.multiply(tax).setScale(0, RoundingMode.FLOOR).intValue();
    }

    /** Carrier fee of invoice 1 for a size between two prefecture ids; -1 when unknown. */
    int carrierFee(String size, String srcPref, String dstPref) {
        JsonObject t = init.getAsJsonObject("delivery_fees");
        if (!t.getAsJsonObject("base").has(size)) return -1;
        int a = region(srcPref), b = region(dstPref);
        if (a < 0 || b < 0) return -1;
        int dist = Math.min(Math.abs(a - b), 5);
        return t.getAsJsonObject("base").get(size).getAsInt() + dist * t.getAsJsonObject("step").get(size).getAsInt();
    }

    List<String> carrierSizes() {
        return new ArrayList<>(init.getAsJsonObject("delivery_fees").getAsJsonObject("base").keySet());
    }

    /** Flat fee of invoices without sizes (anonymous_fee_array), -1 when not flat. */
    int flatFee(String invoiceId) {
        for (JsonElement e : array("anonymous_fee_array")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(invoiceId)) return Integer.parseInt(o.get("fee").getAsString());
        }
        return -1;
    }

    /** The delivery fee of a trade's invoice (0 when not anonymous or not computable yet). */
    int deliveryFee(String invoiceId, String size, String srcPrefName, String dstPrefName) {
        int flat = flatFee(invoiceId);
        if (flat >= 0) return flat;
        int fee = carrierFee(size, prefId(srcPrefName), prefId(dstPrefName));
        return Math.max(fee, 0);
    }
}
