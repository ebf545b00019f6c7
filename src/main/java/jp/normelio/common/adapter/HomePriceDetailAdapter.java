/*
 * Shows a two-row price breakdown for an item: row 0 is the plain breakdown and row 1 adds a
 * spinner for choosing an anonymous delivery option. The constructor fixes the price and the trade
 * side. The spinner listener stores the chosen option's fee in a shared field. calculateFee turns
 * the price, that fee and the trade-fee rules into the texts on the holder it is given. Both rows
 * call calculateFee at the end of binding and read and write the same fee and selection fields, so
 * the last bind or spinner change decides what later calculations use.
 */
package jp.normelio.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.bean.send.apps.Anonymous_fee_array;
import jp.normelio.common.holder.HomePricePriceDetailHolder;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;

public class HomePriceDetailAdapter extends RecyclerView.Adapter<HomePricePriceDetailHolder> {

    /**
     * Side of the trade the user is on; it only picks which of the per-option minimum prices
     * applies.
     */
    private enum TradePosition{
        BUYER,
        SELLER
    }
    /**
     * Built once in the constructor and shared by every spinner bound in row 1. Its entries keep
     * the prompt at index 0 and the two delivery choices at 1 and 2, matching the cases in the
     * selection listener.
     */
    private ArrayAdapter<Object> productSizeAdapter;
    private Context context;

    /**
     * Last spinner index chosen, restored on every bind of row 1 so a recycled row keeps the
     * user's choice.
     */
    private int anonymousDeliveryMenuSelectPos = 0;

    /**
     * Fee of the chosen delivery option, or -1 when no option applies; calculateFee treats -1 as
     * zero delivery cost and hides the delivery line.
     */
    private int anonymousDeliveryFee;
    private int price;

    private TradePosition myPosition;
    /**
     * Minimum item prices for each delivery option per trade side, checked in the spinner
     * listener. For example, the first option with a price of 700 passes for a seller (700 >= 600)
     * but shows the error text for a buyer (700 < 1000).
     */
    private int DELIVERY_NEKOPOS_MIN_BUYER = 1000;
    private int DELIVERY_NEKOPOS_MIN_SELLER = 600;
    private int DELIVERY_COMPACT_MIN_BUYER = 1000;
    private int DELIVERY_COMPACT_MIN_SELLER = 1000;

    /**
     * These limits and the fee table id are read from StaticObject when the adapter is
     * constructed, so an existing instance does not see later changes there.
     */
    final int MIN_PRICE_TO_USE_DELIVERY = Integer.parseInt(StaticObject.getValidation_array().delivery_item_price_min);
    final int FIRST_PRICE_BORDER = 3000;
    final int SECOND_PRICE_BORDER = 15000;
    final int ITEM_PRICE_MIN = StaticObject.getValidation_array().item_price_min;
    final int ITEM_PRICE_MAX = StaticObject.getValidation_array().item_price_max;
    /**
     * Base amount used for trade prices above FIRST_PRICE_BORDER up to SECOND_PRICE_BORDER, before
     * tax is applied.
     */
    final int FIXED_TRADE_FEE = 500;

    /**
     * The value "3" switches calculateFee to the flat four percent rule; any other value,
     * including null, uses the tiered rule.
     */
    final String tradefee_table = StaticObject.getTradefee_table();

    public HomePriceDetailAdapter(Context context, String price, String myPosition) {
        this.context = context;
        setPrice(price);
        // Only the exact string "1" makes the user the buyer; null, empty or any other value means
        // seller.
        if(TextUtils.isEmpty(myPosition) || !TextUtils.equals(myPosition, "1")){
            this.myPosition = TradePosition.SELLER;
        } else {
            this.myPosition = TradePosition.BUYER;
        }

        List<Object> productSizeOptionsItem = new ArrayList<>();
        productSizeOptionsItem.add("選択してください");
        productSizeOptionsItem.add("ネコポス");
        productSizeOptionsItem.add("宅急便コンパクト");
        // Index 0 is the prompt entry, so a selection of 0 means no delivery option.
        productSizeAdapter = new ArrayAdapter<Object>(context, R.layout.spinner_text_14sp, productSizeOptionsItem.toArray());
    }

