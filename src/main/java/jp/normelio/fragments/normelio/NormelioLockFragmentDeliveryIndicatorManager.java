/*
 * Picks and fills one of two progress indicators on the lock fragment from the fragment's current
 * trade data. refreshLayout copies the fragment's trade list, position, detail bean,
 * delivery-status bean and both indicator layouts into fields, and parses the first trade's status
 * code. It then shows one layout, hides the other, and calls the matching painter. Both painters
 * read only these fields, so refreshLayout must run before them, and again whenever the fragment's
 * data changes. Each painter sets the point labels first, then one or more indicator states chosen
 * from statusId, the CS approval flag and the shipping flags.
 */
package jp.normelio.fragments.normelio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import jp.normelio.common.bean.receive.mytrades.DeliveryStatusReceiveBean;
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Trade_array;
import jp.normelio.common.view.Indicator3PointsView;
import jp.normelio.common.view.Indicator4PointsView;

/**
 * Fills the trade progress indicator for NormelioLockFragment: a four-point view for anonymous
 * delivery or a three-point view for a product trade, labelled for the buyer or the seller.
 */
public class NormelioLockFragmentDeliveryIndicatorManager
{
	private DetailReceiveBean detailReceiveBean;
	private DeliveryStatusReceiveBean deliveryStatusReceiveBean;
	private Context context;

	private FrameLayout deliveryIndicatorLayout, tradeIndicatorLayout;
	/**
	 * Status code of the first trade. The painters compare it against the bands 200, 300–400,
	 * 500–600 and 500-and-above.
	 */
	private int statusId;
	/**
	 * Only element 0 is ever read, so the list must be non-empty when refreshLayout runs.
	 */
	private List<Trade_array> trade_arrayList;
	private NormelioLockFragment.TradePosition mPosition; // 売却側か購入側か

	/**
	 * Owner of the data and layouts. The fields are re-read from it on each refresh rather than
	 * kept from construction.
	 */
	private NormelioLockFragment normelioLockFrag;

	NormelioLockFragmentDeliveryIndicatorManager(NormelioLockFragment normelioLockFrag)
	{
		this.normelioLockFrag = normelioLockFrag;
		context = normelioLockFrag.getContext();
	}

	// インジケータレイアウトを表示していくメソッド
	public void refreshLayout()
	{
		trade_arrayList = normelioLockFrag.trade_arrayList;
		mPosition = normelioLockFrag.mPosition;
		detailReceiveBean = normelioLockFrag.detailReceiveBean;
		deliveryStatusReceiveBean = normelioLockFrag.deliveryStatusReceiveBean;
		// status_id must parse as an int; a NumberFormatException here is not caught, unlike the
		// one for the delivery-status states field below.
		statusId = Integer.parseInt(trade_arrayList.get(0).status_id);

		deliveryIndicatorLayout = normelioLockFrag.deliveryIndicatorLayout;
		tradeIndicatorLayout = normelioLockFrag.tradeIndicatorLayout;

		// Only the exact value "1" selects anonymous delivery; null, empty or any other value
		// falls through to the product-trade indicator.
		if(!TextUtils.isEmpty(trade_arrayList.get(0).anonymous_delivery_id)
				&& TextUtils.equals(trade_arrayList.get(0).anonymous_delivery_id, "1"))
		{
			// 匿名配送の時
			deliveryIndicatorLayout.setVisibility(View.VISIBLE);
			// Hiding the other layout keeps a single indicator visible if the trade type differs
			// from the previous refresh.
			tradeIndicatorLayout.setVisibility(View.GONE);

			refreshAnonymousDeliveryIndicator();
		} else {
			// 商品取引の時
			tradeIndicatorLayout.setVisibility(View.VISIBLE);
			deliveryIndicatorLayout.setVisibility(View.GONE);

			productTradeIndicator();
		}
	}

