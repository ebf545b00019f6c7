package jp.normelio.common.bean.receive.mytrades;

import java.io.Serializable;
import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 【03.取引一覧】
 * ＜＜取引情報詳細＞＞
 */
public class DetailReceiveBean extends ReceiveBean implements Serializable {
    /**
     * The five list fields are each stored by reference and may be null. Check before indexing;
     * trade_array.get(0) on an empty list throws.
     */
    public List<Trade_array> trade_array; //同梱データ
    public List<Addinfo_array> addinfo_array;//同梱データ
    public List<Anonymous_array> anonymous_array;//同梱データ
    public List<Payment_array> payment_array;//同梱データ
    public List<Coupon_array> coupon_array;//同梱データ
    /**
     * The only primitive here, so it cannot be null, unlike the share fields.
     */
    public int rated;//同梱データ
    /**
     * The three share strings are set independently, and any may be null or empty.
     */
    public String share_txt;//同梱データ
    public String share_title;//同梱データ
    public String share_url;//同梱データ

    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param trade_array 同梱データ
     * @param addinfo_array 同梱データ
     * @param anonymous_array 同梱データ
     * @param payment_array 同梱データ
     * @param coupon_array 同梱データ
     * @param rated 同梱データ
     * @param share_txt 同梱データ
     * @param share_title 同梱データ
     * @param share_url 同梱データ
     */
    public DetailReceiveBean(String status, String message, List<Trade_array> trade_array, List<Addinfo_array> addinfo_array, List<Anonymous_array> anonymous_array, List<Payment_array> payment_array, List<Coupon_array> coupon_array, int rated, String share_txt, String share_title, String share_url) {
        super(status, message);
        this.trade_array = trade_array;
        this.addinfo_array = addinfo_array;
        this.anonymous_array = anonymous_array;
        this.payment_array = payment_array;
        this.coupon_array = coupon_array;
        this.rated = rated;
        this.share_txt = share_txt;
        this.share_title = share_title;
        this.share_url = share_url;
    }
}
