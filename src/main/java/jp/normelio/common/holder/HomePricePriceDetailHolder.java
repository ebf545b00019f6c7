package jp.normelio.common.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * 価格詳細のホルダー
 */
public class HomePricePriceDetailHolder extends RecyclerView.ViewHolder {

  /** The Product size spinner. */
//商品サイズ
  public Spinner productSizeSpinner;

  /** The Anonymous delivery caution layout. */
//匿名配送レイアウト
  public FrameLayout anonymousDeliveryCautionLayout;

  /** The Anonymous delivery error layout. */
//匿名配送エラーのレイアウト
  public FrameLayout anonymousDeliveryErrorLayout;

  /** The Product size layout. */
//商品サイズレイアウト
  public LinearLayout productSizeLayout;

  /** 支払い詳細レイアウト */
  public LinearLayout paymentDetailLayout;

  /** The Buyer delivery layout. */
//購入者版配送のレイアウト
  public LinearLayout buyerDeliveryLayout;

  /** The Explain usage fee. */
//手数料の説明
  public LinearLayout explainUsageFee;

  /** The Anonymous delivery caution text. */
//匿名配送の注意
  public TextView anonymousDeliveryCautionText;

  /** The Anonymous delivery error text. */
//匿名配送のエラーテキスト
  public TextView anonymousDeliveryErrorText;

  /** The Buyer payment price. */
//購入者版の価格支払い
  public TextView buyerPaymentPrice;

  /** The Buyer product price. */
//購入者版の商品価格
  public TextView buyerProductPrice;

  /** The Buyer usage fee. */
//購入者版の手数料
  public TextView buyerUsageFee;

  /** The Buyer delivery price. */
//購入者版の配送の価格
  public TextView buyerDeliveryPrice;

  /** The Seller receive price. */
//販売者の受け取り価格
  public TextView sellerReceivePrice;

  /** The Seller product price. */
//販売者の商品価格
  public TextView sellerProductPrice;

  /** The Seller usage fee. */
//販売者の手数料
  public TextView sellerUsageFee;

  /** The Trade total price. */
//取引価格トータル
  public TextView tradeTotalPrice;

  /** The Trade product price. */
//取引商品価格
  public TextView tradeProductPrice;

  /** The Anonymous delivery fee price. */
//匿名配送手数料の金額
  public TextView anonymousDeliveryFeePrice;

  /**
   * Instantiates a new Home price price detail holder.
   *
   * @param itemView the item view
   */
  public HomePricePriceDetailHolder(View itemView) {
    // Buyer, seller and trade price views all come from one layout. Every id below must exist in
    // it, or that field is null.
    super(itemView);
    // The spinner's selection stays with the view across rebinds, so binding must set it
    // explicitly.
    productSizeSpinner = itemView.findViewById(R.id.product_size_spinner);
    // Caution and error panels are separate layouts with their own text views.
    anonymousDeliveryCautionLayout = itemView.findViewById(R.id.anonymous_delivery_caution_layout);
    anonymousDeliveryErrorLayout = itemView.findViewById(R.id.anonymous_delivery_error_layout);
    productSizeLayout = itemView.findViewById(R.id.product_size_layout);
    paymentDetailLayout = itemView.findViewById(R.id.payment_detail_layout);
    buyerDeliveryLayout = itemView.findViewById(R.id.buyer_delivery_layout);
    explainUsageFee = itemView.findViewById(R.id.explain_usage_fee);
    anonymousDeliveryCautionText = itemView.findViewById(R.id.anonymous_delivery_caution_text);
    anonymousDeliveryErrorText = itemView.findViewById(R.id.anonymous_delivery_error_text);
    // Buyer-side figures: payment, product, usage fee and delivery.
    buyerPaymentPrice = itemView.findViewById(R.id.buyer_payment_price);
    buyerProductPrice = itemView.findViewById(R.id.buyer_product_price);
    buyerUsageFee = itemView.findViewById(R.id.buyer_usage_fee);
    buyerDeliveryPrice = itemView.findViewById(R.id.buyer_delivery_price);
    // Seller-side figures: receive, product and usage fee.
    sellerReceivePrice = itemView.findViewById(R.id.seller_receive_price);
    sellerProductPrice = itemView.findViewById(R.id.seller_product_price);
    sellerUsageFee = itemView.findViewById(R.id.seller_usage_fee);
    // Trade figures: total and product price.
    tradeTotalPrice = itemView.findViewById(R.id.trade_total_price);
    tradeProductPrice = itemView.findViewById(R.id.trade_product_price);
    // The anonymous delivery fee amount is held apart from the buyer delivery price.
    anonymousDeliveryFeePrice = itemView.findViewById(R.id.anonymous_delivery_fee_price);
  }


}
