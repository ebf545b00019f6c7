/*
 * Routes navigation requests to screens inside the tabbed main activity by acting on whichever
 * fragment the current FragManager from ManagerBean reports as shown. Every helper first re-reads
 * that fragment into the shared static mFragment and then asks it to select a tab, unwind to the
 * tab's root, push, push modally or replace a fragment. Because changeTab and returnRootFragment
 * also overwrite mFragment, code that runs after them acts on the fragment reported after the
 * switch. Trade and stock-product destinations first fetch details through SendApi, choose the
 * sell or buy tab by comparing the saved user id with the seller and buyer ids, and open the
 * screen only from the OnResult success callback. Other helpers put a profile, identification, age
 * or survey request in front of a transition, with DialogUtils showing progress and errors.
 */
package jp.normelio.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import jp.normelio.activity.UIActivityMain;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.apps.RequestSurveyReceiveBean;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean;
import jp.normelio.common.bean.send.apps.RequestSurveySendBean;
import jp.normelio.common.bean.send.mytrades.DetailSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesInfoSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.HomeToDoListProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.fragments.AdmissionQuestionnaireWebViewFragment;
import jp.normelio.fragments.normelio.NormelioAddDescriptionFragment;
import jp.normelio.fragments.normelio.NormelioAddressFragment;
import jp.normelio.fragments.normelio.NormelioIdentificationFragment;
import jp.normelio.fragments.normelio.NormelioLockFragment;
import jp.normelio.fragments.normelio.NormelioMemoFragment;
import jp.normelio.fragments.normelio.NormelioPersonalFragment;
import jp.normelio.fragments.normelio.NormelioReAgreeFragment;
import jp.normelio.fragments.normelio.NormelioTradeMessageListFragment;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.base.FragManager;
import jp.normelio.fragments.base.ManagerBean;
import jp.normelio.fragments.buy.BuyStockProductAgreeFragment;
import jp.normelio.fragments.coupon.CouponInvitationFriendFragment;
import jp.normelio.fragments.coupon.CouponTabTopFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.fragments.home.HomeChooseCreateTradeTypeFragment;
import jp.normelio.fragments.home.HomeEditFragment;
import jp.normelio.fragments.home.HomeSharedMemoFragment;
import jp.normelio.fragments.sell.SellStockProductPageFragment;
import jp.normelio.fragments.settings.SettingsAccountFragment;
import jp.normelio.fragments.settings.SettingsMailPasswdChkFragment;
import jp.normelio.fragments.settings.SettingsQuestionFragment;
import jp.normelio.fragments.wallet.WalletHistoryFragment;
import jp.normelio.listener.OnResult;

public class TransitionUtils {

    /**
     * BaseFragment。
     */
    private static BaseFragment mFragment;

    /**
     * Bundle key for a HomeToDoListProperty.Destination marker; BANK and the identification dialog
     * in chkIdentifiedStatus put their marker under this key.
     */
    public static final String TRANSITION = "TRANSITION";
    public static final String POSITION = "POSITION";
    /**
     * Bundle key that the TRADE branch reads the trade id from; the other trade branches read
     * "trade_id" instead.
     */
    public static final String BUNDLE_KEY = "BUNDLE_KEY";

    /**
     * 活動目的地
     */
    public enum Destination {
        /**
         * Each of these values has its own branch in transition(Destination, Bundle); a value
         * without a branch would do nothing there.
         */
        TRADE, TRADE_DETAIL, STOCK_PRODUCT_DETAIL, ADDINFO_DONE, ADDINFO, WALLET, WALLET_HISTORY, BANK, NEW_EDIT, SHARE_TRADE_MEMO, NORMELIO_TOP, HOME, SETTINGS, SETTING_ACCOUNT, SETTING_IDPW_REGISTER, WEBVIEW, RE_EDIT, INQUIRY, INFO, TRADE_MESSAGE_LIST,INVITATION,COUPON
    }


    /**
     * 指定したFragmentへ遷移。
     *
     * @param destination destination
     */
    public static void transition(Destination destination) {
        // Suits destinations whose branch never reads the bundle, such as WALLET, SETTINGS or
        // HOME, because this overload passes null.
        transition(destination, null);
    }

