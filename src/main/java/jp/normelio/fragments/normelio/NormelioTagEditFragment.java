/*
 * Saves an edited sticky note for a trade. sendStickynotesApi reads the note text and sends it
 * with tradeId and colorId from AzariTagBaseFragment. On a successful response it moves to that
 * trade's detail screen; otherwise it shows an error dialog.
 */
package jp.normelio.fragments.normelio;

import android.os.Bundle;

import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.mytrades.StickynotesEditReceiveBean;
import jp.normelio.common.bean.send.mytrades.StickynotesEditSendBean;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.base.AzariTagBaseFragment;
import jp.normelio.listener.OnResult;

public class NormelioTagEditFragment extends AzariTagBaseFragment {
    @Override
    protected void sendStickynotesApi() {
        // The progress dialog is hidden first on every result path, whether success or failure.
        DialogUtils.showProgressDialog(context);
        final SendApi sendApi = new SendApi(context);
        // The text is read once here, before the request is sent, so edits made while the request
        // runs are not included.
        final String text = tagText.getText().toString();
        sendApi.mytradesStickynotesEdit(
                new StickynotesEditSendBean(context, tradeId, colorId, text),
                new OnResult() {
                    @Override
                    public void onSuccess(Object object) {
                        DialogUtils.hideProgressDialog();
                        // A success callback carrying any other object type is handled as a
                        // failure and shown as an error dialog.
                        if (object instanceof StickynotesEditReceiveBean) {
                            // Navigation goes through runOnUiThread, so it runs on the UI thread
                            // whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    // The detail screen gets the same tradeId that the note was
                                    // saved for.
                                    bundle.putString("trade_id", tradeId);
                                    TransitionUtils.transition(TransitionUtils.Destination.TRADE_DETAIL, bundle);
                                }
                            });
                        } else {
                            onFailed(object);
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        DialogUtils.hideProgressDialog();
                        DialogUtils.showErrorDialog(getActivity(), object);
                    }
                }
        );
    }
}
