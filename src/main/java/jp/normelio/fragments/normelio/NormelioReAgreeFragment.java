/*
 * Shows a trade's most recently added promise memo entry and lets the user agree to it or decline
 * it. After the view is created it reads the trade id from the arguments, wires the buttons and
 * requests the trade detail. The detail callback records the trade as read, fills the views on the
 * UI thread, trims the newest entry out of the cached bean and then requests the partner's
 * profile. Each answer button opens a confirmation dialog before the answer is sent, and a
 * successful answer returns to the root screen and opens the lock screen for the same trade. The
 * history row uses the cached detail if it is already loaded and otherwise fetches it and
 * navigates once it arrives.
 */
package jp.normelio.fragments.normelio;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.apps.Notification_map_array;
import jp.normelio.common.bean.receive.mytrades.Addinfo_array;
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Trade_array;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.apps.Category_array;
import jp.normelio.common.bean.send.apps.Skill_category_array;
import jp.normelio.common.bean.send.apps.Skill_delivery_array;
import jp.normelio.common.bean.send.mytrades.AddInfoAnswerSendBean;
import jp.normelio.common.bean.send.mytrades.DetailSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.AlreadyReadTrade;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.enums.TRADE_TYPE;
import jp.normelio.common.property.AlreadyReadTradeProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.fragments.dialog.GalleryDialogFragment;
import jp.normelio.listener.OnItemClickListener;
import jp.normelio.listener.OnResult;

public class NormelioReAgreeFragment extends BaseFragment {
    private SendApi sendApi;
    /**
     * Stays null until the first detail response arrives. The history row checks it to choose
     * between navigating at once and fetching first.
     */
    private DetailReceiveBean detailReceiveBean;
    private Trade_array trade_array;
    private TextView agreeLimitText;
    private Button acceptingBtn, rejectionBtn;
    private LinearLayout tradePartner;
    private TextView userName;
    private ImageView userIcon;
    /**
     * targetId is the other party's user id, taken from whichever of the buyer and seller ids does
     * not match the signed-in user.
     */
    private String targetId, tradeId;
    private FrameLayout historyItem;
    private TextView addDescriptionText, addDescriptionReasonText;
    private LinearLayout addedCategoryLayout;
    private TextView categoryText;
    private TextView tPosition;
    /**
     * The viewer's own role in the trade. The profile callback shows the opposite role as the
     * partner's label.
     */
    private TradePosition mPosition;
    private LinearLayout descriptionImgLayout;
    private LinearLayout whenServiceLayout, howServiceLayout, whereServiceLayout;
    private TextView whenServiceText, howServiceText, whereServiceText;

    private enum TradePosition {
        BUYER, SELLER;
    }

    /**
     * A navigation that is deferred until a detail response has filled the screen. A null value
     * means there is nothing to do afterwards.
     */
    private enum Transition {
        HISTORY;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_re_agree, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The serializable argument must be the trade id String, because the cast expects it. The
        // id is used by every detail request and every answer request.
        tradeId = (String) getArgumentsSerializable();
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_add_info_agree");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("約束メモ");
    }

