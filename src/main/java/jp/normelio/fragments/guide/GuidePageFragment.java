/*
 * Shows a help modal with usage guide, FAQ and contact entries. Without arguments it closes itself
 * at once. The "isRegistration" argument picks the contact destination: FirstQuestionFragment
 * during registration, otherwise SettingsQuestionFragment with the mail text from a profile list
 * request. That list is fetched when the view is created, and a tap that comes before it arrives
 * starts the fetch again and resumes navigation from the callback.
 */
package jp.normelio.fragments.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.fragments.base.ModalCommonFragment;
import jp.normelio.fragments.firstTime.FirstQuestionFragment;
import jp.normelio.fragments.settings.SettingsQuestionFragment;
import jp.normelio.listener.OnResult;

public class GuidePageFragment extends ModalCommonFragment {

    private Boolean isRegistration;
    private ProfileListReceiveBean profileListReceiveBean;

    private FrameLayout guide;
    private FrameLayout faq;
    private FrameLayout question;
    //=============================
    //  Override method from super
    //=============================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // get parameter
        if(getArguments() != null) {
            // getBoolean returns false when the key is absent, which selects the profile-list
            // path.
            isRegistration = getArguments().getBoolean("isRegistration");

            // Prefetch with isClick false only caches the result, so opening help never navigates
            // by itself.
            if (!isRegistration) {
                //プロフィール一覧
                sendProfilesListApi(false);
            }

            init();
        } else {
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, R.drawable.ic_close_black_24dp,
                view -> onBackPressed()
                );

        setTitle("ヘルプ");
    }

    //---------------------------------
    //  Method declaration
    //---------------------------------
    private void init() {
        guide = (FrameLayout)findViewById(R.id.guide);
        faq = (FrameLayout)findViewById(R.id.faq);
        question = (FrameLayout)findViewById(R.id.question);

        //----------------
        // listener
        //----------------
        guide.setOnClickListener(view -> CommonUtils.transitionWeb(this, StaticObject.getHowto_use_page(),false,true,false));
        // Guide and FAQ open web pages whose addresses are read from StaticObject at tap time.
        faq.setOnClickListener(view -> CommonUtils.transitionWeb(this, StaticObject.getFaq_page(),false,true,false));

        question.setOnClickListener(view -> transitionProcess());
    }

    @Override
    public boolean onBackPressed() {

        // The back key and the close button both end up here, dismissing the modal.
        stopThisModalFragment();
        return false;
    }

    //========================
    //  API method
    //========================

    private void sendProfilesListApi(boolean isClick) {
        // インジケータ
        DialogUtils.showProgressDialog(context);
        SendApi sendApi = new SendApi(context);

        // The request is scoped to the saved user id.
        ProfilesListSendBean bean = new ProfilesListSendBean(context, SaveAppData.getUserId(context));
        sendApi.profilesList(bean, onResult(isClick));
    }

    private OnResult onResult(boolean isClick) {
        return new OnResult() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof ProfileListReceiveBean) {
                    DialogUtils.hideProgressDialog();

                    // Cached for transitionProcess, which reads mail_txt from it.
                    profileListReceiveBean = (ProfileListReceiveBean) data;

                    // A fetch started by a tap continues to the question screen on the UI thread;
                    // the bean is now set, so transitionProcess navigates instead of fetching
                    // again.
                    if (isClick) {
                        runOnUiThread(() -> transitionProcess());
                    }
                }
            }

            @Override
            public void onFailed(Object errorMessage) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(),errorMessage);
            }
        };
    }

    private void transitionProcess() {

        if (isRegistration) {
            startFragment(GuidePageFragment.this, new FirstQuestionFragment());
        } else {
            // Null until a fetch succeeds, e.g. when the user taps before the prefetch finishes or
            // after it failed.
            if (null == profileListReceiveBean) {
                sendProfilesListApi(true);
                return;
            }

            Bundle bundle = new Bundle();
            // The mail text is passed under "mail", and "isShowTabLayout" true is set for the
            // settings question screen.
            bundle.putString("mail", profileListReceiveBean.mail_txt);
            bundle.putBoolean("isShowTabLayout", true);

            startFragment(GuidePageFragment.this, new SettingsQuestionFragment(), bundle);
        }
    }
}
