package jp.normelio.common.property;

import android.graphics.drawable.Drawable;

/**
 * Apart from the flags, every field is null until its setter runs, so a reader must expect null
 * ids, texts, type and destination on a partly filled row.
 */
public class HomeToDoListProperty {

    //TodoID
    private String todo_id;

    //取引ID
    private String trade_id;

    //出品テンプレートID
    private String tpl_id;

    //お知らせID
    private String notice_id;

    //キャンセル項目
    private String cancel_count;

    //確認項目ID
    private String addinfo_count;

    //個数項目
    private String count;

    private ToDoType toDoType;

    /**
     * textRedColor and showBadge are set to false explicitly; showTradeId and showTplId get the
     * same false from Java's default.
     */
    private boolean textRedColor = false;
    //バッヂ表示の有無
    private boolean showBadge = false;

    /**
     * showTradeId and showTplId are plain flags and do not check that trade_id or tpl_id hold a
     * value.
     */
    private boolean showTradeId;

    private boolean showTplId;

    //ToDoListステップの遷移先Fragmentを表すenum
    public enum Destination {
        //プロフィール編集Fragment
        PROFILE_EDIT,
        //アズカリのメモ作成Fragment
        MAKE_MEMO,
        //アズカリのロック取得動画Fragment
        NORMELIO_LOCK,
        //その他設定Fragment
        SETTING,
        //取引詳細Fragment
        TRADE_DETAIL,
        //お知らせお問い合わせFragment
        CS_NOTICE,
        //取引のお問い合わせReason選択Fragment
        CS_ADD_INFO,
        //ウォレットトップFragment
        WALLET_TOP,
        //ウォレットトッププロフィール遷移Fragment
        WALLET_TOP_PROFILE,
        //返金手順Fragment
        REFUND_GUIDANCE,
        //ガイドFragment
        GUIDE,
        //本人確認Fragment
        IDENTIFICATION,
        //メール変更Fragment
        SETTING_MAIL,
        //パスワード変更Fragment
        SETTING_PASS,
        //電話番号変更Fragment
        SETTING_PHONE,
        //銀行変更Fragment
        SETTING_BANK,
        //年齢制限未達成Dialog
        DENY_AGE,
        //取引のお問い合わせReason選択Fragment
        ADD_REASON,
        //口座変更Fragment,
        SETTING_ACCOUNT,
        //秘密の質問登録変更Fragment,
        SETTING_QUESTION,
        //在庫一覧Fragment,
        STOCK_PRODUCT,
        //支払い方法設定 登録/変更
        SETTING_INVOICE,
        //クーポンFragment,
        GET_COUPON
    }
    /**
     * Null until setDestination runs. CS_ADD_INFO and ADD_REASON carry the same description but
     * are distinct constants, so a switch must cover each one.
     */
    private Destination destination;

    // ToDoListの「やること」と「お知らせ」を表すenum
    public enum ToDoType {
        //プロフィール情報を編集する
        change_profile,
        //メモを作成する
        make_memo,
        //クーポン発行場所へ案内する
        get_coupon,
        //メモを共有する
        memo_share,
        //ガイドを閲覧する
        guide,
        //運送会社伝票番号を入力登録する
        invoice_number,
        //メールアドレスを登録変更する
        mail_info,
        //パスワードを登録変更する
        pass_info,
        //支払い済みの商品を発送して下さい
        agree,
        //支払い期限後に商品を発送してください
        pay_in_seller,
        //買い手と連絡を取ってください
        pay_in_buyer,
        //商品を受け取りましたを実行してください
        unlockmotion,
        //商品を受け取っておりません設定を解除する
        unlockreceive,
        //買い手を評価する
        rating,
        //キャンセルモーションする
        cancel_motion,
        //本人確認審査結果を通知する
        identification_remind_seller,
        //本人確認審査結果を通知する(購入)
        identification_remind_buyer,
        //本人確認の信憑性が不充分を通知する
        identification_deny_id,
        //本人確認の入力個人情報が相違を通知する（アズカリログインと相違のある名前が含まれている）
        identification_deny_info,
        //本人確認の年齢制限未達成を通知する
        identification_deny_age,
        //質問を返信する(出品)
        cs_addinfo,
        //買い手からの質問を返信する
        cs_addinfo_customer,
        //完了済み取引確認する
        addinfo_done,
        //銀行情報を登録してください
        bank_require,
        //銀行情報が登録されました
        bank_buyer,
        //キャンセル要求が承認されました
        cancel_done,
        //キャンセル取引に対する出品手数料を請求します
        cancel_fee_done,
        //支払い期限までに商品購入できませんでした
        buyer_payment_error,
        //お知らせ
        notice,
        //出品不承認
        cs_tplapproval_not,
        //質問を返信する
        cs_tpladdinfo,
        //質問を返信する（一時取り消し状態）
        cs_tpladdinfo_tmpstop,
        //アイテムを販売できません
        cs_tplsale_deny,
        //アイテムの販売を許可します
        cs_tplsale_allow,
        //本人確認の有効期限切れを通知する
        identification_expired,
        //保護者の同意が必要
        parent_agree_need,
        //保護者の同意書が返送された
        parent_return_over,
        //アイテムが出品された
        item_listed,
        //アイテムが取引された
        item_locked
    }