    private void init() {
        sendApi = new SendApi(context);
        agreeLimitText = findViewById(R.id.agree_limit_text);
        addedCategoryLayout = findViewById(R.id.added_category_layout);
        categoryText = findViewById(R.id.category_name);
        addDescriptionText = findViewById(R.id.add_description_text);
        addDescriptionReasonText = findViewById(R.id.add_description_reason_text);
        acceptingBtn = findViewById(R.id.acceptingBtn);
        rejectionBtn = findViewById(R.id.rejectionBtn);
        tradePartner = findViewById(R.id.user);
        userName = findViewById(R.id.name);
        userIcon = findViewById(R.id.icon);
        tPosition = findViewById(R.id.position);
        descriptionImgLayout = findViewById(R.id.description_img_layout);
        whenServiceLayout = findViewById(R.id.when_given_service_layout);
        howServiceLayout = findViewById(R.id.how_given_service_layout);
        whereServiceLayout = findViewById(R.id.where_given_service_layout);
        whenServiceText = findViewById(R.id.when_given_service_txt);
        howServiceText = findViewById(R.id.how_given_service_txt);
        whereServiceText = findViewById(R.id.where_given_service_txt);
        // 同意ダイアログの文言の取得
        String message = "";
        // The first notification entry labelled "trade_agreement" whose active flag is "1"
        // supplies the agree dialog text. If no entry matches, or the list is null or empty, the
        // string resource is used instead.
        boolean hasTagText = false;
        List<Notification_map_array> notification_map_array = StaticObject.getNotification_map_array();
        if (notification_map_array != null && !notification_map_array.isEmpty()) {
            for (Notification_map_array notificationItem : notification_map_array) {
                if (notificationItem.getLabel().equals("trade_agreement")) {
                    if (notificationItem.getContents().getActive().equals("1")) {
                        hasTagText = true;
                        message = notificationItem.getContents().getText();
                        break;
                    }
                }
            }
        }
        if (!hasTagText){
            message = getString(R.string.trade_agreement_tag_message);
        }
        // Only the agree text goes through tag processing, which happens inside agreementDialog.
        // The reject dialog uses a fixed message.
        acceptingBtn.setOnClickListener(agreementDialog(message, "1"));
        rejectionBtn.setOnClickListener(agreementDialog("追加された約束メモを" + "に同意せず、取引をキャンセルしますか？（商品代金は買う人に返金されます）", "0"));
        historyItem = findViewById(R.id.history_item);
        historyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_add_info_util_now_agree");
                // If the detail is already loaded, navigation happens immediately. Otherwise the
                // detail is fetched again and the callback navigates after filling the views.
                if (detailReceiveBean != null) {
                    transition(Transition.HISTORY);
                } else {
                    sendApi.mytradesDetail(new DetailSendBean(context, tradeId), onResult(Transition.HISTORY));
                }
            }
        });
        // Initial load with no pending transition, so the callback only fills the screen.
        sendApi.mytradesDetail(new DetailSendBean(context, tradeId), onResult());
    }

    private OnResult onResult() {
        return onResult(null);
    }

    // APIを呼ぶ処理が終わった後の処理
    private OnResult onResult(Transition transition) {
        // Shared by the initial load and the history tap. On success it derives the partner and
        // the viewer's role, stores the read state, and then does all view work inside
        // runOnUiThread, because Android views must be touched on the main thread. A response that
        // is not a DetailReceiveBean is ignored without an error.
        return new OnResult() {
            public void onSuccess(Object data) {
                DialogUtils.hideProgressDialog();
                if (data instanceof DetailReceiveBean) {
                    detailReceiveBean = (DetailReceiveBean) data;
                    // Only the first element of trade_array is read.
                    trade_array = detailReceiveBean.trade_array.get(0);
                    String userId = SaveAppData.getUserId(context);
                    // When the user id equals buyuser_id, the partner is the seller and the role
                    // is BUYER. In every other case, including an id that matches neither party,
                    // the partner is the buyer and the role is SELLER.
                    if (TextUtils.equals(userId, trade_array.buyuser_id)) {
                        targetId = trade_array.selluser_id;
                    } else {
                        targetId = trade_array.buyuser_id;
                    }
                    if (TextUtils.equals(userId, trade_array.buyuser_id)) {
                        mPosition = TradePosition.BUYER;
                    } else {
                        mPosition = TradePosition.SELLER;
                    }
                    AlreadyReadTradeProperty properties = new AlreadyReadTradeProperty();
                    properties.setTrade_id(trade_array.trade_id);
                    properties.setStatus_id(trade_array.status_id);
                    properties.setChanged_date(trade_array.changed_date);
                    // wait_addinfo becomes "1" only when cs_approval_id is exactly "3". An empty
                    // id or any other value gives "0". The read record is saved before any view is
                    // filled.
                    if (TextUtils.isEmpty(trade_array.cs_approval_id) || !TextUtils.equals(trade_array.cs_approval_id, "3")) {
                        properties.setWait_addinfo("0");
                    } else {
                        properties.setWait_addinfo("1");
                    }
                    new AlreadyReadTrade().setAlreadyReadTrade(properties);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            agreeLimitText.setText(trade_array.addinfo_agree_limit_date);
                            addDescriptionReasonText.setText(trade_array.cs_unapproved_reason_txt);
                            List<Addinfo_array> addinfo_array = detailReceiveBean.addinfo_array;
                            if (addinfo_array != null) {
                                // Each comma-separated path is stored starting at index 1. This
                                // same array is passed to the gallery, and the tapped image's
                                // index 0 to 3 is passed as startPosition.
                                Uri[] uri = new Uri[5];
                                OnItemClickListener onItemClickListener = new OnItemClickListener() {
                                    @Override
                                    public void onClick(int position) {
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelableArray("screenshots", uri);
                                        bundle.putInt("startPosition", position);
                                        GalleryDialogFragment galleryDialogFragment = new GalleryDialogFragment();
                                        galleryDialogFragment.setArguments(bundle);
                                        galleryDialogFragment.show(getSysFragmentManager(), "screenshots_dialog");
                                    }
                                };
                                //写真の取得
                                String[] imgPathList = addinfo_array.get(addinfo_array.size() - 1).add_img_pass_t.split(",");
                                // Paths come from the last addinfo entry. For example, the string
                                // "a,b" fills uri[1] and uri[2] and shows images 1 and 2.
                                int i = 1;
                                for (String pathName : imgPathList) {
                                    uri[i] = Uri.parse(pathName);
                                    // There are only four image views, so a path beyond the fourth
                                    // gets no view.
                                    switch (i) {
                                        case 1:
                                            setImageViewPic(R.id.add_description_img1, Uri.parse(pathName), onItemClickListener, 0);
                                            break;
                                        case 2:
                                            setImageViewPic(R.id.add_description_img2, Uri.parse(pathName), onItemClickListener, 1);
                                            break;
                                        case 3:
                                            setImageViewPic(R.id.add_description_img3, Uri.parse(pathName), onItemClickListener, 2);
                                            break;
                                        case 4:
                                            setImageViewPic(R.id.add_description_img4, Uri.parse(pathName), onItemClickListener, 3);
                                            break;
                                    }
                                    i++;
                                }
                                // The last element is treated as the current addition. Everything
                                // before it counts as history.
                                Addinfo_array nowAddInfoArray = detailReceiveBean.addinfo_array.get(addinfo_array.size() - 1);
                                String categoryId = nowAddInfoArray.item_category_id;
                                String tradeType = nowAddInfoArray.trade_type_i;
                                String skillCategoryId = nowAddInfoArray.skill_category_id;
                                String category = getCategoryName(tradeType, categoryId, skillCategoryId);
                                // The category row is shown only when a name was resolved and
                                // cs_unapproved_reason_id is "3". Otherwise it is hidden.
                                if (!TextUtils.isEmpty(category) && TextUtils.equals(trade_array.cs_unapproved_reason_id, "3")) {
                                    categoryText.setText(category);
                                } else {
                                    addedCategoryLayout.setVisibility(View.GONE);
                                }
                                addDescriptionText.setText(nowAddInfoArray.add_description_txt);
                                // 現追加説明以外を渡す
                                if (addinfo_array.size() > 1) {
                                    // The cached bean's list is replaced with every entry except
                                    // the current one, so the history screen receives only earlier
                                    // additions. For example, three entries become the first two,
                                    // and a single entry becomes an empty list.
                                    detailReceiveBean.addinfo_array = new ArrayList<>(addinfo_array.subList(0, addinfo_array.size() - 1));
                                } else {
                                    detailReceiveBean.addinfo_array = new ArrayList<>();
                                }
                                showServiceInfo(nowAddInfoArray);
                            }
                            // The progress dialog is shown again for the profile request.
                            // profileDataAfterProcess hides it when the request succeeds or fails.
                            DialogUtils.showProgressDialog(context);
                            // 相手のプロフィールを取得
                            sendApi.profilesList(new ProfilesListSendBean(context, targetId), profileDataAfterProcess());
                            // 取得後に予定されていた画面遷移を行う
                            if (transition != null) {
                                // A pending history navigation runs only after the bean has been
                                // trimmed, so the history screen never sees the current entry.
                                transition(transition);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(Object data) {
                // Any failed detail request hides the progress dialog and shows the error. A
                // deferred navigation is then never performed.
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), data);
            }
        };
    }

    /**
     * Looks up the display name in the statically held category list that matches the trade type.
     * If several ids match, the last one wins. The result is an empty string when the type is
     * neither the item tab nor the service tab, or when no id matches.
     */
    private String getCategoryName(String tradeType, String itemCategoryId, String skillCategoryId) {
        String category = "";
        if (TextUtils.equals(tradeType, TRADE_TYPE.ITEM_TAB.getTabNumString())) {
            for (Category_array category_array : StaticObject.getCategory_array()) {
                if (TextUtils.equals(category_array.id, itemCategoryId)) {
                    category = category_array.name;
                }
            }
        } else if (TextUtils.equals(tradeType, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            for (Skill_category_array category_array : StaticObject.getSkill_category_arrays()) {
                // In the skill list, iteration stops at the first entry with a null id, so entries
                // after it are never compared.
                if (category_array.id == null) {
                    break;
                }
                if (TextUtils.equals(category_array.id, skillCategoryId)) {
                    category = category_array.name;
                }
            }
        }
        return category;
    }

    /**
     * pos is the index handed to the click listener, and it becomes the gallery's startPosition.
     */
    private void setImageViewPic(int showImage, Uri uri, OnItemClickListener onItemClickListener, int pos) {
        ImageView imageView = findViewById(showImage);
        if (uri != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CommonUtils.showPicture(NormelioReAgreeFragment.this, uri, imageView, false, false, "");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(pos);
                }
            });
        } else {
            // A null uri clears the image and attaches no click listener.
            imageView.setImageBitmap(null);
        }
    }

    // agreementText: dialog message,  answer: "1" agree / "0" disagree
    private View.OnClickListener agreementDialog(String agreementText, final String answer) {
        // An answer of "0" shows a plain confirmation dialog. An answer of "1" shows a
        // question-icon dialog with tag-processed text. Any other answer makes the click do
        // nothing. Confirming logs an event, shows progress and sends the answer, passing the
        // success message for the result dialog.
        return v -> {
            if (TextUtils.equals(answer, "0")) {
                DialogUtils.showCustomDialog(getParentFragmentManager(), agreementText, view -> {
                    FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_add_info_disagree");
                    DialogUtils.showProgressDialog(context);
                    sendApi.mytradesAddInfoAnswer(new AddInfoAnswerSendBean(context, tradeId, answer), onAgreeButtonResult("追記された取引をキャンセルしました"));
                }, null);
            } else if (TextUtils.equals(answer, "1")) {
                SpannableStringBuilder modifyMessage = new SpannableStringBuilder(CommonUtils.tagTextChange(agreementText));
                DialogUtils.showCustomDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.QUESTION, modifyMessage, view -> {
                    FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_add_info_agree");
                    DialogUtils.showProgressDialog(context);
                    sendApi.mytradesAddInfoAnswer(new AddInfoAnswerSendBean(context, tradeId, answer), onAgreeButtonResult("追記された約束メモに同意しました"));
                }, null, true);
            }
        };
    }

    /**
     * Fills the partner section from the profile response. Tapping the partner opens the partner
     * screen with the profile bean and the role label as its title. A response of any other type
     * is routed to onFailed, which shows it as an error.
     */
    private OnResult profileDataAfterProcess() {
        return new OnResult() {
            public void onSuccess(Object data) {
                DialogUtils.hideProgressDialog();
                if (data instanceof ProfileListReceiveBean) {
                    ProfileListReceiveBean profileListReceiveBean = (ProfileListReceiveBean) data;
                    runOnUiThread(() -> {
                        String tradePartnerPos = "";
                        // The label names the partner's role, so a buyer sees the seller label and
                        // a seller sees the buyer label.
                        if (mPosition == TradePosition.BUYER) {
                            tradePartnerPos = "売る人";
                        } else {
                            tradePartnerPos = "買う人";
                        }
                        userName.setText(profileListReceiveBean.nickname_txt);
                        tPosition.setText(tradePartnerPos);
                        // The lambda needs a copy of the role label that is not reassigned after
                        // this point.
                        String finalTradePartnerPos = tradePartnerPos;
                        tradePartner.setOnClickListener(view -> {
                            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_add_info_agree_parson_evaluate");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("profileListReceiveBean", profileListReceiveBean);
                            bundle.putSerializable("title", finalTradePartnerPos);
                            startFragment(NormelioReAgreeFragment.this, new NormelioPartnerFragment(), bundle);
                        });
                        // The icon is loaded only when a path is present, so with an empty path
                        // the view keeps its layout image.
                        if (!TextUtils.isEmpty(profileListReceiveBean.icon_path_txt)) {
                            Uri uri = Uri.parse(profileListReceiveBean.icon_path_txt);
                            CommonUtils.showPicture(NormelioReAgreeFragment.this, uri, userIcon, true, true);
                        }
                    });
                } else {
                    onFailed(data);
                }
            }

            public void onFailed(Object data) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), data);
            }
        };
    }

    /**
     * On success it shows an OK dialog with msg. Closing that dialog pops the back stack to the
     * root and then starts the lock screen for this trade id, and this order keeps the lock screen
     * on top. A failure only shows the error.
     */
    private OnResult onAgreeButtonResult(String msg) {
        return new OnResult() {
            public void onSuccess(Object data) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showCustomOKDialog(getSysFragmentManager(), BaseCustomAlertDialogFragment.IconType.INFO, msg, "閉じる", (View.OnClickListener) view -> {
                    runOnUiThread(() -> {
                        NormelioLockFragment normelioLockFragment = new NormelioLockFragment();
                        normelioLockFragment.setArgumentsSerializable(tradeId);
                        getActivity().runOnUiThread(() -> {
                            returnRootFragment();
                            TransitionUtils.startFragment(normelioLockFragment);
                        });
                    });
                });
            }

            public void onFailed(Object data) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), data);
            }
        };
    }

    /**
     * HISTORY passes the trimmed detail bean to the history screen. Any other value does nothing.
     */
    private void transition(Transition transition) {
        switch (transition) {
            case HISTORY:
                startFragment(NormelioReAgreeFragment.this, new NormelioAddDescriptionHistoryFragment(), detailReceiveBean);
                break;
            default:
                break;
        }
    }


    /**
     * Service details are shown only when cs_unapproved_reason_id is "3" and the current entry is
     * a service trade. In that case the when and how rows become visible, and the where row
     * appears only for provide type "4" with a non-empty place.
     */
    private void showServiceInfo(Addinfo_array nowAddInfo) {
        if (!TextUtils.equals(trade_array.cs_unapproved_reason_id, "3")) return;
        if (TextUtils.equals(nowAddInfo.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            whenServiceLayout.setVisibility(View.VISIBLE);
            whenServiceText.setText(CommonUtils.dateHyphenToSlash(nowAddInfo.skill_provide_date));
            howServiceLayout.setVisibility(View.VISIBLE);
            howServiceText.setText(getSkillProvideMethodStringFromId(nowAddInfo.skill_provide_type));
            if (TextUtils.equals(nowAddInfo.skill_provide_type, "4") && !TextUtils.isEmpty(nowAddInfo.skill_provide_place)) {
                whereServiceLayout.setVisibility(View.VISIBLE);
                whereServiceText.setText(nowAddInfo.skill_provide_place);
            }
        }
    }

    /**
     * Maps a provide-type id to its display name from the static delivery list. An empty id, or an
     * id with no match, gives an empty string. If several ids match, the last one wins.
     */
    private String getSkillProvideMethodStringFromId(String skill_provide_type) {
        String skill = "";
        if (!TextUtils.isEmpty(skill_provide_type)) {
            for (Skill_delivery_array skill_delivery_array : StaticObject.getSkill_delivery_arrays()) {
                if (TextUtils.equals(skill_delivery_array.id, skill_provide_type)) {
                    skill = skill_delivery_array.name;
                }
            }
        }
        return skill;
    }
}
