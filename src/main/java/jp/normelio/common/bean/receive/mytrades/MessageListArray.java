/*
 * One message-list row of string fields describing a trade, its parties, item and unread state.
 */
package jp.normelio.common.bean.receive.mytrades;

import java.io.Serializable;

/**
 * With no constructor declared, every field stays null until assigned; the class is Serializable.
 */
public class MessageListArray implements Serializable {
    public String buy_sell_flag; // 自分が出品者か購入者かのフラグ
    public String buyuser_id; // 購入者のユーザーID
    public String create_t; // 作成日時
    public String item_name_txt; // 取引の商品名
    public String item_thum_path_txt; // 商品画像のパス
    public String message_id; // メッセージID
    public String selluser_id; // 出品者のユーザーID
    public String trade_id; // 取引ID
    public String trading_partner_icon_path_txt; // 取引相手のアイコン画像URL
    public String trading_partner_nickname_txt; // 取引相手のニックネーム
    public String unread_message_flag; // 未読メッセージフラグ
}