    /**
     * 指定したFragmentへ遷移。
     *
     * @param destination destination
     * @param bundle      次のFragmentへ引き渡したい情報
     */
    synchronized public static void transition(Destination destination, Bundle bundle) {

        // synchronized only serializes this dispatch step; the API callbacks started below finish
        // later, outside the lock. With no destination or no current fragment the call returns
        // without doing anything.
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();

        if (destination == null || mFragment == null) {
            return;
        }

        // Activity
        FragmentActivity activity = mFragment.requireActivity();

        // 取引情報の取得
        if (destination == Destination.TRADE) {

            // Looks up the trade so that changeTabFromTradeData can select the sell or buy tab
            // first. The lock screen gets the caller's whole bundle.
            changeTabFromTradeData(bundle.getString(BUNDLE_KEY), new OnResult() {
                @Override
                public void onSuccess(Object o) {
                    NormelioLockFragment newFragment = new NormelioLockFragment();
                    newFragment.setArguments(bundle);
                    activity.runOnUiThread(() -> {
                        // Unwinding before pushing makes the new screen sit directly on the tab's
                        // root. This runnable is queued after the tab change that
                        // changeTabFromTradeData posted from the same callback thread, so the
                        // unwind applies to the tab that was just selected.
                        returnRootFragment();
                        startFragment(newFragment);
                    });
                }

                @Override
                public void onFailed(Object object) {
                    DialogUtils.showErrorDialog(activity, object);

                }
            });

        } else if (destination == Destination.TRADE_DETAIL) {

            changeTabFromTradeData(bundle.getString("trade_id"), new OnResult() {
                @Override
                public void onSuccess(Object o) {
                    NormelioMemoFragment newFragment = new NormelioMemoFragment();
                    // Unlike TRADE, this screen receives only the trade id string as its
                    // serializable argument, not the bundle.
                    newFragment.setArgumentsSerializable(bundle.getString("trade_id"));
                    activity.runOnUiThread(() -> {
                        returnRootFragment();
                        startFragment(newFragment);
                    });
                }

                @Override
                public void onFailed(Object object) {
                    DialogUtils.showErrorDialog(activity, object);
                }
            });

        } else if (destination == Destination.STOCK_PRODUCT_DETAIL) {

            // Stock products use the tpltrades detail API with the "tpl_id" key. The same seller
            // comparison that chose the SELL tab picks the screen below.
            changeTabFromSellProductData(bundle.getString("tpl_id"), new OnResult() {
                @Override
                public void onSuccess(Object object) {
                    if (object instanceof DetailReceiveBean) {
                        BaseFragment newFragment;
                        // If the saved user id equals the first tpl_array entry's sell_user_id,
                        // the user owns the product and gets the sell page; anyone else gets the
                        // buy agreement screen.
                        if (TextUtils.equals(SaveAppData.getUserId(mFragment.requireContext()), ((DetailReceiveBean) object).tpl_array.get(0).sell_user_id)) {
                            // sell
                            newFragment = new SellStockProductPageFragment();
                        } else {
                            // buy
                            newFragment = new BuyStockProductAgreeFragment();
                        }
                        newFragment.setArguments(bundle);
                        activity.runOnUiThread(() -> {
                            returnRootFragment();
                            startFragment(newFragment);
                        });
                    }
                }

                @Override
                public void onFailed(Object object) {
                    DialogUtils.showErrorDialog(activity, object);
                }
            });

            // ADDINFO_DONE
        } else if (destination == Destination.ADDINFO_DONE) {

            changeTabFromTradeData(bundle.getString("trade_id"), new OnResult() {
                @Override
                public void onSuccess(Object o) {
                    // Gets the caller's whole bundle, not just the trade id.
                    NormelioReAgreeFragment newFragment = new NormelioReAgreeFragment();
                    newFragment.setArguments(bundle);
                    activity.runOnUiThread(() -> {
                        returnRootFragment();
                        startFragment(newFragment);
                    });
                }

                @Override
                public void onFailed(Object object) {
                    DialogUtils.showErrorDialog(activity, object);
                }
            });

            // ADDINFO
        } else if (destination == Destination.ADDINFO) {

            changeTabFromTradeData(bundle.getString("trade_id"), new OnResult() {
                @Override
                public void onSuccess(Object o) {
                    NormelioAddDescriptionFragment newFragment = new NormelioAddDescriptionFragment();
                    // Receives only the trade id, like TRADE_DETAIL.
                    newFragment.setArgumentsSerializable(bundle.getString("trade_id"));

                    activity.runOnUiThread(() -> {
                        returnRootFragment();
                        startFragment(newFragment);
                    });
                }

                @Override
                public void onFailed(Object object) {
                    DialogUtils.showErrorDialog(activity, object);
                }
            });
            // Wallet
        } else if (destination == Destination.WALLET) {

            // Tab indexes used in this file: 0 for home and trade messages, 1 for the normelio top,
            // 3 for the wallet, 4 for settings.
            changeTab(UIActivityMain.Tabs.WALLET);
            // These settings-style branches run synchronously, with no API call: they select the
            // tab and then drop whatever stack that tab had.
            returnRootFragment();

        } else if (destination == Destination.WALLET_HISTORY) {
            changeTab(UIActivityMain.Tabs.WALLET);
            returnRootFragment();
            // The history screen is pushed on top of the wallet root, so going back lands on the
            // wallet.
            startFragment(new WalletHistoryFragment());

        } else if (destination == Destination.SETTINGS) {
            changeTab(UIActivityMain.Tabs.SETTINGS);
            returnRootFragment();

        } else if (destination == Destination.SETTING_IDPW_REGISTER) {
            changeTab(UIActivityMain.Tabs.SETTINGS);
            returnRootFragment();
            SettingsMailPasswdChkFragment newFragment = new SettingsMailPasswdChkFragment();
            // The caller's bundle is forwarded unchanged to the mail/password screen.
            newFragment.setArguments(bundle);
            startFragment(newFragment);
        } else if (destination == Destination.SETTING_ACCOUNT) {
            changeTab(UIActivityMain.Tabs.SETTINGS);
            returnRootFragment();
            SettingsAccountFragment newFragment = new SettingsAccountFragment();
            newFragment.setArguments(bundle);
            startFragment(newFragment);

        } else if (destination == Destination.BANK) {
            // The caller's bundle is ignored here. The account screen receives only the
            // SETTING_BANK marker under TRANSITION.
            Bundle b = new Bundle();
            b.putSerializable(TRANSITION, HomeToDoListProperty.Destination.SETTING_BANK);
            changeTab(UIActivityMain.Tabs.SETTINGS);
            returnRootFragment();
            SettingsAccountFragment newFragment = new SettingsAccountFragment();
            newFragment.setArguments(b);
            startFragment(newFragment);

        } else if (destination == Destination.NEW_EDIT) {

            HomeChooseCreateTradeTypeFragment fragment = new HomeChooseCreateTradeTypeFragment();
            // No tab change and no unwind: the trade-type chooser is pushed onto the current stack
            // once the "control" profile request succeeds.
            restrictionUserChk(fragment);

        } else if (destination == Destination.SHARE_TRADE_MEMO) {

            // The trade id is passed through CommonUtils.decodeTradeId before the lookup, but the
            // memo fragment still receives the original bundle holding the undecoded value.
            changeTabFromTradeData(CommonUtils.decodeTradeId(bundle.getString("trade_id")), new OnResult() {
                @Override
                public void onSuccess(Object o) {
                    HomeSharedMemoFragment newFragment = new HomeSharedMemoFragment();
                    newFragment.setArguments(bundle);
                    activity.runOnUiThread(() -> {
                        returnRootFragment();
                        startFragment(newFragment);
                    });
                }

                @Override
                public void onFailed(Object object) {
                    DialogUtils.showErrorDialog(activity, object);
                }
            });

        } else if (destination == Destination.NORMELIO_TOP) {
            // Goes to the SELL tab and unwinds it to its root.
            changeTab(UIActivityMain.Tabs.SELL);
            returnRootFragment();

        } else if (destination == Destination.HOME) {
            // Only selects the tab. The home stack is left as it was, unlike the other branches
            // that unwind.
            changeTab(UIActivityMain.Tabs.HOME);

        } else if (destination == Destination.WEBVIEW) {

            // Without an "isModal" key the page opens modally, because a plain getBoolean would
            // default to false. For example, a bundle holding only "url" gives modal = true, and
            // no-bottom-tab falls back to the current fragment's isDynamicTabLayout().
            if (bundle.containsKey("isModal")) {
                CommonUtils.transitionWeb(mFragment, bundle.getString("url"), bundle.getBoolean("isModal"), bundle.getBoolean("isNoBottomTab", mFragment.isDynamicTabLayout()));
            } else {
                CommonUtils.transitionWeb(mFragment, bundle.getString("url"), true, bundle.getBoolean("isNoBottomTab", mFragment.isDynamicTabLayout()));
            }

        } else if (destination == Destination.RE_EDIT) {

            HomeEditFragment fragment = new HomeEditFragment();
            fragment.setArguments(bundle);
            // Pushed onto the current stack with no tab change or unwind.
            startFragment(fragment);

        } else if (destination == Destination.INQUIRY) {
            changeTab(UIActivityMain.Tabs.SETTINGS);
            returnRootFragment();
            // The profile list is fetched after the settings tab is unwound.
            // SettingsQuestionFragment receives it as its argument before being pushed.
            sendProfilesDate(new SettingsQuestionFragment());
        } else if (destination == Destination.INFO) {
            changeTab(UIActivityMain.Tabs.SETTINGS);
            returnRootFragment();
            // mFragment was reassigned by returnRootFragment above, so the notice web view opens
            // from the settings root.
            CommonUtils.transitionWeb(mFragment, StaticObject.getNotice_page(), true, mFragment.isDynamicTabLayout());
            // TRADE_MESSAGE_LIST
        } else if (destination == Destination.TRADE_MESSAGE_LIST) {
            // TRADE_MESSAGE_LIST, INVITATION and COUPON each open their screen on top of the HOME
            // tab's root.
            changeTab(UIActivityMain.Tabs.HOME);
            returnRootFragment();
            startFragment(new NormelioTradeMessageListFragment());
        } else if (destination == Destination.INVITATION) {
            changeTab(UIActivityMain.Tabs.HOME);
            returnRootFragment();
            startFragment(new CouponInvitationFriendFragment());
        } else if(destination == Destination.COUPON){
            changeTab(UIActivityMain.Tabs.HOME);
            returnRootFragment();
            startFragment(new CouponTabTopFragment());
        }
    }

