/*
 * Extends ReceiveBean's status and message with seventeen wallet strings covering balances,
 * withdrawal figures, bank and identity information, the withdrawal type and
 * wallet_nyukin_latest_date. One long positional constructor sets all of them together, and the
 * class declares Serializable.
 */
package jp.normelio.common.bean.receive.wallets;

import java.io.Serializable;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * home
 *
 */
public class HomeReceiveBean extends ReceiveBean implements Serializable {

    /**
     * balance and the *_balance fields below are separate strings; no code here sums them or keeps
     * them consistent.
     */
    public String balance;
    public String cancel_balance;
    public String only_cancel_balance;
    public String unapplied_cancel_balance;
    public String withdraw_balance;
    public String unapplied_balance;
    public String withdraw_cancel_balance;
    public String bank_info;
    public String identify_id;
    public String target_info;
    public String next_withdraw_date;
    public String next_withdraw_price;
    public String bank_withdraw_price_total;
    public String unapplied_withdraw_price_total;
    public String withdraw_fee;
    public String wallet_nyukin_latest_date;
    public String withdrawal_type;


    /**
     * The parameter order differs from the field order. cancel_balance follows
     * next_withdraw_price, withdraw_cancel_balance comes after unapplied_balance, and
     * only_cancel_balance and withdrawal_type come last. Every parameter is a String, so a caller
     * passing values in field declaration order would compile yet fill the wrong fields.
     */
    public HomeReceiveBean(String status, String message, String balance, String bank_info, String identify_id,
                           String target_info, String next_withdraw_date, String next_withdraw_price,
                           String cancel_balance, String unapplied_cancel_balance, String withdraw_balance,
                           String bank_withdraw_price_total, String unapplied_withdraw_price_total,
                           String unapplied_balance, String withdraw_cancel_balance, String withdraw_fee,
                           String wallet_nyukin_latest_date, String only_cancel_balance, String withdrawal_type) {
        super (status, message);
        this.balance = balance;
        this.bank_info = bank_info;
        this.identify_id = identify_id;
        this.target_info = target_info;
        this.next_withdraw_date = next_withdraw_date;
        this.next_withdraw_price = next_withdraw_price;
        this.cancel_balance = cancel_balance;
        this.unapplied_cancel_balance = unapplied_cancel_balance;
        this.withdraw_balance = withdraw_balance;
        this.bank_withdraw_price_total = bank_withdraw_price_total;
        this.unapplied_withdraw_price_total = unapplied_withdraw_price_total;
        this.unapplied_balance = unapplied_balance;
        this.withdraw_cancel_balance = withdraw_cancel_balance;
        this.withdraw_fee = withdraw_fee;
        this.wallet_nyukin_latest_date = wallet_nyukin_latest_date;
        this.only_cancel_balance = only_cancel_balance;
        this.withdrawal_type = withdrawal_type;
    }
}
