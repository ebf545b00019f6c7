/*
 * Adds eleven String fields about a trade's item, price, fees, coupons, unit price, orders and
 * total pay amount, plus a list of PaymentMethods, to ReceiveBean's code and message.
 */
package jp.normelio.common.bean.receive.payments;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

public class InfoReceiveBean extends ReceiveBean {
	public String trade_id;

	public String item_name_txt;

	public String price;

	public String fee;

	public String pay_fee;

	public String coupon_amount;

	public String coupon_used_amount;

	public String anonymous_delivery_fee;

	public String unit_price;

	public String orders;

	public String pay_amount;

	public List<PaymentMethods> payment_methods;


	/**
	 * Parameters follow field order exactly; all but the last are Strings, so swapped amounts
	 * compile, and no total is computed or checked here.
	 */
	public InfoReceiveBean(final String code, final String message, final String trade_id,
			final String item_name_txt, final String price, final String fee, final String pay_fee,
			final String coupon_amount, final String coupon_used_amount,
			final String anonymous_delivery_fee, final String unit_price, final String orders,
			final String pay_amount, final List<PaymentMethods> payment_methods) {
		super(code, message);
		this.trade_id = trade_id;
		this.item_name_txt = item_name_txt;
		this.price = price;
		this.fee = fee;
		this.pay_fee = pay_fee;
		this.coupon_amount = coupon_amount;
		this.coupon_used_amount = coupon_used_amount;
		this.anonymous_delivery_fee = anonymous_delivery_fee;
		this.unit_price = unit_price;
		this.orders = orders;
		this.pay_amount = pay_amount;
		// The payment_methods list is kept by reference, so a null list, or one the caller changes
		// later, shows through.
		this.payment_methods = payment_methods;
	}
}
