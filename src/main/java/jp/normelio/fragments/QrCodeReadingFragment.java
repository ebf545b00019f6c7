/*
 * A modal screen that scans one QR code and opens the screen for the scanned share link. init
 * starts a single-decode scan whose callback turns the text into a URL and takes a template id or
 * a trade id from it. The callback then returns to the root fragment and, 300 ms later, moves to
 * the matching destination. onResume and onPause start and stop the camera view, and back, the
 * close button or onStop close the modal.
 */
package jp.normelio.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.List;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.base.ModalCommonFragment;

public class QrCodeReadingFragment extends ModalCommonFragment {
    private CompoundBarcodeView mBarcodeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qr_code_reading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, R.drawable.ic_close_black_24dp, v -> onBackPressed());
    }

    @Override
    public void onResume() {
        super.onResume();
        // init runs in onViewCreated, before onResume, so mBarcodeView is set by the time it is
        // used here.
        mBarcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBarcodeView.pause();
    }

    private void init() {
        mBarcodeView = findViewById(R.id.qrcode_scanner);
        mBarcodeView.setStatusText(null);
        // decodeSingle hands over only the first decoded result, so this callback handles one scan
        // per decode request.
        mBarcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult barcodeResult) {
                if (!TextUtils.isEmpty(barcodeResult.getText())) {
                    Log.d("QRcode", barcodeResult.getText());
                    String url = CommonUtils.getUrl(barcodeResult.getText());

                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);

                        if (uri != null) {
                            String checkString = uri.toString();
                            Bundle bundle = new Bundle();
                            TransitionUtils.Destination destination;

                            // share/tp is tested before share/t because every share/tp URL also
                            // contains share/t. A URL ending in share/tp/42 gives tpl_id "42", and
                            // one ending in share/t/17 gives trade_id "17": the id is whatever
                            // follows the last tp/ or t/.
                            if (!TextUtils.isEmpty(checkString) && checkString.contains("share/tp")) {
                                bundle.putString("tpl_id", checkString.substring(checkString.lastIndexOf("tp/")).replace("tp/", ""));
                                bundle.putString("qr_reader", "qr");
                                destination = TransitionUtils.Destination.STOCK_PRODUCT_DETAIL;
                            } else if (!TextUtils.isEmpty(checkString) && checkString.contains("share/t")) {
                                bundle.putString("trade_id", checkString.substring(checkString.lastIndexOf("t/")).replace("t/", ""));
                                bundle.putString("qr_reader", "qr");
                                destination = TransitionUtils.Destination.SHARE_TRADE_MEMO;
                            } else {
                                DialogUtils.showToast(getActivity(), "正しく読み込めませんでした。");
                                Log.e("QrCodeReadingFragment", "URLが不正です。\nbarcodeResult -> " + barcodeResult + "\nurl -> " + url);
                                return;
                            }

                            // destination is assigned on both branches that reach here, since the
                            // else branch returns.
                            returnRootFragment();
                            mHandler.postDelayed(() -> TransitionUtils.transition(destination, bundle), 300);
                        }
                    }
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> list) {
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        stopThisModalFragment();
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the modal on onStop means that sending the app to the background also dismisses
        // the scanner.
        onBackPressed();
    }
}
