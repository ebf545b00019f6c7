/*
 * Shows the delivery status of one trade, identified by the "trade_id" argument. onViewCreated
 * reads the arguments and binds the views. Each onActive requests the status from the server
 * through SendApi. A successful reply is stored in deliveryStatusReceiveBean, and refreshLayout
 * then copies it into the text views, the copy button, the company link and the four-point
 * progress indicator. refreshLayout and refreshIndicator must only run after that bean has been
 * set by a successful response.
 */
package jp.normelio.fragments.normelio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.mytrades.DeliveryStatusReceiveBean;
import jp.normelio.common.bean.send.mytrades.DeliveryStatusSendBean;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.view.Indicator4PointsView;
import jp.normelio.fragments.WebViewFragment;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnResult;

public class NormelioDeliveryStatusFragment extends BaseFragment {

  private Bundle bundle;
  private String tradeId;
  /**
   * Both of these default to an empty string when the argument is missing or empty, so the
   * company-name click handler never concatenates or passes null.
   */
  private String yamatoShipNumber;
  private String yamatoUrl;

  private Indicator4PointsView indicator4PointsView;
  private FrameLayout deliveryIndicatorLayout;
  private TextView deliveryStatusTitle;
  private TextView deliveryStatusText;
  private TextView deliveryScheduledDay;
  private TextView deliveryShipNo;
  private TextView deliveryCompanyName;
  private Button copyBtn;
  /**
   * Set only by the success callback, then read by refreshLayout, refreshIndicator and the
   * copy-button listener; it stays null until the first successful response.
   */
  private DeliveryStatusReceiveBean deliveryStatusReceiveBean;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.normelio_delivery_status, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without arguments the fragment closes itself and init is skipped, so no view fields are
    // bound.
    if (getArguments() != null) {
      bundle = getArguments();
      tradeId = bundle.getString("trade_id");

      yamatoShipNumber = bundle.getString("yamatoShipNumber");
      if (TextUtils.isEmpty(yamatoShipNumber)) {
        yamatoShipNumber = "";
      }

      yamatoUrl = bundle.getString("yamatoUrl");
      if (TextUtils.isEmpty(yamatoUrl)) {
        yamatoUrl = "";
      }

      init();
    } else {
      stopThisFragment();
    }
  }

  private void init() {
    deliveryIndicatorLayout = findViewById(R.id.delivery_status_indicator);
    deliveryStatusTitle = findViewById(R.id.delivery_status_title);
    deliveryStatusText = findViewById(R.id.delivery_status_text);
    deliveryScheduledDay = findViewById(R.id.delivery_scheduled_day);
    deliveryShipNo = findViewById(R.id.delivery_ship_no);
    deliveryCompanyName = findViewById(R.id.delivery_company_name);
    copyBtn = findViewById(R.id.copy_btn);

    // Must run after deliveryIndicatorLayout is looked up, because the indicator draws into that
    // frame.
    indicator4PointsView = new Indicator4PointsView(deliveryIndicatorLayout);
  }

  @Override
  public void onActive() {
    super.onActive();
    setActionBarBackButton();
    setActionBarGuideButton();
    setTitle("配送状況の確認");
    // The data is fetched again every time onActive runs, so returning to this screen shows the
    // latest status.
    deliveryStatusDataRefresh();
  }

  private void deliveryStatusDataRefresh() {
    DialogUtils.showProgressDialog(context);

    DeliveryStatusSendBean sendBean = new DeliveryStatusSendBean(context ,tradeId );

    new SendApi(context).mytradesDeliveryStatus(sendBean, new OnResult() {
      @Override
      public void onSuccess(Object obj) {
        DialogUtils.hideProgressDialog();
        // Any success payload that is not a DeliveryStatusReceiveBean is sent down the failure
        // path, which shows an error dialog.
        if (obj instanceof DeliveryStatusReceiveBean) {
          deliveryStatusReceiveBean = (DeliveryStatusReceiveBean) obj;
          // View updates are posted through runOnUiThread so that refreshLayout touches the views
          // on the UI thread.
          runOnUiThread(() -> refreshLayout());
        } else {
          onFailed(obj);
        }
      }

      @Override
      public void onFailed(Object obj) {
        DialogUtils.showErrorDialog(getActivity(), obj);
        DialogUtils.hideProgressDialog();
      }
    });
  }

  private void refreshLayout() {
    try {
      // An empty status text falls back to a fixed placeholder title; an empty detail text hides
      // its view completely instead.
      if (!TextUtils.isEmpty(deliveryStatusReceiveBean.delivery_status_txt)) {
        deliveryStatusTitle.setText(deliveryStatusReceiveBean.delivery_status_txt);
      } else {
        deliveryStatusTitle.setText("未登録");
      }

      if (!TextUtils.isEmpty(deliveryStatusReceiveBean.delivery_details_txt)) {
        deliveryStatusText.setText(deliveryStatusReceiveBean.delivery_details_txt);
        deliveryStatusText.setVisibility(View.VISIBLE);
      } else {
        deliveryStatusText.setVisibility(View.GONE);
      }

      // The server date uses the yyyy-MM-dd pattern and is shown with slashes (yyyy/MM/dd). When
      // the date is empty, the scheduled-day view keeps whatever text it already had.
      SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      if (!TextUtils.isEmpty(deliveryStatusReceiveBean.shipping_schedule_t)) {
        Date date = inputFormat.parse(deliveryStatusReceiveBean.shipping_schedule_t);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String outputText = outputFormat.format(date);
        deliveryScheduledDay.setText(outputText);
      }

      // The copy button is made visible only when a ship number exists; otherwise its visibility
      // stays as the layout defines it. The listener reads the bean field when it is clicked, so
      // it copies the value from the latest refresh.
      if (!TextUtils.isEmpty(deliveryStatusReceiveBean.ship_no_txt)) {
        deliveryShipNo.setText(deliveryStatusReceiveBean.ship_no_txt);

        copyBtn.setVisibility(View.VISIBLE);
        copyBtn.setOnClickListener(view -> {
          CommonUtils.copyToClipboard(context,deliveryStatusReceiveBean.ship_no_txt);
          DialogUtils.showToast(getActivity(),"伝票番号をクリップボードにコピーしました");
        });
      }

      if (!TextUtils.isEmpty(deliveryStatusReceiveBean.delivery_company)) {
        deliveryCompanyName.setText(deliveryStatusReceiveBean.delivery_company);

        // Tapping the company name opens a WebViewFragment for yamatoUrl. It passes the bytes of
        // "number01=" followed by yamatoShipNumber as the "post" argument, which becomes just
        // "number01=" when no ship number was given.
        deliveryCompanyName.setOnClickListener(view -> {
          WebViewFragment fragment = new WebViewFragment();
          Bundle args = new Bundle();
          args.putString("url", yamatoUrl);
          args.putBoolean("isModal", false);
          args.putBoolean("isNoBottomTab", false);
          byte[] post = ("number01=" + yamatoShipNumber).getBytes();
          args.putByteArray("post", post);
          fragment.setArguments(args);
          startFragment(NormelioDeliveryStatusFragment.this,fragment);
        });
      }

      // Reached only if the date parsed. A ParseException skips the indicator update and any field
      // updates after the date, and is only printed.
      refreshIndicator();
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  private void refreshIndicator() {
    indicator4PointsView.indicatorTextSetting(Indicator4PointsView.TextPosition.BELOW,"荷物受付","発送","配達店","配達完了");

    Indicator4PointsView.LineReached reached = Indicator4PointsView.LineReached.FIRST;
    Indicator4PointsView.PointType pointType = Indicator4PointsView.PointType.GRAY_SQUARE;
    // Empty, "0" or any value outside "1" to "6" leaves gray squares at FIRST. For example, states
    // "3" gives green squares with the line reaching SECOND_HALF, and "6" reaches FOURTH.
    if (!TextUtils.isEmpty(deliveryStatusReceiveBean.states) && !(TextUtils.equals(deliveryStatusReceiveBean.states, "0"))) {
      pointType = Indicator4PointsView.PointType.GREEN_SQUARE;
      switch (deliveryStatusReceiveBean.states) {
        case "1":
          reached = Indicator4PointsView.LineReached.FIRST;
          break;
        case "2":
          reached = Indicator4PointsView.LineReached.SECOND;
          break;
        case "3":
          reached = Indicator4PointsView.LineReached.SECOND_HALF;
          break;
        case "4":
          reached = Indicator4PointsView.LineReached.THIRD;
          break;
        case "5":
          reached = Indicator4PointsView.LineReached.THIRD_HALF;
          break;
        case "6":
          reached = Indicator4PointsView.LineReached.FOURTH;
          break;
        default:
          pointType = Indicator4PointsView.PointType.GRAY_SQUARE;
          reached = Indicator4PointsView.LineReached.FIRST;
          break;
      }
    }

    indicator4PointsView.greenIndicatorSetting(reached, pointType);
  }
}
