/*
 * Shows another user's profile and the ratings they have received. init fills the nickname, PR
 * text, three rate values and icon from the ProfileListReceiveBean in the arguments, then requests
 * that user's ratings through SendApi while a progress dialog is shown. A successful response
 * stores rating_array and posts makeEvaluationList to the UI thread, which turns each entry into a
 * row with an icon, title, message and formatted date. A failed or unexpected response only
 * reveals the empty layout. The toolbar title is also taken from the arguments.
 */
package jp.normelio.fragments.normelio;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.normelio.R;
import jp.normelio.common.adapter.EvaluationListAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.receive.profiles.Rating_array;
import jp.normelio.common.bean.receive.profiles.RatingsReceiveBean;
import jp.normelio.common.bean.send.profiles.ProfilesRatingsSendBean;
import jp.normelio.common.property.EvaluationListProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnItemClickListener;
import jp.normelio.listener.OnResult;

/**
 * フラグメント
 * 個別評価画面
 */

public class NormelioPartnerFragment extends BaseFragment {

    // 変数
    private TextView nicknameText;
    private View topLine;
    private TextView prText;
    private TextView good;
    private TextView normal;
    private TextView bad;
    private RecyclerView evaluationList;
    /**
     * Source of every profile value shown and of the user_id sent with the ratings request. init
     * dereferences it directly, so the arguments must contain it.
     */
    private ProfileListReceiveBean profileListReceiveBean;
    private ImageView profileImage;
    private LinearLayout emptyLayout;
    private RatingsReceiveBean ratingsReceiveBean;
    /**
     * Written in the success callback before makeEvaluationList is posted, and read only by that
     * method.
     */
    private List<Rating_array> rating_array;
    private String title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_partner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            profileListReceiveBean = (ProfileListReceiveBean) bundle.getSerializable("profileListReceiveBean");
            // Read with getSerializable and cast, so the caller must store a String under "title";
            // a value of another type fails the cast.
            title = (String) bundle.getSerializable("title");
            init();
        }
        else {
            stopThisFragment();
        }
    }

    //***************************************************************************************************************************************************************
    // 表示切り替え
    // 			遷移処理
    //***************************************************************************************************************************************************************
    @Override
    public void onActive() {
        super.onActive();
        // firebase イベント
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_trade_parson_evaluate");
        // 戻るボタンを表示
        setActionBarBackButton();
        setActionBarGuideButton();
        // タイトルを設定
        setTitle(title);
    }

    private void init() {
        nicknameText = (TextView) findViewById(R.id.nickname_txt);
        prText = (TextView) findViewById(R.id.pr_txt);
        good = (TextView) findViewById(R.id.good);
        normal = (TextView) findViewById(R.id.normal);
        bad = (TextView) findViewById(R.id.bad);
        evaluationList = (RecyclerView) findViewById(R.id.evaluation_list);
        profileImage = (ImageView) findViewById(R.id.profile_image);
        CommonUtils.linkedUrlTxtMaker(profileListReceiveBean.pr_txt, this, context, prText);
        // プロフ紹介文等取得
        nicknameText.setText(profileListReceiveBean.nickname_txt);
        // The three rate values come as strings from the profile bean and are shown as they are.
        // They are not counted from rating_array.
        good.setText(profileListReceiveBean.good_rate);
        normal.setText(profileListReceiveBean.normal_rate);
        bad.setText(profileListReceiveBean.bad_rate);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        topLine = findViewById(R.id.top_line);
        // The dialog is shown before the request and hidden at the start of each callback branch,
        // before any view work is posted.
        DialogUtils.showProgressDialog(context);
        SendApi sendApi = new SendApi(context);
        // The request is keyed by the displayed user's user_id.
        sendApi.profilesRatings(new ProfilesRatingsSendBean(context, profileListReceiveBean.user_id), new OnResult() {
            @Override
            public void onSuccess(Object object) {
                DialogUtils.hideProgressDialog();
                // Any success payload that is not a RatingsReceiveBean is passed to onFailed, so
                // the user sees the empty layout.
                if (object instanceof RatingsReceiveBean) {
                    ratingsReceiveBean = (RatingsReceiveBean) object;
                    rating_array = ratingsReceiveBean.rating_array;
                    // Building the list touches views, so it is posted to the UI thread.
                    // rating_array is assigned before posting so the Runnable sees the new value.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            makeEvaluationList();
                        }
                    });

                } else {
                    onFailed(object);
                }
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.hideProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the empty layout is made visible, looked up again by id
                        // rather than through the emptyLayout field. The evaluation list and top
                        // line keep their current visibility.
                        findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        // アイコンの設定
        if (TextUtils.isEmpty(profileListReceiveBean.icon_path_txt)) {
            // 相手アイコン無しの場合
            profileImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_icon_large));
        } else {

            // A non-empty icon path is parsed as a Uri and loaded through CommonUtils.showPicture.
            // An empty or null path falls back to the bundled large user icon.
            CommonUtils.showPicture(this, Uri.parse(profileListReceiveBean.icon_path_txt), profileImage, true, true);
        }

    }

    private void makeEvaluationList() {
        List<EvaluationListProperty> evaluationListPropertiesList = new ArrayList<>();

        // 評価情報取得
        if (rating_array != null && !rating_array.isEmpty()) {

            // A single formatter in the device's default locale is used both to parse and to
            // format the date of every row.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

            // 評価情報リストを評価リストのプロパティに設定
            for (Rating_array ratingArray : rating_array) {
                EvaluationListProperty evaluationListProperty = new EvaluationListProperty();
                evaluationListProperty.setTradeTitle(ratingArray.item_name_txt);
                evaluationListProperty.setEvaluationText(ratingArray.message_txt);
                // Rating codes map to icons in reverse numbering: "1" uses user_feedback_03 and
                // "3" uses user_feedback_01. Any other code leaves the row without an image.
                switch (ratingArray.rating) {
                    case "1":
                        evaluationListProperty.setEvaluationImg(ContextCompat.getDrawable(context, R.drawable.user_feedback_03));
                        break;
                    case "2":
                        evaluationListProperty.setEvaluationImg(ContextCompat.getDrawable(context, R.drawable.user_feedback_02));
                        break;
                    case "3":
                        evaluationListProperty.setEvaluationImg(ContextCompat.getDrawable(context, R.drawable.user_feedback_01));
                        break;

                }
                try {
                    // Dashes become slashes to fit the yyyy/MM/dd pattern. parse reads from the
                    // start of the text, so anything after the day is ignored, and format writes
                    // the date back in the same pattern followed by role_txt in brackets. If
                    // parsing fails, the row has no date but is still added.
                    Date date = sdf.parse(ratingArray.created_date.replace("-","/"));
                    evaluationListProperty.setUpdateDate(sdf.format(date) + "(" + ratingArray.role_txt + ")");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                evaluationListPropertiesList.add(evaluationListProperty);
            }
        } else {
            // With no ratings the list and top line are hidden and the empty layout shown. An
            // adapter holding an empty list is still attached below.
            evaluationList.setVisibility(View.GONE);        // リストの表示を消す
            emptyLayout.setVisibility(View.VISIBLE);        // 空リスト画面の表示
            topLine.setVisibility(View.GONE);
        }

        EvaluationListAdapter evaluationListAdapter = new EvaluationListAdapter(context);
        evaluationListAdapter.setData(evaluationListPropertiesList);
        evaluationListAdapter.setOnItemClickListener(onItemClickListener());

        // This setup runs each time a successful response arrives, after init has found all the
        // views.
        evaluationList.setLayoutManager(new LinearLayoutManager(context));
        evaluationList.addItemDecoration(new DividerItemDecoration(context, new LinearLayoutManager(context).getOrientation()));

        // リストに設定
        evaluationList.setAdapter(evaluationListAdapter);
        // 変更情報の通知
        evaluationListAdapter.notifyDataSetChanged();
    }

    //***************************************************************************************************************************************************************
    // リスナー
    //***************************************************************************************************************************************************************
    // アイテムセレクトリスナー
    private OnItemClickListener onItemClickListener() {
        return new OnItemClickListener() {
            @Override
            public void onClick(int i) {
            }
        };
    }
}
