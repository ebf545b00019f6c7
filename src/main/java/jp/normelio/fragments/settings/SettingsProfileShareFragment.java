/*
 * Shows a preview of the user's own profile before sharing, built from a ProfileListReceiveBean
 * passed as a serializable argument, and lists the ratings the user has received. If there are no
 * arguments, the screen closes. Otherwise init fills the header from the bean and requests ratings
 * for the saved user id. When a RatingsReceiveBean arrives, the callback stores it in
 * ratingsReceiveBean and rating_array, then makeRatingList builds the RecyclerView on the UI
 * thread. Failures and unexpected results show the empty layout. The share button hands the bean's
 * share text and title to CommonUtils.shareText.
 */
package jp.normelio.fragments.settings;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.EvaluationListProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnResult;

public class SettingsProfileShareFragment extends BaseFragment {

    /**
     * Written by the ratings callback and read by makeRatingList, which runs only after the
     * callback has assigned them.
     */
    private RatingsReceiveBean ratingsReceiveBean;
    private List<Rating_array> rating_array;
    private Button shareBtn;
    private RecyclerView evaluationList;
    private ImageView profileImage;

    /**
     * Supplies all header text, the icon path, the identified flag and the share content.
     */
    private ProfileListReceiveBean profileListReceiveBean;
    private TextView nicknameText;
    private TextView prText;
    private TextView good;
    private TextView normal;
    private TextView bad;
    private ImageView identifiedIcon;
    private FrameLayout profileImageEditLayout;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_profile_share,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments()!=null){
            profileListReceiveBean = (ProfileListReceiveBean) getArguments().getSerializable("profileListReceiveBean");
            init();
        }else{
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(),"screen_share_check");
        setActionBarBackButton();
        setActionBarGuideButton();

        setTitle("プロフィールのシェア");
    }

    private void init(){

        nicknameText = (TextView)findViewById(R.id.nickname_txt);
        prText = (TextView)findViewById(R.id.pr_txt);
        good = (TextView)findViewById(R.id.good);
        normal = (TextView)findViewById(R.id.normal);
        bad = (TextView)findViewById(R.id.bad);
        evaluationList = (RecyclerView)findViewById(R.id.evaluation_list);
        profileImage = (ImageView) findViewById(R.id.profile_image);
        profileImageEditLayout = (FrameLayout) findViewById(R.id.profile_image_edit_layout);
        // The edit overlay is hidden with INVISIBLE, not GONE, so it still takes up its layout
        // space.
        profileImageEditLayout.setVisibility(View.INVISIBLE);

        nicknameText.setText(profileListReceiveBean.nickname_txt);
        prText.setText(profileListReceiveBean.pr_txt);
        good.setText(profileListReceiveBean.good_rate);
        normal.setText(profileListReceiveBean.normal_rate);
        bad.setText(profileListReceiveBean.bad_rate);

        identifiedIcon = findViewById(R.id.identified_icon);
        // identified 0 hides the badge and 1 shows it; any other value leaves the layout's default
        // visibility.
        if (profileListReceiveBean.identified==0) {
            identifiedIcon.setVisibility(View.GONE);
        }else if(profileListReceiveBean.identified==1){
            identifiedIcon.setVisibility(View.VISIBLE);
        }

        // A null or empty icon path shows the bundled large user icon. Otherwise the image is
        // loaded from the parsed URI.
        if (TextUtils.isEmpty(profileListReceiveBean.icon_path_txt)) {
            profileImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_icon_large));
        } else {
            CommonUtils.showPicture(this, Uri.parse(profileListReceiveBean.icon_path_txt), profileImage, true, true); // プロフィール画像生成
        }
        /**
         * 　評価リスト表示
         */
        DialogUtils.showProgressDialog(context);
        // The progress dialog is hidden in both callbacks. The list stays empty until the request
        // finishes.
        new SendApi(context).profilesRatings(new ProfilesRatingsSendBean(context, SaveAppData.getUserId(context)), new OnResult() {
            @Override
            public void onSuccess(Object o) {

                DialogUtils.hideProgressDialog();
                // A success result of any other type is routed to onFailed, so it shows the empty
                // layout instead of a list.
                if (o instanceof RatingsReceiveBean) {
                    ratingsReceiveBean = (RatingsReceiveBean) o;
                    rating_array = ratingsReceiveBean.rating_array;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // makeRatingList touches views, so it is posted to the UI thread.
                            makeRatingList();
                        }
                    });
                } else {
                    onFailed(o);
                }
            }

            @Override
            public void onFailed(Object o) {
                DialogUtils.hideProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      // On failure no adapter is set; only the empty layout is made visible.
                      findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        // The share button is wired whether or not the ratings request succeeds, because it uses
        // only the profile bean.
        shareBtn = (Button) findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsUtils.sendEvent( "tap_profile_share_button");
                // The first text is the chooser title. The shared body and subject come from
                // share_txt and share_title.
                CommonUtils.shareText(getActivity(),"アプリを選択",profileListReceiveBean.share_txt,profileListReceiveBean.share_title);
            }
        });
    }

    /**
     * 　評価リスト表示
     */
    private void makeRatingList() {
        // Builds one EvaluationListProperty per rating, keeping the server's order. A null or
        // empty list hides the RecyclerView and shows the empty layout, yet an adapter with no
        // data is still set.
        List<EvaluationListProperty> evaluationListProperties = new ArrayList<>();
        if (rating_array != null && !rating_array.isEmpty()) {
            for (Rating_array rating_array : rating_array) {
                EvaluationListProperty property = new EvaluationListProperty();
                /* PropertyへDadaを突っ込む */
                property.setTradeId(rating_array.trade_id);
                property.setTradeTitle(rating_array.item_name_txt);
                property.setEvaluationText(rating_array.message_txt);
                // Ratings "3", "2" and "1" map to user_feedback_01, 02 and 03. "0", "" and any
                // other string leave the property without an image.
                switch (rating_array.rating) {
                    case "3":
                        property.setEvaluationImg(ContextCompat.getDrawable(context, R.drawable.user_feedback_01));
                        break;
                    case "2":
                        property.setEvaluationImg(ContextCompat.getDrawable(context, R.drawable.user_feedback_02));
                        break;
                    case "1":
                        property.setEvaluationImg(ContextCompat.getDrawable(context, R.drawable.user_feedback_03));
                        break;
                    case "0":
                        break;
                    case "":
                        break;
                }
                // created_date has its dashes turned into slashes and is parsed as yyyy/MM/dd, so
                // a yyyy-MM-dd value parses. Because DateFormat.parse(String) reads from the
                // start, any trailing time text is ignored. The date is then re-formatted and
                // followed by the role in parentheses.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                try {
                    Date evaluationDate = simpleDateFormat.parse(rating_array.created_date.replace("-", "/")) ;
                    property.setUpdateDate(simpleDateFormat.format(evaluationDate) + "(" + rating_array.role_txt + ")");
                } catch (ParseException e) {
                    // If parsing fails, the property has no date but is still added to the list.
                    e.printStackTrace();
                }

                /* Listにaddする */
                evaluationListProperties.add(property);
            }
        } else {
            evaluationList.setVisibility(View.GONE);
            findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        }
        // Adapterの生成とセット
        EvaluationListAdapter adapter = new EvaluationListAdapter(context);
        adapter.setData(evaluationListProperties);
        evaluationList.setLayoutManager(new LinearLayoutManager(context));
        // The divider uses the default vertical orientation of a new LinearLayoutManager, which
        // matches the list's layout manager.
        evaluationList.addItemDecoration(new DividerItemDecoration(context, new LinearLayoutManager(context).getOrientation()));
        evaluationList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
