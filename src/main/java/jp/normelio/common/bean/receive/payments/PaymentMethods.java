package jp.normelio.common.bean.receive.payments;

import java.io.Serializable;

/**
 * One entry of payment_methods in the payments/info reply. type is "card" or "cvs"; active is a
 * text flag, and "0" hides that method.
 */
public class PaymentMethods implements Serializable {
	public String type;

	public String active;

	public String getType() {
		return type;
	}

	public String getActive() {
		return active;
	}
}
