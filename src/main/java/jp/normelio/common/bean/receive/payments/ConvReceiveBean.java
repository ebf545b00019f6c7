/*
 * Adds twelve String fields to ReceiveBean's code and message, covering amounts, customer and
 * receipt details, a pay limit, phone, fees, delivery and coupon values, and implements
 * Serializable.
 */
package jp.normelio.common.bean.receive.payments;

import java.io.Serializable;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 決済リクエストのレスポンスBeanクラスです。
 */
public class ConvReceiveBean extends ReceiveBean implements Serializable {

	public String pay_amount;
	public String customer_name;
	public String receipt_no;
	public String pay_limit;

	public String tel;
	public String price_i;
	public String basetrade_fee;
	public String trade_fee;
	public String delivery_fee;
	public String delivery_txt;
	public String coupon_amount;
	public String coupon_used_amount;

	/**
	 * Parameter order differs from field order: price_i comes thirteenth, after coupon_amount, not
	 * beside tel; since every parameter is a String, a misplaced argument compiles silently.
	 */
	public ConvReceiveBean(final String code, final String message, final String pay_amount,
						   final String customer_name, final String receipt_no,
						   final String pay_limit, final String tel, final String basetrade_fee,
						   final String trade_fee, final String delivery_fee,final String delivery_txt,
						   final String coupon_amount,	final String price_i,final String coupon_used_amount) {
		super(code, message);
		// Amounts are copied as text with no arithmetic, so nothing here checks that pay_amount
		// matches price and fees.
		this.pay_amount 			= pay_amount;
		this.customer_name 			= customer_name;
		this.receipt_no 			= receipt_no;
		this.pay_limit				= pay_limit;
		this.tel					= tel;
		this.price_i				= price_i;
		this.basetrade_fee 			= basetrade_fee;
		this.trade_fee 				= trade_fee;
		this.delivery_fee 			= delivery_fee;
		this.delivery_txt         	= delivery_txt;
		this.coupon_amount         	= coupon_amount;
		this.coupon_used_amount		= coupon_used_amount;
	}
}