    // 現在表示しているFragmentからFragment遷移を行う

    /**
     * 現在のFragmentから指定したFragmentに遷移する
     *
     * @param fragment 遷移後のFragment
     */
    public static void startFragment(BaseFragment fragment) {

        // Re-reads the current fragment and lets it push the new one. If either fragment is null,
        // nothing happens.
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();

        if (mFragment != null && fragment != null) {
            mFragment.startFragment(mFragment, fragment);
        }
    }


    /**
     * 現在のFragmentから指定したFragmentをモーダル表示に遷移する
     *
     * @param fragment 遷移後のFragment（モーダル表示にするFragment）
     */
    public static void startModalFragment(BaseFragment fragment) {

        mFragment = ManagerBean.getCurrentFragmanager().getFragment();

        if (mFragment != null && fragment != null) {
            // Same lookup as startFragment, but the current fragment presents the new one modally.
            mFragment.startModalFragment(mFragment, fragment);
        }
    }


    /**
     * 現在のFragmentを別のFragmentに置換する
     *
     * @param fragment 置換後のFragment
     * @param bundle   現在のFragmentから置換後のFragmentに引き渡したい情報
     */
    public static void replaceFragment(BaseFragment fragment, Bundle bundle) {
        FragManager fragManager = ManagerBean.getCurrentFragmanager();
        // Index of the top stack entry; for example, a stack of 3 fragments gives 2, so the top
        // entry is the one replaced and receives the bundle.
        int index = fragManager.size() - 1;

        mFragment = fragManager.getFragment();

        if (mFragment != null && fragment != null) {
            mFragment.replaceFragment(fragManager, fragment, bundle, index);
        }
    }