    @NonNull
    @Override
    public HomePricePriceDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_price_tab_detail, parent, false);
        return new HomePricePriceDetailHolder(mItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HomePricePriceDetailHolder holder, int position) {

        // Row 0 hides every delivery section and clears the shared fee, so its breakdown is
        // computed without delivery.
        switch (position) {
            case 0:
                holder.anonymousDeliveryCautionLayout.setVisibility(View.GONE);
                holder.anonymousDeliveryErrorLayout.setVisibility(View.GONE);
                holder.productSizeLayout.setVisibility(View.GONE);
                holder.buyerDeliveryLayout.setVisibility(View.GONE);
                anonymousDeliveryFee = -1;

                break;
            case 1:

                holder.anonymousDeliveryCautionText.setTransformationMethod(null);
                holder.anonymousDeliveryCautionText.setText(CommonUtils.setExclamationMark(context, context.getString(R.string.memo_delivery_caution_txt)));

                // The listener is attached on every bind of row 1, replacing any listener left
                // from the holder's earlier binding.
                holder.productSizeSpinner.setAdapter(productSizeAdapter);

                holder.productSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long l) {

                        String deliveryName = "";
                        int minPrice = -1;

                        // Cases 1 and 2 set the minimum price and look up the option's fee. The
                        // default case (the prompt) clears the fee and shows the caution text
                        // instead.
                        switch (pos) {
                            case 1:
                                holder.anonymousDeliveryCautionLayout.setVisibility(View.GONE);

                                if (myPosition == TradePosition.BUYER)
                                    minPrice = DELIVERY_NEKOPOS_MIN_BUYER;
                                else
                                    minPrice = DELIVERY_NEKOPOS_MIN_SELLER;

                                deliveryName = "ネコポス";

                                // If the lookup returns null, the fee field is left unchanged and
                                // keeps whatever it held before.
                                Anonymous_fee_array array = CommonUtils.searchAnonymousFeeArray("13");
                                if (array != null)
                                    anonymousDeliveryFee = Integer.parseInt(array.fee);

                                break;
                            case 2:
                                holder.anonymousDeliveryCautionLayout.setVisibility(View.GONE);
                                deliveryName = "宅急便コンパクト";

                                if (myPosition == TradePosition.BUYER)
                                    minPrice = DELIVERY_COMPACT_MIN_BUYER;
                                else
                                    minPrice = DELIVERY_COMPACT_MIN_SELLER;

                                holder.anonymousDeliveryCautionLayout.setVisibility(View.GONE);
                                holder.paymentDetailLayout.setVisibility(View.VISIBLE);

                                Anonymous_fee_array array2 = CommonUtils.searchAnonymousFeeArray("12");
                                if (array2 != null)
                                    anonymousDeliveryFee = Integer.parseInt(array2.fee);
                                break;
                            default:
                                holder.paymentDetailLayout.setVisibility(View.GONE);
                                holder.anonymousDeliveryCautionLayout.setVisibility(View.VISIBLE);
                                holder.anonymousDeliveryErrorLayout.setVisibility(View.GONE);
                                anonymousDeliveryFee = -1;
                                break;
                        }

                        // A high enough price with a known fee shows the breakdown. A known fee
                        // with too low a price shows the error built from the minimum price and
                        // option name. With no fee (prompt selected) neither branch runs. For
                        // example, price 800 as buyer with the first option gives 800 < 1000, so
                        // the error names 1,000.
                        if (price >= minPrice && anonymousDeliveryFee != -1) {
                            holder.paymentDetailLayout.setVisibility(View.VISIBLE);
                            holder.anonymousDeliveryErrorLayout.setVisibility(View.GONE);
                            calculateFee(holder);
                        } else if (anonymousDeliveryFee != -1) {
                            String deliveryErrorText = context.getString(R.string.memo_delivery_error_txt, CommonUtils.commaConversion(minPrice), deliveryName);
                            holder.anonymousDeliveryErrorText.setText(deliveryErrorText);

                            holder.paymentDetailLayout.setVisibility(View.GONE);
                            holder.anonymousDeliveryErrorLayout.setVisibility(View.VISIBLE);
                        }

                        // Stored after the layout updates so the next bind restores this index.
                        anonymousDeliveryMenuSelectPos = pos;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // The false argument asks the spinner not to animate the change to the restored
                // index.
                holder.productSizeSpinner.setSelection(anonymousDeliveryMenuSelectPos, false);
                break;
            default:
                break;
        }

        // Runs for both rows, so row 0 is recalculated with the fee it just cleared and row 1 with
        // whatever fee the listener last stored.
        calculateFee(holder);
    }

    /**
     * Empty or null becomes 0; any other non-numeric text makes Integer.parseInt throw
     * NumberFormatException. The new value reaches the views only on the next calculateFee call.
     */
    public void setPrice(String price) {
        if (!TextUtils.isEmpty(price))
            this.price = Integer.parseInt(price);
        else
            this.price = 0;
    }

    /**
     * Computes the trade fee from price plus delivery fee, then fills the buyer, seller and total
     * texts on the given holder.
     */
    private void calculateFee(HomePricePriceDetailHolder holder){
        // The tax multiplier is kept as a string so BigDecimal holds it exactly; the display
        // setting "1" lowers it from 1.1 to 1.08.
        String calculation_taxRate = "1.1";

        if (TextUtils.equals(StaticObject.getDisplay_calculation(), "1")) {
            calculation_taxRate = "1.08";
        }

        int delivery_fee = anonymousDeliveryFee == -1 ? 0 : anonymousDeliveryFee;
        // The fee bracket is chosen by price plus delivery fee, while the shown product price and
        // the seller receipt use the price alone.
        int trade_price = price + delivery_fee;

        int trade_fee = 0;
        BigDecimal trade_fee_bigdecimal = new BigDecimal(0);
        if (tradefee_table != null && tradefee_table.equals("3")) {
            //手数料テーブル3: 取引額の4%
            BigDecimal tradePriceTotal = new BigDecimal(trade_price);
            BigDecimal percentageTradeFee = new BigDecimal("0.04");
            // The percentage is taken first and floored to a whole amount, then tax is applied and
            // floored again; for 5000 that gives 200 and then 220 at 1.1.
            trade_fee_bigdecimal = tradePriceTotal.multiply(percentageTradeFee).setScale(0, RoundingMode.FLOOR);

            Log.d("HomePriceDetailAdapter", "tradePriceTotal * PERCENTAGE_TRADE_FEE -> " + trade_fee_bigdecimal.toPlainString());

            BigDecimal taxRate = new BigDecimal(calculation_taxRate);
            trade_fee_bigdecimal = trade_fee_bigdecimal.multiply(taxRate).setScale(0, RoundingMode.FLOOR);

            Log.d("HomePriceDetailAdapter", "* TAX_RATE -> " + trade_fee_bigdecimal.toPlainString());

        } else {
            // Tiers: up to 3000 there is no fee. Above 3000 up to 15000 the fee is the fixed 500
            // times tax (550 at 1.1, 540 at 1.08). Above 15000 it is three percent floored, then
            // taxed; for example 20000 gives 600 and then 660.
            if (trade_price <= FIRST_PRICE_BORDER) {
                trade_fee_bigdecimal = new BigDecimal(0);

            } else if (trade_price > FIRST_PRICE_BORDER && trade_price <= SECOND_PRICE_BORDER) {
                trade_fee_bigdecimal = new BigDecimal(FIXED_TRADE_FEE).setScale(0, RoundingMode.FLOOR);

                BigDecimal taxRate = new BigDecimal(calculation_taxRate);
                trade_fee_bigdecimal = trade_fee_bigdecimal.multiply(taxRate).setScale(0,RoundingMode.FLOOR);

                Log.d("HomePriceDetailAdapter", "usageFee -> " + trade_fee_bigdecimal.toPlainString());

            } else {
                BigDecimal tradePriceTotal = new BigDecimal(trade_price);
                BigDecimal percentageTradeFee = new BigDecimal("0.03");
                trade_fee_bigdecimal = tradePriceTotal.multiply(percentageTradeFee).setScale(0, RoundingMode.FLOOR);

                Log.d("HomePriceDetailAdapter", "tradePriceTotal * PERCENTAGE_TRADE_FEE -> " + trade_fee_bigdecimal.toPlainString());

                BigDecimal taxRate = new BigDecimal(calculation_taxRate);
                trade_fee_bigdecimal = trade_fee_bigdecimal.multiply(taxRate).setScale(0, RoundingMode.FLOOR);

                Log.d("HomePriceDetailAdapter", "* TAX_RATE -> " + trade_fee_bigdecimal.toPlainString());
            }
        }

        // Scale is 0 in every branch, so intValue drops no fraction.
        trade_fee = trade_fee_bigdecimal.intValue();

        holder.buyerProductPrice.setText(CommonUtils.commaConversion(price));
        holder.buyerUsageFee.setText(CommonUtils.commaConversion(trade_fee));

        // The delivery line is shown only while an option with a fee is in effect.
        if (anonymousDeliveryFee != -1) {
            holder.buyerDeliveryLayout.setVisibility(View.VISIBLE);
            holder.buyerDeliveryPrice.setText(CommonUtils.commaConversion(anonymousDeliveryFee));
        } else {
            holder.buyerDeliveryLayout.setVisibility(View.GONE);
        }

        holder.sellerProductPrice.setText(CommonUtils.commaConversion(price));
        holder.sellerUsageFee.setText(CommonUtils.commaConversion(trade_fee));

        holder.tradeTotalPrice.setText(CommonUtils.priceConversion(trade_price));
        holder.tradeProductPrice.setText(CommonUtils.commaConversion(price));

        holder.anonymousDeliveryFeePrice.setText(CommonUtils.commaConversion(delivery_fee));

        // The buyer pays price, delivery and trade fee; the seller receives price minus trade fee.
        // For price 5000 with no delivery at 1.1, the buyer pays 5550 and the seller receives
        // 4450.
        int buyerPayment = price + delivery_fee + trade_fee;
        int sellerReceipt = price - trade_fee;

        // Both totals are blanked when the price is outside the configured item range, or when a
        // delivery option is chosen but the price is under the delivery minimum; the per-line
        // texts above are still filled.
        if (price > ITEM_PRICE_MAX || price < ITEM_PRICE_MIN || (anonymousDeliveryFee != -1 && price < MIN_PRICE_TO_USE_DELIVERY)) {
            holder.buyerPaymentPrice.setText("");
            holder.sellerReceivePrice.setText("");
        } else {
            holder.buyerPaymentPrice.setText(CommonUtils.priceConversion(buyerPayment));
            holder.sellerReceivePrice.setText(CommonUtils.priceConversion(sellerReceipt));
        }
    }


    @Override
    public int getItemCount() {
        // Fixed at two rows, matching the two cases in onBindViewHolder.
        return 2;
    }

}