	// anonymousDelivery用インジケータ
	private void refreshAnonymousDeliveryIndicator()
	{
		Indicator4PointsView indicatorView = new Indicator4PointsView(deliveryIndicatorLayout);
		// Stays -1 when the delivery-status bean is null, its states field is empty, or it is not
		// numeric. Then states > 0 is false and states < 6 is true in the checks below.
		int states = -1;

		if(deliveryStatusReceiveBean != null && !TextUtils.isEmpty(deliveryStatusReceiveBean.states))
		{
			try{
				states = Integer.parseInt(deliveryStatusReceiveBean.states);
			}catch (NumberFormatException nfe){
				nfe.printStackTrace();
			}
		}

		// A null mPosition throws here. Any position other than BUYER or SELLER leaves the
		// indicator without labels or state.
		switch (mPosition)
		{
			case BUYER:
				// 購入側の時
				indicatorView.indicatorTextSetting(Indicator4PointsView.TextPosition.ABOVE, "同意", "支払", "配送", "受取");
				// Status codes below 200, from 201 to 299, or above 600 get labels only, with no
				// progress state.
				if(statusId == 200)
				{
					// 契約同意だけ済んでいる時
					indicatorView.indicatorSetting(Indicator4PointsView.LineReached.SECOND, Indicator4PointsView.PointType.ANATA);
				} else if(300 <= statusId && statusId <= 600)
				{
					// Without a delivery-status bean, a status below 500 is read from the detail
					// bean's flags. Example: statusId 300, null bean, cs_approval_id "0" gives
					// SECOND with a blue point.
					if(deliveryStatusReceiveBean == null && statusId < 500)
					{
						if(TextUtils.equals(detailReceiveBean.trade_array.get(0).cs_approval_id, "0"))
						{
							// cs未申請
							indicatorView.indicatorSetting(Indicator4PointsView.LineReached.SECOND, Indicator4PointsView.PointType.BLUE_POINT);
						} else if(TextUtils.equals(detailReceiveBean.anonymous_array.get(0).shipping_notification_id, "0")
								&& !normelioLockFrag.hasShipped)
						{
							// 配送前
							indicatorView.indicatorSetting(Indicator4PointsView.LineReached.THIRD, Indicator4PointsView.PointType.GRAY_POINT);
						} else if(!TextUtils.equals(detailReceiveBean.anonymous_array.get(0).shipping_notification_id, "1") && !normelioLockFrag.hasShipped)
						{
							// Reached when shipping_notification_id is neither "0" nor "1" and the
							// fragment has not recorded a shipment.
							indicatorView.indicatorSetting(Indicator4PointsView.LineReached.FIRST, Indicator4PointsView.PointType.GRAY_POINT);
						} else {
							// 配送済
							indicatorView.indicatorSetting(Indicator4PointsView.LineReached.FOURTH, Indicator4PointsView.PointType.ANATA);

							if(!TextUtils.isEmpty(detailReceiveBean.anonymous_array.get(0).ship_no_txt))
							{
								indicatorView.indicatorSetting(Indicator4PointsView.LineReached.FOURTH, Indicator4PointsView.PointType.ANATA);
							}
						}
					} else if(statusId < 500)
					{
						// && binds tighter than ||, so either a notification id of "1" or a
						// positive states value shows FOURTH. Example: notification "0" and states
						// 2 still give FOURTH with ANATA.
						if(!TextUtils.isEmpty(detailReceiveBean.anonymous_array.get(0).shipping_notification_id)
								&& TextUtils.equals(detailReceiveBean.anonymous_array.get(0).shipping_notification_id, "1")
								|| (states > 0) )
						{
							indicatorView.indicatorSetting(Indicator4PointsView.LineReached.FOURTH, Indicator4PointsView.PointType.ANATA);
						} else {
							// 配送中
							indicatorView.indicatorSetting(Indicator4PointsView.LineReached.THIRD, Indicator4PointsView.PointType.GRAY_POINT);
						}
					} else {
						// 受取済
						indicatorView.indicatorSetting(Indicator4PointsView.LineReached.FOURTH, Indicator4PointsView.PointType.BLUE_POINT);
					}
				}
				break;
			case SELLER:
				// 出品者の時
				indicatorView.indicatorTextSetting(Indicator4PointsView.TextPosition.ABOVE, "同意", "支払", "配送", "入金");

				if(statusId == 200)
				{
					// 契約同意だけ済んでいる時
					indicatorView.indicatorSetting(Indicator4PointsView.LineReached.FIRST, Indicator4PointsView.PointType.BLUE_POINT);
				} else if(300 <= statusId && statusId <= 600)
				{
					// The seller's view first splits on the anonymous delivery_completion_id flag
					// from the detail bean.
					if(TextUtils.equals(detailReceiveBean.anonymous_array.get(0).delivery_completion_id, "1"))
					{
						// Any one of four conditions selects the paid or delivered path. Because
						// an unparsed states is -1, it passes states < 6. cancel_status_id must be
						// non-null, since equals is called on it. Example: statusId 300,
						// notification "0", cancel "1", states 7 goes to the preparing branch.
						if(!TextUtils.equals(detailReceiveBean.anonymous_array.get(0).shipping_notification_id, "0")
								|| trade_arrayList.get(0).cancel_status_id.equals("2")
								|| statusId >= 500
								|| states < 6)
						{
							// Statuses 300 and 400 show THIRD. Other values inside 300–499, such
							// as 350, fall to FIRST with a gray point.
							if(statusId == 300 || statusId == 400 )
							{
								// 支払い済
								indicatorView.indicatorSetting(Indicator4PointsView.LineReached.THIRD, Indicator4PointsView.PointType.BLUE_POINT);

							} else if(statusId >= 500){

								// With no delivery-status bean, a status of 500 or above shows the
								// same completed state as delivery_completion_id "1".
								if(deliveryStatusReceiveBean == null)
								{
									indicatorView.indicatorSetting(Indicator4PointsView.LineReached.FOURTH, Indicator4PointsView.PointType.BLUE_POINT);
								} else if(TextUtils.equals(deliveryStatusReceiveBean.delivery_completion_id, "1")){
									// 入金済み
									indicatorView.indicatorSetting(Indicator4PointsView.LineReached.FOURTH, Indicator4PointsView.PointType.BLUE_POINT);

								}else {
									// 配送中
									indicatorView.indicatorSetting(Indicator4PointsView.LineReached.THIRD, Indicator4PointsView.PointType.BLUE_POINT);
								}
							} else {
								indicatorView.indicatorSetting(Indicator4PointsView.LineReached.FIRST, Indicator4PointsView.PointType.GRAY_POINT);
							}
						} else {
							// 配送準備中
							indicatorView.indicatorSetting(Indicator4PointsView.LineReached.FOURTH, Indicator4PointsView.PointType.GRAY_POINT);

							// After the whole line is set to FOURTH with gray points, the third
							// point is restyled as ANATA.
							indicatorView.changePointDesign(Indicator4PointsView.PointPosition.THIRD, Indicator4PointsView.PointType.ANATA);
						}

					} else {
						// 未入金
						if(TextUtils.equals(detailReceiveBean.trade_array.get(0).cs_approval_id, "1"))
						{
							if(TextUtils.equals(detailReceiveBean.anonymous_array.get(0).shipping_notification_id, "0"))
							{
								// まだ
								indicatorView.indicatorSetting(Indicator4PointsView.LineReached.THIRD, Indicator4PointsView.PointType.ANATA);

								// For status 500 and above, a second call sets FOURTH with a blue
								// point after the THIRD setting.
								if(statusId >= 500)
								{
									indicatorView.indicatorSetting(Indicator4PointsView.LineReached.FOURTH, Indicator4PointsView.PointType.BLUE_POINT);
								}

							} else if(TextUtils.equals(detailReceiveBean.anonymous_array.get(0).shipping_notification_id, "1"))
							{
								// 配送中
								indicatorView.indicatorSetting(Indicator4PointsView.LineReached.THIRD, Indicator4PointsView.PointType.BLUE_POINT);
							} else {
								// Any shipping_notification_id other than "0" or "1" ends here.
								indicatorView.indicatorSetting(Indicator4PointsView.LineReached.FIRST, Indicator4PointsView.PointType.GRAY_POINT);
							}

						} else {
							// cs未確認
							indicatorView.indicatorSetting(Indicator4PointsView.LineReached.SECOND, Indicator4PointsView.PointType.BLUE_POINT);
						}
					}
				}
				break;
			default:
				break;
		}

	}