    /**
     * タブを指定しタブ遷移
     *
     * @param index タブのindex
     */
    public static void changeTab(int index) {

        // Tab selection is delegated to the current fragment, so nothing happens while no fragment
        // is shown.
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();

        if (mFragment != null) {
            mFragment.selectTab(index);
        }
    }


    /**
     * ルートのFragmentに戻る
     */
    public static void returnRootFragment() {

        mFragment = ManagerBean.getCurrentFragmanager().getFragment();

        if (mFragment != null) {
            // Unwinds only the stack of the fragment that is current at this moment; callers
            // select a tab first so that the right stack is unwound.
            mFragment.returnRootFragment();
        }
    }


    /**
     * プロフィール情報(control)を取得後、指定したFragmentへ遷移。
     *
     * @param f 次に起動するFragment
     */
    public static void restrictionUserChk(final BaseFragment f) {
        // Same check without a tab change, so the fragment is pushed onto whatever tab is current.
        restrictionUserChk(f, null);
    }

    /**
     * プロフィール情報(control)を取得後、指定したタブ・Fragmentへ遷移。
     *
     * @param f   起動するFragment
     * @param tab 遷移させるタブ
     */
    public static void restrictionUserChk(final BaseFragment f, final Integer tab) {

        // The current fragment is captured now. The request itself is posted to the main looper 50
        // ms later, after the main-thread work already queued, such as a tab switch, has run.
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();

        new Handler(Looper.getMainLooper()).postDelayed(() -> {

            final Context context = mFragment.getContext();
            DialogUtils.showProgressDialog(context);
            SendApi sendApi = new SendApi(context);
            // Only success or failure of the "control" profile request matters; the returned
            // object is not read. On failure the error dialog is shown and no navigation happens.
            sendApi.profilesInfo(new ProfilesInfoSendBean(context, "control"), new OnResult() {
                @Override
                public void onSuccess(Object o) {
                    mFragment.requireActivity().runOnUiThread(() -> {
                        DialogUtils.hideProgressDialog();

                        // The tab is changed before startFragment so that the fragment it
                        // re-reads, and pushes from, belongs to the new tab.
                        if (tab != null) {
                            changeTab(tab);
                        }
                        startFragment(f);
                    });
                }

                @Override
                public void onFailed(Object object) {
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(mFragment.getActivity(), object);
                }
            });


        }, 50L);
    }

