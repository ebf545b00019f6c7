package jp.normelio.common.database;

/**
 * ローカルTODOの種別
 */
public enum LocalTodoType{

    // プロフィール編集
    PROFILE_EDIT,

    // メモ作成
    MAKE_NORMELIO_MEMO,

    // クーポン
    GET_COUPON,

    // シェア
    SHARE,

    // ガイド
    GUIDE,

    // 決済
    INVOICE
}
