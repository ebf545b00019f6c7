package jp.normelio.common.bean.receive.mytrades;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 【03.取引一覧】
 * ＜＜取引情報送信(同意)＞＞
 */
public class AgreementReceiveBean extends ReceiveBean {
    /**
     * Same fields as the cancel and complete beans. All four IDs are Strings stored as passed,
     * with no null or format check.
     */
    public String user_id; //ユーザーID
    public String id_i; //取引ID
    public String selluser_id; //出品者ID
    public String buyuser_id; //購入者ID
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param user_id ユーザーID
     * @param id_i 取引ID
     * @param selluser_id 出品者ID
     * @param buyuser_id 購入者ID
     */
    public AgreementReceiveBean(String status, String message, String user_id, String id_i, String selluser_id, String buyuser_id) {
        super(status, message);
        this.user_id = user_id;
        this.id_i = id_i;
        this.selluser_id = selluser_id;
        this.buyuser_id = buyuser_id;
    }

}
