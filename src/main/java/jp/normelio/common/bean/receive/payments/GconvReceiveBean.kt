package jp.normelio.common.bean.receive.payments

import java.io.Serializable

import jp.normelio.common.bean.receive.ReceiveBean

/**
 * 結果レスポンス(コンビニ)
 */
class GconvReceiveBean(
    return_code: String?,
    return_message: String?,
    pay_amount: String,
    price_i: String,
    basetrade_fee: String,
    trade_fee: String,
    delivery_fee: String,
    delivery_txt: String,
    coupon_amount: String,
    coupon_used_amount: String,
    customer_name: String,
    receipt_no: String,
    confirm_no: String,
    tel: String,
    haraikomi_url: String,
    pay_limit: String,
) : ReceiveBean(return_code, return_message), Serializable {

    /** 決済金額 */
    var pay_amount = pay_amount

    /** ツアー料金 */
    var price_i = price_i

    /** 基本取引手数料 */
    var basetrade_fee = basetrade_fee

    /** 取引手数料 */
    var trade_fee = trade_fee

    /** 配送料 */
    var delivery_fee = delivery_fee

    /** 配送料説明文 */
    var delivery_txt = delivery_txt

    /** クーポン使用金額*/
    var coupon_amount = coupon_amount

    /** クーポン使用金額*/
    var coupon_used_amount = coupon_used_amount

    /** 支払い方法(コンビニ)-決済者名字カナ */
    var customer_name = customer_name

    /** 支払い方法(コンビニ) -受付番号 */
    var receipt_no = receipt_no

    /** 支払い方法(コンビニ) -確認番号 */
    var confirm_no = confirm_no

    /** 支払い方法(コンビニ) -問い合わせ先 */
    var tel = tel

    /** 支払い方法(コンビニ) -払込票URL */
    var haraikomi_url = haraikomi_url

    /** 支払い方法(コンビニ) -支払期限 */
    var pay_limit = pay_limit

}
