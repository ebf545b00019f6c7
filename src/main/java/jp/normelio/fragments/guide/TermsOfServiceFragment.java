/*
 * Shows the terms of service layout as a modal with its own title and close button. The back key
 * and any call to stopThisFragment both go through stopThisModalFragment, so every exit closes it
 * as a modal.
 */
package jp.normelio.fragments.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.normelio.R;
import jp.normelio.fragments.base.ModalCommonFragment;

public class TermsOfServiceFragment extends ModalCommonFragment {

    //=============================
    //  Override method from super
    //=============================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.terms_of_service_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
    }

    @Override
    public synchronized void stopThisFragment() {
        // Sends generic stop requests through the modal close, so callers that use
        // stopThisFragment still dismiss it correctly.
        stopThisModalFragment();
    }

    @Override
    public void onActive() {
        super.onActive();
        setTitle("利用規約");
        setActionBarCloseModalButton();
    }

    @Override
    public boolean onBackPressed() {
        // Closes the modal on back instead of leaving the back key to the host's default handling.
        stopThisModalFragment();
        return false;
    }
    //---------------------------------
    //  Method declaration
    //---------------------------------
    private void init() {

    }
}