	// 商品取引用インジケータ
	private void productTradeIndicator()
	{

		// A new wrapper over the same layout is built on each refresh. The help button is placed
		// in the second half and wired to the fragment's listener.
		Indicator3PointsView indicatorView = new Indicator3PointsView(tradeIndicatorLayout);

		// 取引方法ヘルプボタンを表示
		indicatorView.setVisibilityHowToTradeProductButton(Indicator3PointsView.HowToTradeProductButtonPos.SECOND_HALF);
		// ヘルプページへの遷移
		indicatorView.setClickListenerHowToTradeProductButton(
				Indicator3PointsView.HowToTradeProductButtonPos.SECOND_HALF,
				normelioLockFrag.tradeItemHelpPageClickListener());

		switch (mPosition)
		{
			case BUYER:

				indicatorView.indicatorTextSetting("同意", "支払", "受取");

				// Buyer ladder: 200 gives SECOND ANATA; 300 without CS approval gives SECOND blue;
				// 300–499 with approval gives THIRD ANATA; 500 and above gives THIRD blue.
				// Example: statusId 400 with cs_approval_id "0" matches no branch and keeps labels
				// only.
				if(statusId == 200)
				{
					indicatorView.indicatorSetting(Indicator3PointsView.LineReached.SECOND, Indicator3PointsView.PointType.ANATA);
					// The second break line stays gray until CS approval, then is painted blue in
					// the approved branch.
					indicatorView.paintBreakLine(Indicator3PointsView.BreakLinePosition.SECOND_GRAY);
				} else if(statusId == 300 && !TextUtils.equals(detailReceiveBean.trade_array.get(0).cs_approval_id, "1"))
				{
					// cs未確認の時
					indicatorView.indicatorSetting(Indicator3PointsView.LineReached.SECOND, Indicator3PointsView.PointType.BLUE_POINT);
					indicatorView.paintBreakLine(Indicator3PointsView.BreakLinePosition.SECOND_GRAY);
				} else if(300 <= statusId && statusId < 500 && TextUtils.equals(detailReceiveBean.trade_array.get(0).cs_approval_id, "1"))
				{
					// cs確認済
					indicatorView.indicatorSetting(Indicator3PointsView.LineReached.THIRD, Indicator3PointsView.PointType.ANATA);
					indicatorView.paintBreakLine(Indicator3PointsView.BreakLinePosition.SECOND_BLUE);
				} else if(statusId >= 500)
				{
					// うけとり済み
					indicatorView.indicatorSetting(Indicator3PointsView.LineReached.THIRD, Indicator3PointsView.PointType.BLUE_POINT);
				}
				break;

			case SELLER:
				// 売却者の時
				indicatorView.indicatorTextSetting("同意", "支払", "入金");

				// Seller ladder follows the buyer's thresholds, but 200 marks the first point blue
				// and the approved state uses a gray third point.
				if(statusId == 200)
				{
					indicatorView.indicatorSetting(Indicator3PointsView.LineReached.FIRST, Indicator3PointsView.PointType.BLUE_POINT);
					indicatorView.paintBreakLine(Indicator3PointsView.BreakLinePosition.SECOND_GRAY);
				} else if(statusId == 300 && !TextUtils.equals(detailReceiveBean.trade_array.get(0).cs_approval_id, "1"))
				{
					indicatorView.indicatorSetting(Indicator3PointsView.LineReached.SECOND, Indicator3PointsView.PointType.BLUE_POINT);
					indicatorView.paintBreakLine(Indicator3PointsView.BreakLinePosition.SECOND_GRAY);
				} else if(300 <= statusId && statusId < 500 && TextUtils.equals(detailReceiveBean.trade_array.get(0).cs_approval_id, "1"))
				{
					// CS確認済み
					indicatorView.indicatorSetting(Indicator3PointsView.LineReached.THIRD, Indicator3PointsView.PointType.GRAY_POINT);
					indicatorView.paintBreakLine(Indicator3PointsView.BreakLinePosition.SECOND_BLUE);
				} else if(statusId >= 500)
				{
					// 代金入金済み
					indicatorView.indicatorSetting(Indicator3PointsView.LineReached.THIRD, Indicator3PointsView.PointType.BLUE_POINT);
				}
				break;
			default:
				break;
		}
	}
}