    /**
     * Returns null if setDestination was never called.
     */
    public Destination getDestination() {
        return destination;
    }

    /**
     * Accepts null, which clears any destination set earlier.
     */
    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public String getTodo_id() {
        return todo_id;
    }

    public void setTodo_id(String todo_id) {
        this.todo_id = todo_id;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getTpl_id() {
        return tpl_id;
    }

    public void setTpl_id(String tpl_id) {
        this.tpl_id = tpl_id;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getCancel_count() {
        return cancel_count;
    }

    /**
     * cancel_count, addinfo_count and count are all strings that the class never parses. A caller
     * that needs a number must convert it and handle null or non-numeric text.
     */
    public void setCancel_count(String cancel_count) {
        this.cancel_count = cancel_count;
    }

    public String getAddinfo_count() {
        return addinfo_count;
    }

    public void setAddinfo_count(String addinfo_count) {
        this.addinfo_count = addinfo_count;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ToDoType getToDoType() {
        return toDoType;
    }

    /**
     * Setting a new type does not touch destination, flags or texts, so a row reused for a
     * different kind of to-do keeps whatever those held before.
     */
    public void setToDoType(ToDoType toDoType) {
        this.toDoType = toDoType;
    }

    public boolean isTextRedColor() {
        return textRedColor;
    }

    public void setTextRedColor(boolean textRedColor) {
        this.textRedColor = textRedColor;
    }

    public boolean isShowBadge() {
        return showBadge;
    }
    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public boolean isShowTradeId() { return showTradeId; }

    public void setShowTradeId(boolean showTradeId) { this.showTradeId = showTradeId; }

    public boolean isShowTplId() { return showTplId; }

    public void setShowTplId(boolean showTplId) { this.showTplId = showTplId; }


    //ToDo表記された一行の情報
    //アイコンDrawable
    private Drawable mIconDrawable;
    //URLのアイコン画像パス
    private String mIconUrlPath;
    //大タイトルテキスト
    private String mTitleText;
    //中段テキスト
    private String mSubTitleText;
    //商品名テキスト
    private String mItemName;
    //取引相手のニックネーム
    private String mPartnerNickName;
    //TODOの期限日
    private String mTodoDate;
    //支払い期限
    private String mPayLimit;

    /**
     * The icon can be given as a Drawable or as a URL path. Both may be set, and the class does
     * not choose between them.
     */
    public Drawable getIconDrawable() {
        return mIconDrawable;
    }
    public void setIconDrawable(Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;
    }

    public String getIconUrlPath() {
        return mIconUrlPath;
    }
    public void setIconUrlPath(String iconUrlPath) {
        this.mIconUrlPath = iconUrlPath;
    }

    public String getTitleText() {
        return mTitleText;
    }
    public void setTitleText(String titleText) {
        this.mTitleText = titleText;
    }

    public String getSubTitleText() {
        return mSubTitleText;
    }
    public void setSubTitleText(String subTitleText) {
        this.mSubTitleText = subTitleText;
    }

    public String getItemName() {
        return mItemName;
    }
    public void setItemName(String itemName) {
        this.mItemName = itemName;
    }

    public String getPartnerNickName() {
        return mPartnerNickName;
    }
    public void setPartnerNickName(String partnerNickName) {
        this.mPartnerNickName = partnerNickName;
    }

    /**
     * mTodoDate and mPayLimit are kept as text with no parsing or format check, so they come back
     * exactly as set.
     */
    public String getTodoDate() {
        return mTodoDate;
    }
    public void setTodoDate(String todoDate) {
        this.mTodoDate = todoDate;
    }

    public String getPayLimit() {
        return mPayLimit;
    }
    public void setPayLimit(String payLimit) {
        this.mPayLimit = payLimit;
    }
}
