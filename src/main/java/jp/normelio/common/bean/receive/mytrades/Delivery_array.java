package jp.normelio.common.bean.receive.mytrades;

import java.io.Serializable;

public class Delivery_array implements Serializable {
    /**
     * All five address parts share one label. The parameter order is zip, prefecture, city,
     * street, building; join them in that sequence.
     */
    public String buyer_addr_zip_txt; // 住所
    public String buyer_addr_prefectures_txt; // 住所
    public String buyer_addr_city_txt; // 住所
    public String buyer_addr_street_txt; // 住所
    public String buyer_addr_building_txt; // 住所
    public String buyer_lastname_txt; // 氏名（名字）
    public String buyer_firstname_txt; // 氏名（名前）
    /**
     * The phone number arrives in three parts. Join tel1, tel2 and tel3 in that order; e.g. "03",
     * "1234", "5678" gives "0312345678".
     */
    public String buyer_tel1_i; // 電話番号
    public String buyer_tel2_i; // 電話番号
    public String buyer_tel3_i; // 電話番号
    public String ship_no_txt; // 運送会社にて自動生成される伝票番号
    /**
     * The values 0, 1 and 2 arrive as Strings, so compare by text, e.g. "1".equals(reserve_id) for
     * the pending state.
     */
    public String reserve_id; // 0:保留なし 1:保留中 2:保留後完了
    /**
     * Uses the same 0 to 2 String encoding as reserve_id.
     */
    public String cs_approval_id; // 0:CSから未投稿 1:CSへ投稿中 2:CSで承認済み
    /**
     * コンストラクタ
     * @param buyer_addr_zip_txt 住所
     * @param buyer_addr_prefectures_txt 住所
     * @param buyer_addr_city_txt 住所
     * @param buyer_addr_street_txt 住所
     * @param buyer_addr_building_txt 住所
     * @param buyer_lastname_txt 氏名（名字）
     * @param buyer_firstname_txt 氏名（名前）
     * @param buyer_tel1_i 電話番号
     * @param buyer_tel2_i 電話番号
     * @param buyer_tel3_i 電話番号
     * @param ship_no_txt 運送会社にて自動生成される伝票番号
     * @param reserve_id 0:保留なし 1:保留中 2:保留後完了
     * @param cs_approval_id 0:CSから未投稿 1:CSへ投稿中 2:CSで承認済み
     */
    public Delivery_array(String buyer_addr_zip_txt, String buyer_addr_prefectures_txt,
                          String buyer_addr_city_txt,
                          String buyer_addr_street_txt, String buyer_addr_building_txt,
                          String buyer_lastname_txt,
                          String buyer_firstname_txt,
                          String buyer_tel1_i, String buyer_tel2_i, String buyer_tel3_i,
                          String ship_no_txt, String reserve_id, String cs_approval_id) {
        this.buyer_addr_zip_txt = buyer_addr_zip_txt;
        this.buyer_addr_prefectures_txt = buyer_addr_prefectures_txt;
        this.buyer_addr_city_txt = buyer_addr_city_txt;
        this.buyer_addr_street_txt = buyer_addr_street_txt;
        this.buyer_addr_building_txt = buyer_addr_building_txt;
        this.buyer_lastname_txt = buyer_lastname_txt;
        this.buyer_firstname_txt = buyer_firstname_txt;
        this.buyer_tel1_i = buyer_tel1_i;
        this.buyer_tel2_i = buyer_tel2_i;
        this.buyer_tel3_i = buyer_tel3_i;
        this.ship_no_txt = ship_no_txt;
        this.reserve_id = reserve_id;
        this.cs_approval_id = cs_approval_id;
    }
}
