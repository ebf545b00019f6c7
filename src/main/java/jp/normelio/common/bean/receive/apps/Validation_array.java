package jp.normelio.common.bean.receive.apps;

/**
 * The numeric limits are ints, but each *_view value is a separate String. A limit and its display
 * text can disagree, and nothing keeps them in step.
 */
public class Validation_array {
    public int nickname_length; // ニックネームの文字数（バリデーション）
    public int pr_length; // 紹介文の文字数（バリデーション）
    public int item_name_length; // 商品名の文字数（バリデーション）
    public int trade_pass_length; // トレードパスの文字数（バリデーション）
    /**
     * Nothing checks that item_price_min is at most item_price_max. Both are stored as given.
     */
    public int item_price_min; // 商品金額の下限（バリデーション）
    public int item_price_max; // 商品金額の上限（バリデーション）
    public String item_price_min_view; // 商品金額の下限（表示）
    public String item_price_max_view; // 商品金額の上限（表示）
    /**
     * Unlike item_price_min, this lower limit is a String, so it must be parsed before any numeric
     * comparison.
     */
    public String delivery_item_price_min; // 配送料の下限（バリデーション）
    public String delivery_item_price_min_view; // 配送料の下限（表示）
    /**
     * Day counts. Nothing checks that the default lies within pay_limit_max_date.
     */
    public int pay_limit_max_date; // 支払い期限の最大日数
    public int pay_limit_tpl_max_date; // トレードパスの支払い期限の最大日数
    public int pay_limit_default_date; // 支払い期間のデフォルト日数
    public int item_image_max_size_MB; // 商品画像のファイルサイズの上限
    /**
     * コンストラクタ
     * @param nickname_length ニックネームの文字数（バリデーション）
     * @param pr_length 紹介文の文字数（バリデーション）
     * @param item_name_length 商品名の文字数（バリデーション）
     * @param trade_pass_length トレードパスの文字数（バリデーション）
     * @param item_price_min 商品金額の下限（バリデーション）
     * @param item_price_max 商品金額の上限（バリデーション）
     * @param item_price_min_view 商品金額の下限（表示）
     * @param item_price_max_view 商品金額の上限（表示）
     * @param delivery_item_price_min 配送料の下限（バリデーション）
     * @param delivery_item_price_min_view 配送料の下限（表示）
     * @param pay_limit_max_date 支払い期限の最大日数
     * @param pay_limit_tpl_max_date トレードパスの支払い期限の最大日数
     * @param pay_limit_default_date 支払い期間のデフォルト日数
     * @param item_image_max_size_MB 商品画像のファイルサイズの上限
     */
    public Validation_array(int nickname_length, int pr_length, int item_name_length, int trade_pass_length,
                            int item_price_min, int item_price_max, String item_price_min_view,
                            String item_price_max_view, String delivery_item_price_min,
                            String delivery_item_price_min_view, int pay_limit_max_date,
                            int pay_limit_tpl_max_date, int pay_limit_default_date, int item_image_max_size_MB) {
        this.nickname_length = nickname_length;
        this.pr_length = pr_length;
        this.item_name_length = item_name_length;
        this.trade_pass_length = trade_pass_length;
        this.item_price_min = item_price_min;
        this.item_price_max = item_price_max;
        this.item_price_min_view = item_price_min_view;
        this.item_price_max_view = item_price_max_view;
        this.delivery_item_price_min = delivery_item_price_min;
        this.delivery_item_price_min_view = delivery_item_price_min_view;
        this.pay_limit_max_date = pay_limit_max_date;
        this.pay_limit_tpl_max_date = pay_limit_tpl_max_date;
        this.pay_limit_default_date = pay_limit_default_date;
        this.item_image_max_size_MB = item_image_max_size_MB;
    }
}