    /**
     * プロフィール一覧を取得し、次のFragmentへ引き渡して遷移
     *
     * @param f 次のFragment
     */
    public static void sendProfilesDate(final BaseFragment f) {

        mFragment = ManagerBean.getCurrentFragmanager().getFragment();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {

            final Context context = mFragment.getContext();
            DialogUtils.showProgressDialog(context);

            SendApi sendApi = new SendApi(context);
            // The profile list for the saved user id is requested. On success it becomes the next
            // fragment's serializable argument.
            sendApi.profilesList(new ProfilesListSendBean(context, SaveAppData.getUserId(context)), new OnResult() {
                @Override
                public void onSuccess(Object o) {
                    DialogUtils.hideProgressDialog();
                    // If the reply is not a ProfileListReceiveBean, the progress dialog is hidden
                    // but neither navigation nor an error follows.
                    if (o instanceof ProfileListReceiveBean) {
                        DialogUtils.hideProgressDialog();
                        ProfileListReceiveBean bean = (ProfileListReceiveBean) o;
                        f.setArgumentsSerializable(bean);
                        startFragment(f);
                    }
                }

                @Override
                public void onFailed(Object object) {
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(mFragment.getActivity(), object);
                }
            });

        }, 50L);
    }

    /**
     * 本人確認データ取得後、その他を順次チェック。遷移
     *
     * @param f        次に起動するFragment
     * @param tab      遷移するタブ
     * @param listener OnResultリスナー
     */
    public static void chkIdentifiedStatus(final BaseFragment f, final Integer tab, final OnResult listener) {
        // Unlike restrictionUserChk there is no delay: the context is read and the request sent at
        // once.
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();

        final Context context = mFragment.getContext();
        DialogUtils.showProgressDialog(context);
        SendApi sendApi = new SendApi(context);

        sendApi.profilesList(new ProfilesListSendBean(context, SaveAppData.getUserId(context)), new OnResult() {
            @Override
            public void onSuccess(Object o) {
                DialogUtils.hideProgressDialog();
                // The result is handled on the UI thread because every branch below shows dialogs
                // or changes fragments.
                mFragment.getActivity().runOnUiThread(() -> {
                    if (o instanceof ProfileListReceiveBean) {
                        ProfileListReceiveBean bean = (ProfileListReceiveBean) o;
                        // A user with identified == 1 goes straight to the requested tab and
                        // fragment. Otherwise one of the two dialogs below is shown and no
                        // navigation happens yet.
                        if (bean.identified == 1) {
                            if (tab != null) {
                                changeTab(tab);
                            }
                            startFragment(f);
                        } else {
                            // An identify_id equal to "0" gets the question dialog that can start
                            // registration; any other value gets only the information dialog that
                            // says the application is pending.
                            if (TextUtils.equals(bean.identify_id, "0")) {
                                // stockProduct用identify　dialog
                                Spanned spanTitle = CommonUtils.stringToHtml("<B>在庫販売する商品の登録<BR><BR>本人確認手続きをしますか？</B>"); // TODO　リソースへ
                                Spanned spanMsg = CommonUtils.stringToHtml("<B>・氏名<BR><BR>・住所<BR><BR>・本人確認</B>");// TODO：共通化できる
                                Spannable wordToSpan = SpannableStringBuilder.valueOf("※在庫販売にはアカウント設定画面で上記の登録が必要です。"); // TODO　リソースへ
                                // The note is drawn at 80 % of the normal text size across its
                                // whole length.
                                wordToSpan.setSpan(new RelativeSizeSpan(0.8f), 0, wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                DialogUtils.showCustom3LineDialog(mFragment.getSysFragmentManager(), BaseCustomAlertDialogFragment.IconType.QUESTION, spanTitle, spanMsg, wordToSpan, view -> {
                                    BaseFragment baseFragment;
                                    Bundle newBundle = new Bundle();
                                    newBundle.putSerializable(TRANSITION, HomeToDoListProperty.Destination.IDENTIFICATION);

                                    // Opens the first step still missing. For example, with
                                    // last_txt empty the personal screen opens; with last_txt set
                                    // and zip_txt empty the address screen opens; with both set
                                    // the identification screen opens. Each receives the
                                    // IDENTIFICATION marker under TRANSITION.
                                    if (TextUtils.isEmpty(bean.last_txt)) { // お名前未登録
                                        baseFragment = new NormelioPersonalFragment();
                                        if (!TextUtils.isEmpty(bean.zip_txt)) { // 住所登録済
                                            // Tells the personal screen that an address already
                                            // exists, so only the name is missing.
                                            newBundle.putBoolean("isAddressRegistered", true);
                                        }
                                    } else if (TextUtils.isEmpty(bean.zip_txt)) { // 住所未登録
                                        baseFragment = new NormelioAddressFragment();
                                    } else { // 本人確認未登録
                                        baseFragment = new NormelioIdentificationFragment();
                                    }
                                    baseFragment.setArguments(newBundle);
                                    startFragment(baseFragment);
                                }, null);

                            } else {
                                // stockProduct用identify　dialog
                                DialogUtils.showCustomSubMsgOKDialog(mFragment.getSysFragmentManager(), BaseCustomAlertDialogFragment.IconType.INFO, "本人確認申請中", "完了までしばらくお待ちください", "閉じる", null);
                            }
                        }
                        if (listener != null) {
                            // The listener gets a Boolean, true only for identified users. It is
                            // also called after either dialog is shown, then with false.
                            listener.onSuccess(bean.identified == 1);
                        }
                    } else {
                        // A reply of the wrong type is routed to this callback's own onFailed,
                        // which hides progress, shows the error and notifies the listener.
                        onFailed(o);
                    }
                });
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(mFragment.getActivity(), object);
                if (listener != null) {
                    listener.onFailed(object);
                }
            }
        });
    }

    /**
     * ユーザーの18歳以上チェック後、本人確認チェック。GO
     *
     * @param activity     API叩くのにActivityの参照が必要
     * @param tab          移動するタブ
     * @param baseFragment 移動先のfragment
     */
    public static void chkAgeIdentifiedDataAndStartFragment(FragmentActivity activity, final Integer tab, final BaseFragment baseFragment) {

        // The callback ignores its argument and reads the adult flag from StaticObject, which
        // adultCheckAndRecord is expected to have set.
        CommonUtils.adultCheckAndRecord(activity, new OnResult() {
            @Override
            public void onSuccess(Object o) {
                if (StaticObject.isUserIsAdult()) {
                    // Adults go on to the identification check on the UI thread, with no listener.
                    activity.runOnUiThread(() -> chkIdentifiedStatus(baseFragment, tab, null));
                } else {
                    mFragment = ManagerBean.getCurrentFragmanager().getFragment();
                    // Minors get a caution dialog on the current fragment's parent fragment
                    // manager instead of navigation.
                    DialogUtils.showCustomOKDialog(mFragment.getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION, "18才未満の方は、売る人としてご利用いただけません", "閉じる", null);
                }
            }

            // A failed age check ends the flow with nothing shown.
            @Override
            public void onFailed(Object object) {
            }
        });
    }

    /**
     * 取引情報を取得し、それに応じたタブを開く
     *
     * @param tradeId  取引ID
     * @param listener OnResultリスナー
     */
    public static void changeTabFromTradeData(String tradeId, OnResult listener) {
        // Fetches the user's trade detail and selects the tab that matches the user's role in it
        // before telling the listener.
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();

        final Context context = mFragment.requireContext();

        SendApi sendApi = new SendApi(context);

        sendApi.mytradesDetail(new DetailSendBean(context, tradeId), new OnResult() {
            @Override
            public void onSuccess(Object object) {

                // Errors in the reply, such as an empty trade_array, are printed and then passed
                // to the listener's onFailed.
                try {

                    // A reply of any other type calls neither listener method, so the caller's
                    // screen never opens.
                    if (object instanceof jp.normelio.common.bean.receive.mytrades.DetailReceiveBean) {

                        jp.normelio.common.bean.receive.mytrades.DetailReceiveBean bean = (jp.normelio.common.bean.receive.mytrades.DetailReceiveBean) object;

                        // uidが自分のものか参照
                        String profileUserId = SaveAppData.getUserId(context);
                        int tabNo;
                        // Tab choice, traced: seller == user gives SELL; buyer == user gives BUY.
                        // When neither matches, a set seller with an empty buyer gives BUY, an
                        // empty seller gives SELL, and both set is reported as a failure.
                        if (TextUtils.equals(profileUserId, bean.trade_array.get(0).selluser_id)) {
                            tabNo = UIActivityMain.Tabs.SELL;
                        } else if (TextUtils.equals(profileUserId, bean.trade_array.get(0).buyuser_id)) {
                            tabNo = UIActivityMain.Tabs.BUY;
                        } else {
                            // uidが売り手とも買い手とも一致しない。UserIDが不正
                            if (!TextUtils.isEmpty(bean.trade_array.get(0).selluser_id)) {
                                if (!TextUtils.isEmpty(bean.trade_array.get(0).buyuser_id)) {
                                    Log.e("transitionTrade", "userIdが不正です。");
                                    onFailed(object);
                                    return;
                                }
                                tabNo = UIActivityMain.Tabs.BUY;
                            } else {
                                tabNo = UIActivityMain.Tabs.SELL;
                            }
                        }

                        // UIスレッドでタブを切り替える
                        int finalTabNo = tabNo;
                        // The tab change is posted to the UI thread while listener.onSuccess runs
                        // at once on the callback thread, so listeners post their own fragment
                        // work to the UI thread to keep it after the tab change.
                        mFragment.requireActivity().runOnUiThread(() -> changeTab(finalTabNo));
                        if (listener != null) {
                            listener.onSuccess(object);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed(object);
                }
            }

            @Override
            public void onFailed(Object object) {
                listener.onFailed(object);
            }
        });
    }

    /**
     * 在庫商品の取引情報を取得し、それに応じたタブを開く
     *
     * @param tplId    商品ID
     * @param listener OnResultリスナー
     */
    public static void changeTabFromSellProductData(String tplId, OnResult listener) {
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();

        final Context context = mFragment.requireContext();

        SendApi sendApi = new SendApi(context);

        sendApi.tpltradesDetail(new jp.normelio.common.bean.send.tpltrades.DetailSendBean(context, tplId), new OnResult() {
            @Override
            public void onSuccess(Object object) {

                try {

                    if (object instanceof DetailReceiveBean) {

                        DetailReceiveBean bean = (DetailReceiveBean) object;

                        // uidが自分のものか参照
                        String profileUserId = SaveAppData.getUserId(context);

                        // 上部タブの表示位置を変えるためのint
                        int tabNo = TextUtils.equals(profileUserId, bean.tpl_array.get(0).sell_user_id) ? UIActivityMain.Tabs.SELL : UIActivityMain.Tabs.BUY;

                        // UIスレッドでタブを切り替える
                        mFragment.requireActivity().runOnUiThread(() -> changeTab(tabNo));
                        // As in changeTabFromTradeData, the listener runs right after the tab
                        // change is posted and receives the tpltrades DetailReceiveBean.
                        if (listener != null) {
                            listener.onSuccess(object);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed(object);
                }
            }

            @Override
            public void onFailed(Object object) {
                listener.onFailed(object);
            }
        });
    }

    /**
     * 「入会時アンケート」 が未完了の場合はアンケート画面を表示
     *
     * @param context Context
     */
    public static void showAdmissionQuestionnaire(final Context context) {

        // Needs only a Context: no current fragment is read until startFragment opens the survey.
        SendApi sendApi = new SendApi(context);

        // urlの構成要素を作成
        String url = StaticObject.getSurvey_id_map().entry;
        // Sent as the web view's POST body and encoded with String.getBytes(), which uses the
        // platform default charset.
        String postMessage = "user_id=" + SaveAppData.getUserId(context);

        // 入会時アンケートの完了可否をチェック
        sendApi.appsRequestSurvey(new RequestSurveySendBean(context, url), new OnResult() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof RequestSurveyReceiveBean) {
                    RequestSurveyReceiveBean bean = (RequestSurveyReceiveBean) object;
                    // A completed survey clears the saved questionnaire state. Any other
                    // is_completed value opens the survey.
                    if (TextUtils.equals(bean.is_completed, "1")) {
                        // 完了している
                        SaveAppData.clearAnswerAdmissionQuestionnaire(context);
                    } else {
                        // 未完了の時の処理
                        // urlを指定
                        AdmissionQuestionnaireWebViewFragment fragment = new AdmissionQuestionnaireWebViewFragment();
                        Bundle bundle = new Bundle();
                        // The URL is the request-survey base plus "/" plus the reply token; for
                        // example, token abc gives base/abc. The modal and no-bottom-tab flags are
                        // set explicitly, so the web view's defaults do not apply.
                        bundle.putString("url", StaticObject.getRequestSurvey() + "/" + bean.reply_token);
                        bundle.putBoolean("isModal", true);
                        bundle.putBoolean("isNoBottomTab", true);

                        // post送信内容 web画面に引き渡す値
                        bundle.putString("reply_token", bean.reply_token); // reply_token
                        bundle.putByteArray("post", postMessage.getBytes()); // user_id
                        fragment.setArguments(bundle);
                        startFragment(fragment);
                    }
                }
            }

            // Failure to read the completion state skips the survey silently: no dialog and no
            // navigation.
            @Override
            public void onFailed(Object object) {
                // アンケートの完了可否取得に失敗したら起動不要。
            }
        });
    }
}
