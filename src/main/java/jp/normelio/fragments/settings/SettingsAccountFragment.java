/*
 * Account settings menu, whose rows each open a profile-related screen. init builds ten rows, each
 * bound to a ClickTarget. onActive turns the incoming arguments into at most one target to open
 * automatically, then requests the profile. When the profile arrives, onResult caches it, may
 * reveal the identification and name rows, and replays the target through transitionProcess.
 * transitionProcess needs the cached profile. Without it, it requests the profile again and
 * retries the same target. With it, it copies the profile fields that the chosen screen needs into
 * a fresh Bundle and starts that screen, or shows a blocking dialog instead.
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jp.normelio.R;
import jp.normelio.common.adapter.HomeToDoListAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.HomeToDoListProperty;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.SingleTextItem;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.base.BaseInvoiceRegistrantFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnResult;

public class SettingsAccountFragment extends BaseFragment {
    /**
     * Holds the screen chosen by the last transition. It is also assigned inside the invoice
     * dialog's OK handler.
     */
    BaseFragment transitionFragment;
    private FrameLayout name;
    private FrameLayout identification;
    private SendApi sendApi;
    /**
     * Cached profile. Null means not loaded yet. onActive clears it on every activation, so taps
     * made while the request is running go through transitionProcess's refetch path.
     */
    private ProfileListReceiveBean profileListReceiveBean;
    /**
     * One-shot flag. It is set only for the toMailRegistrant entry and cleared by the next
     * transition made with a loaded profile.
     */
    private boolean isToMailRegistrant; // メールアドレス登録からの遷移

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_account, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init creates sendApi and the name and identification rows that onActive uses, so it has
        // to run before them.
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_account_settings");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("アカウント情報");
        // Hidden until a loaded profile has visible_identify other than "0"; onResult makes it
        // visible again.
        identification.setVisibility(View.GONE);
        DialogUtils.showProgressDialog(context);

        // The argument sources are read in order: mail confirmation, then type, then TRANSITION. A
        // later match overwrites an earlier one. For example, toInvoice together with SETTING_PASS
        // ends up as PASSWORD.
        ClickTarget clickTarget = null;
        profileListReceiveBean = null;
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("isMailConfirmSuccess"))) {
                String isMailConfirmSuccess = getArguments().getString("isMailConfirmSuccess");
                if (TextUtils.equals(isMailConfirmSuccess, "toTakeOver")) {
                    clickTarget = ClickTarget.TAKE_OVER;
                } else if (TextUtils.equals(isMailConfirmSuccess, "toInvoice")) {
                    clickTarget = ClickTarget.INVOICE;
                } else if (TextUtils.equals(isMailConfirmSuccess, "toMailRegistrant")) {
                    // Opens the same login-settings screen as toTakeOver, but also sets the flag
                    // so that screen receives isToMailRegistrant true.
                    clickTarget = ClickTarget.TAKE_OVER;
                    isToMailRegistrant = true;

                }
            }

            String type = getArguments().getString("type");
            if (!TextUtils.isEmpty(type)) {
                // Only identify and reidentify are recognised. Any other type leaves the target
                // unchanged.
                switch (type) {
                    case "identify":
                    case "reidentify":
                        clickTarget = ClickTarget.IDENTIFICATION;
                        break;
                }
            }

            HomeToDoListAdapter adapter = new HomeToDoListAdapter(context);
            // The TRANSITION value is cast to HomeToDoListProperty.Destination, and destinations
            // not listed below leave the target as it was.
            HomeToDoListProperty.Destination transition = (HomeToDoListProperty.Destination) getArguments().getSerializable("TRANSITION");
            if (transition != null) {
                switch (transition) {
                    case IDENTIFICATION:
                        clickTarget = ClickTarget.IDENTIFICATION;
                        break;
                    case SETTING_MAIL:
                        // アカウント情報画面へ。メールアドレス＆パスワード設定へ
                        clickTarget = ClickTarget.TAKE_OVER;
                        break;
                    case SETTING_PASS:
                        // アカウント情報画面へ。パスワード変更へ
                        clickTarget = ClickTarget.PASSWORD;
                        break;
                    case SETTING_PHONE:
                        // アカウント情報画面へ。携帯番号変更へ
                        clickTarget = ClickTarget.PHONE_NUM;
                        break;
                    case SETTING_BANK:
                        // アカウント情報画面へ。銀行登録へ
                        clickTarget = ClickTarget.BANK;
                        break;
                    case SETTING_INVOICE:
                        // アカウント情報画面へ。invoice登録へ
                        clickTarget = ClickTarget.TODO_INVOICE;
                        break;
                }
            }

            // Clearing the arguments stops the next activation, for example on returning from the
            // opened screen, from auto-opening the same target again.
            setArguments(null);
        }

        // The profile is requested on every activation. A null target just refreshes the cache and
        // row visibility without navigating.
        sendApi.profilesList(new ProfilesListSendBean(context,
            SaveAppData.getUserId(context)), onResult(clickTarget));
    }

    /**
     * Rebuilds the menu from scratch. The order of the addView calls is the on-screen order. The
     * name and identification rows are kept in fields so onResult and onActive can change their
     * visibility.
     */
    private void init() {
        sendApi = new SendApi(context);
        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        menuLayout.removeAllViews();

        // 氏名
        menuLayout.addView(name = menuItemGenerate("氏名", itemClick(ClickTarget.NAME)));
        // 住所
        menuLayout.addView(menuItemGenerate("住所", itemClick(ClickTarget.ADDRESS)));
        // 携帯番号
        menuLayout.addView(menuItemGenerate("携帯電話番号", itemClick(ClickTarget.PHONE_NUM)));
        // ログイン設定(メールアドレス・PW)
        menuLayout.addView(menuItemGenerate("ログイン設定(メールアドレス・PW)", itemClick(ClickTarget.TAKE_OVER)));
        // 銀行口座
        menuLayout.addView(menuItemGenerate("銀行口座", itemClick(ClickTarget.BANK)));
        // 本人確認手続き
        menuLayout.addView(identification = menuItemGenerate("本人確認手続き", itemClick(ClickTarget.IDENTIFICATION), R.drawable.verified_user_icon));
        // 発送元
        menuLayout.addView(menuItemGenerate("発送元", itemClick(ClickTarget.SHIPFROM_ADDRESS)));
        // 配送先
        menuLayout.addView(menuItemGenerate("配送先", itemClick(ClickTarget.SHIPPING_ADDRESS)));
        // インボイス登録番号
        menuLayout.addView(menuItemGenerate("インボイス登録番号", itemClick(ClickTarget.INVOICE)));
        // 退会
        menuLayout.addView(menuItemGenerate("退会", itemClick(ClickTarget.RESIGN)));
    }

    private FrameLayout menuItemGenerate(String menu, View.OnClickListener onClickListener) {
        // Rows without a right icon pass -1 as the icon argument.
        return menuItemGenerate(menu, onClickListener, -1);
    }

    private FrameLayout menuItemGenerate(String menu, View.OnClickListener onClickListener, int rightIcon) {
        return new SingleTextItem.Builder(getLayoutInflater(), menu)
            .setOnClickListener(onClickListener)
            .setTextRightIcon(rightIcon)
            .setRightArrow()
            .build();
    }

    private View.OnClickListener itemClick(ClickTarget target) {
        // The lambda reads state only when tapped, so the same listener uses whatever profile is
        // cached at that moment.
        return v -> transitionProcess(target);
    }

    private void transitionProcess(ClickTarget target) {
        // Without a profile, the tap is queued as the target of a new request, and onResult calls
        // back here once the profile loads.
        if (profileListReceiveBean == null) {
            DialogUtils.showProgressDialog(context);
            sendApi.profilesList(new ProfilesListSendBean(context,
                SaveAppData.getUserId(context)), onResult(target));
        } else {
            Bundle bundle = new Bundle();
            // Consumed here, so only the first screen opened after the mail-registrant entry gets
            // true.
            if (isToMailRegistrant) {
                bundle.putBoolean("isToMailRegistrant", true);
                isToMailRegistrant = false;
            } else {
                bundle.putBoolean("isToMailRegistrant", false);
            }

            switch (target) {
                case NAME:
                    FirebaseAnalyticsUtils.sendEvent("tap_personal_setting");
                    bundle.putString("lastName", profileListReceiveBean.last_txt);
                    bundle.putString("firstName", profileListReceiveBean.first_txt);
                    bundle.putString("lastNameKana", profileListReceiveBean.readlast_txt);
                    bundle.putString("firstNameKana", profileListReceiveBean.readfirst_txt);
                    // 氏名編集ができない
                    if (TextUtils.equals(profileListReceiveBean.visible_nameedit, "0")) {
                        transitionFragment = new SettingsPersonalConfirmationFragment();
                        // 氏名編集ができる
                    } else {
                        transitionFragment = new SettingsPersonalFragment();
                    }
                    break;
                case ADDRESS:
                    // identify_id "1" blocks address changes. The early return skips
                    // startFragment, so only the dialog appears.
                    if (TextUtils.equals(profileListReceiveBean.identify_id, "1")) {
                        DialogUtils.showCustomOKDialog(getSysFragmentManager(), "本人確認申請中は、住所情報を変更できません。", null);
                        return;
                    } else {
                        FirebaseAnalyticsUtils.sendEvent("tap_adress_setting");
                        transitionFragment = new SettingsAddressFragment();
                        bundle.putString("addr_zip_txt", profileListReceiveBean.zip_txt);
                        bundle.putString("addr_prefectures_txt", profileListReceiveBean.addr_prefectures_txt);
                        bundle.putString("addr_city_txt", profileListReceiveBean.addr_city_txt);
                        bundle.putString("addr_street_txt", profileListReceiveBean.addr_street_txt);
                        bundle.putString("addr_building_txt", profileListReceiveBean.addr_building_txt);
                    }
                    break;
                case PHONE_NUM:
                    FirebaseAnalyticsUtils.sendEvent("tap_tel_setting_sms");
                    bundle.putString("birthday", profileListReceiveBean.birth_t);
                    bundle.putString("nickname", profileListReceiveBean.nickname_txt);
                    bundle.putString("tel", profileListReceiveBean.tel_txt);
                    // Always "1" from this menu, whatever the profile holds.
                    bundle.putString("smsAuth", "1");

                    // 携帯電話番号登録へ
                    transitionFragment = new SettingsPhoneNumberFragment();
                    break;
                case TAKE_OVER:
                    FirebaseAnalyticsUtils.sendEvent("tap_take_over_setting");
                    // Login counts as set if there is an e-mail or pass_set is anything but "0",
                    // including null. For example, mail "" with pass_set "0" opens registration,
                    // while mail "" with pass_set "1" opens the check screen.
                    if (!TextUtils.isEmpty(profileListReceiveBean.mail_txt) ||
                        !TextUtils.equals(profileListReceiveBean.pass_set, "0")) {
                        bundle.putString("mail", profileListReceiveBean.mail_txt);
                        bundle.putString("pass", profileListReceiveBean.pass_set);
                        transitionFragment = new SettingsMailPasswdChkFragment();
                    } else {
                        transitionFragment = new SettingsMailPasswdRegistrantFragment();
                    }
                    break;
                case IDENTIFICATION:
                    // All eight required name and address fields must be non-empty. The building
                    // field is not required.
                    if (!isEnableToTransitionIdentification()) {
                        DialogUtils.showCustomOKDialog(getSysFragmentManager(), "本人確認手続きには氏名・住所の登録が必要です。", null);
                        return;
                    } else {
                        // identify_id "0" starts a fresh identification. "3" opens the personal
                        // step prefilled with name, address and birthday. Any other value, such as
                        // "1", returns without any message.
                        if (TextUtils.equals(profileListReceiveBean.identify_id, "0")) {
                            FirebaseAnalyticsUtils.sendEvent("tap_identification_setting");
                            transitionFragment = new SettingsIdentificationFragment();
                        } else if (TextUtils.equals(profileListReceiveBean.identify_id, "3")) {
                            FirebaseAnalyticsUtils.sendEvent("tap_identification_setting");
                            bundle.putString("lastName", profileListReceiveBean.last_txt);
                            bundle.putString("firstName", profileListReceiveBean.first_txt);
                            bundle.putString("lastNameKana", profileListReceiveBean.readlast_txt);
                            bundle.putString("firstNameKana", profileListReceiveBean.readfirst_txt);
                            bundle.putString("addr_zip_txt", profileListReceiveBean.zip_txt);
                            bundle.putString("addr_prefectures_txt", profileListReceiveBean.addr_prefectures_txt);
                            bundle.putString("addr_city_txt", profileListReceiveBean.addr_city_txt);
                            bundle.putString("addr_street_txt", profileListReceiveBean.addr_street_txt);
                            bundle.putString("addr_building_txt", profileListReceiveBean.addr_building_txt);
                            bundle.putString("birthday", profileListReceiveBean.birth_t);
                            transitionFragment = new SettingsIdentificationPersonalFragment();
                        } else {
                            return;
                        }
                    }
                    break;
                case BANK:
                    FirebaseAnalyticsUtils.sendEvent("tap_bank_info_setting");

                    boolean isNameAlreadyRegistered = false;

                    // 氏名登録済みか
                    if (TextUtils.isEmpty(profileListReceiveBean.last_txt)
                        || TextUtils.isEmpty(profileListReceiveBean.first_txt)
                        || TextUtils.isEmpty(profileListReceiveBean.readlast_txt)
                        || TextUtils.isEmpty(profileListReceiveBean.readfirst_txt)) {
                        // 未登録の場合はfalseのまま
                    } else {
                        isNameAlreadyRegistered = true;
                    }

                    bundle.putString("lastName", profileListReceiveBean.last_txt);
                    bundle.putString("firstName", profileListReceiveBean.first_txt);
                    bundle.putString("lastNameKana", profileListReceiveBean.readlast_txt);
                    bundle.putString("firstNameKana", profileListReceiveBean.readfirst_txt);
                    // Only kouza_flag equal to 1 counts as registered. Any other number is false.
                    bundle.putBoolean("isBankInfoRegistered", profileListReceiveBean.kouza_flag == 1 ? true : false);

                    bundle.putBoolean("isNameAlreadyRegistered", isNameAlreadyRegistered);

                    transitionFragment = new SettingsBankAccountRegistrantFragment();
                    break;
                case PASSWORD:
                    FirebaseAnalyticsUtils.sendEvent("tap_password_setting");
                    bundle.putString("pass", profileListReceiveBean.pass_set);
                    transitionFragment = new SettingsPassFragment();
                    break;
                case SHIPFROM_ADDRESS:
                    FirebaseAnalyticsUtils.sendEvent("tap_personal_setting");
                    FirebaseAnalyticsUtils.sendEvent("tap_adress_setting");

                    bundle.putString("lastName", profileListReceiveBean.last_txt);
                    bundle.putString("firstName", profileListReceiveBean.first_txt);
                    bundle.putString("lastNameKana", profileListReceiveBean.readlast_txt);
                    bundle.putString("firstNameKana", profileListReceiveBean.readfirst_txt);
                    bundle.putString("addr_zip_txt", profileListReceiveBean.zip_txt);
                    bundle.putString("addr_prefectures_txt", profileListReceiveBean.addr_prefectures_txt);
                    bundle.putString("addr_city_txt", profileListReceiveBean.addr_city_txt);
                    bundle.putString("addr_street_txt", profileListReceiveBean.addr_street_txt);
                    bundle.putString("addr_building_txt", profileListReceiveBean.addr_building_txt);
                    bundle.putString("tel", profileListReceiveBean.tel_txt);

                    transitionFragment = new SettingsShipfromFragment();
                    break;
                case SHIPPING_ADDRESS:
                    bundle.putString("lastName", profileListReceiveBean.last_txt);
                    bundle.putString("firstName", profileListReceiveBean.first_txt);
                    bundle.putString("lastNameKana", profileListReceiveBean.readlast_txt);
                    bundle.putString("firstNameKana", profileListReceiveBean.readfirst_txt);
                    // The delivery list receives the address under zip_txt, addr1_txt and
                    // addr2_txt, unlike the addr_* keys the other screens get.
                    bundle.putString("zip_txt", profileListReceiveBean.zip_txt);
                    bundle.putString("addr1_txt", profileListReceiveBean.addr1_txt);
                    bundle.putString("addr2_txt", profileListReceiveBean.addr2_txt);
                    bundle.putString("tel", profileListReceiveBean.tel_txt);

                    transitionFragment = new SettingsDeliveryAddrListFragment();
                    break;
                case INVOICE:
                    // This is the same no-login test as TAKE_OVER inverted, meaning both mail
                    // empty and pass_set exactly "0". The menu path first asks in a dialog. Its OK
                    // handler starts the no-login registration screen with the profile bean itself
                    // rather than the bundle, and the return stops the shared startFragment from
                    // also running.
                    if (TextUtils.isEmpty(profileListReceiveBean.mail_txt) && TextUtils.equals(profileListReceiveBean.pass_set, "0")) {
                        // ログイン設定が無い場合は、先にログイン設定が必要な旨を確認する
                        DialogUtils.showCustomDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.QUESTION, "イ" +
                            "ンボイス登録番号の登録\n\n" +
                            "登録にはログイン設定(メールアドレス・PW)が必要です。設定しますか？\n",
                            view -> startFragment(this, transitionFragment = new SettingNotLoginInfoInvoiceNumberRegistrantFragment(), profileListReceiveBean), null);
                        return;
                    } else {
                        bundle.putString("mail", profileListReceiveBean.mail_txt);
                        bundle.putString("pass", profileListReceiveBean.pass_set);
                        bundle.putString("invoice", profileListReceiveBean.invoice_txt);
                        transitionFragment = new BaseInvoiceRegistrantFragment();
                    }
                    break;
                case TODO_INVOICE:
                    // The to-do entry skips the question dialog and opens the no-login invoice
                    // registration screen directly with the profile bean.
                    if (TextUtils.isEmpty(profileListReceiveBean.mail_txt) && TextUtils.equals(profileListReceiveBean.pass_set, "0")) {
                        // ログイン設定が無い場合
                        startFragment(this, transitionFragment = new SettingNotLoginInfoInvoiceNumberRegistrantFragment(), profileListReceiveBean);
                        return;
                    } else {
                        bundle.putString("mail", profileListReceiveBean.mail_txt);
                        bundle.putString("pass", profileListReceiveBean.pass_set);
                        bundle.putString("invoice", profileListReceiveBean.invoice_txt);
                        transitionFragment = new BaseInvoiceRegistrantFragment();
                    }
                    break;
                case RESIGN:
                    FirebaseAnalyticsUtils.sendEvent("tap_about_withdrawal_from_normelio");
                    bundle.putString("trading", profileListReceiveBean.trading);
                    bundle.putString("wallet_balance_i", profileListReceiveBean.wallet_balance_i);
                    bundle.putString("wallet_cancel_balance_i", profileListReceiveBean.wallet_cancel_balance_i);
                    bundle.putString("chara_id", profileListReceiveBean.chara_id);
                    transitionFragment = new SettingsResignExplanationFragment();
                    break;
                default:
                    return;
            }
            // Reached only through a break, after each branch has set transitionFragment and
            // filled the bundle.
            startFragment(this, transitionFragment, bundle);
        }
    }

    /**
     * Builds a callback bound to one target, or to null, so the response knows which transition to
     * replay.
     */
    private OnResult onResult(ClickTarget clickTarget) {
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {
                // Only a ProfileListReceiveBean is handled. It replaces the cache before the
                // visibility checks and the replay.
                if (object instanceof ProfileListReceiveBean) {
                    DialogUtils.hideProgressDialog();
                    profileListReceiveBean = (ProfileListReceiveBean) object;

                    // 本人確認手続きの表示
                    if (!TextUtils.equals(profileListReceiveBean.visible_identify, "0")) {
                        // Posted to the UI thread so the view change runs on the main thread
                        // whichever thread delivers the callback. A value of "0" leaves the row
                        // hidden.
                        runOnUiThread(() -> identification.setVisibility(View.VISIBLE));
                    }

                    // 氏名の編集可能
                    if (!TextUtils.equals(profileListReceiveBean.visible_nameedit, "0")) {
                        runOnUiThread(() -> name.setVisibility(View.VISIBLE));
                    }

                    if (clickTarget != null) {
                        // The cache is now filled, so transitionProcess takes the navigation
                        // branch instead of fetching again.
                        transitionProcess(clickTarget);
                    }
                }
            }

            @Override
            public void onFailed(Object object) {
                // On failure the cache stays null, so the next tap triggers another request
                // instead of navigating.
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        };
    }

    private enum ClickTarget {
        NAME, ADDRESS, PHONE_NUM, TAKE_OVER, IDENTIFICATION, BANK, PASSWORD, RESIGN, SHIPPING_ADDRESS, SHIPFROM_ADDRESS, INVOICE, TODO_INVOICE
    }

    /**
     * 本人確認手続きの遷移可否
     */
    private boolean isEnableToTransitionIdentification() {
        // 姓 null以外
        if( TextUtils.isEmpty(profileListReceiveBean.last_txt )
            // 名 null以外
            ||  TextUtils.isEmpty(profileListReceiveBean.first_txt )
            // 姓カナ null以外
            ||  TextUtils.isEmpty(profileListReceiveBean.readlast_txt )
            // 名カナ null以外
            ||  TextUtils.isEmpty(profileListReceiveBean.readfirst_txt )
            // 郵便番号 null以外
            ||  TextUtils.isEmpty(profileListReceiveBean.zip_txt )
            // 都道府県 null以外
            ||  TextUtils.isEmpty(profileListReceiveBean.addr_prefectures_txt )
            // 市区町村 null以外
            ||  TextUtils.isEmpty(profileListReceiveBean.addr_city_txt )
            // 番地 null以外
            ||  TextUtils.isEmpty(profileListReceiveBean.addr_street_txt )) {
            // Any empty or null field among the eight checked makes the identification entry
            // unavailable.
            return false;
        } else {
            return true;
        }
    }

}
