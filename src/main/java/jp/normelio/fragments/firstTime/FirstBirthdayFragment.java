/*
 * Collects a birth date through year, month and day spinners, plus an optional invitation code, as
 * the first step of member registration. On view creation, init binds the views and starts an
 * age-check request; its success callback builds the spinner lists from the returned year, and its
 * failure closes the screen. The send button is enabled only when all three spinners hold real
 * values. Pressing it verifies a non-empty invitation code first; then birthdayChkProcess
 * validates the date and moves to FirstNickNameInputFragment with an AuthSendBean carrying the
 * date and any verified code.
 */
package jp.normelio.fragments.firstTime;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.asynctask.BaseAsyncTask;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.auths.BirthdayChkReceiveBean;
import jp.normelio.common.bean.receive.profiles.InvitationVerifyReceiveBean;
import jp.normelio.common.bean.send.auths.AuthSendBean;
import jp.normelio.common.bean.send.profiles.InvitationCodeSendBean;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.utils.ViewUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.fragments.dialog.CalendarDialogFragment;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.AsyncTaskProcess;

//誕生日入力からのニックネーム入力

public class FirstBirthdayFragment extends BaseFragment {

    private Spinner yearSpinner, monthSpinner, daySpinner;
    private ArrayAdapter<Object> yearAdapter, monthAdapter, dayAdapter;
    /**
     * DEFAULT_YEAR marks where the year list gets its placeholder entry. minYear is how many years
     * back from maxYear the list reaches, not a calendar year; for example, maxYear 2006 gives
     * 2006 down to 1906.
     */
    final String DEFAULT_YEAR = "2000";
    final int minYear = 100;
    /**
     * Set from the age-check response and 0 until then; it is passed to the calendar dialog as
     * MAX_YEAR.
     */
    int maxYear;
    private Button birthdaySendBtn;
    private AuthSendBean authSendBean;
    private BirthdayChkReceiveBean birthdayChkReceiveBean;

    private TextInputEditText couponInput;
    /**
     * Null until a verification succeeds; it is sent as the last field of the AuthSendBean.
     */
    String invitationCode;

    private LinearLayout termsBtn, commerceBtn;
    private ImageButton calendarButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_birthday_input, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init runs here rather than in onActive, so views are bound and the age-check request is
        // sent once per view creation.
        init();
    }

    @Override
    public void onActive() {
        super.onActive();

        ReproUtils.track("screen_first_birthday_setting");
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_first_birthday_setting");

        //アクションバーを再表示
        getActionBarView().setVisibility(View.VISIBLE);
        setActionBarBackButton();
        //アクションバーにタイトルをセット
        setTitle("会員登録");

    }

    // 各種準備 ---------------------------------------------------------------------

    private void init() {

        // spinnerとカレンダーボタンをそれぞれ変数に割り当て
        yearSpinner = (Spinner) findViewById(R.id.year);
        monthSpinner = (Spinner) findViewById(R.id.month);
        daySpinner = (Spinner) findViewById(R.id.day);
        calendarButton = (ImageButton) findViewById(R.id.calender_button);

        //事前に招待コードを入力できるようにする
        couponInput = (TextInputEditText) findViewById(R.id.coupon_input);

        //送信ボタン押下
        birthdaySendBtn = (Button) findViewById(R.id.birth_send_btn);
        // A non-empty code goes through server verification first and reaches birthdayChkProcess
        // only if it is accepted; an empty one goes straight to the date check.
        birthdaySendBtn.setOnClickListener(view -> {

            FirebaseAnalyticsUtils.sendEvent("tap_first_birthday_setting_next");

            //招待コードの有無を確認する
            Editable coupon = couponInput.getText();
            if(!TextUtils.isEmpty(coupon)){
                //招待コードが入っていれば
                //招待コードチェック処理
                invitationCodeChkProcess(coupon.toString());
            }else{

                //招待コードが未入力であれば生年月日チェックへ
                //生年月日チェック処理
                birthdayChkProcess();
            }

        });

        /*
        Spinnerのクリック時の処理を定義
         */
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //年月日いずれのスピナーも選択値が0じゃないか否かでボタンの状態を制御
                checkSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected the button is disabled, but unlike in checkSpinner its
                // text colour is left as it was.
                birthdaySendBtn.setEnabled(false);
            }

        };

        //各スピナーにリスナを登録
        yearSpinner.setOnItemSelectedListener(listener);
        monthSpinner.setOnItemSelectedListener(listener);
        daySpinner.setOnItemSelectedListener(listener);

        //利用規約リンクタップ
        termsBtn = (LinearLayout) findViewById(R.id.termsBtn);
        termsBtn.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_first_birthday_setting_terms_of_service");
            CommonUtils.transitionWeb(FirstBirthdayFragment.this, StaticObject.getRule_detail_page(), true);
        });

        //特定商取引法リンクタップ
        commerceBtn = (LinearLayout) findViewById(R.id.commerceBtn);
        commerceBtn.setOnClickListener(v -> CommonUtils.transitionWeb(FirstBirthdayFragment.this, StaticObject.getTokushohoPage(), true));

        //カレンダーボタンタップで、ネイティブのカレンダーを表示する
        calendarButton.setOnClickListener(v -> {
            // The calendar opens on the date currently in the spinners; MIN_YEAR carries the span
            // value 100, not a calendar year.
            Bundle bundle = new Bundle();
            // スピナーに設定されている日付を渡す。
            bundle.putLong("SELECT_TIME", ViewUtils.spinnerBirthToMilliSec(yearSpinner, monthSpinner, daySpinner));
            bundle.putInt("MAX_YEAR", maxYear);
            bundle.putInt("MIN_YEAR", minYear);
            CalendarDialogFragment calendarDialogFragment = new CalendarDialogFragment();
            calendarDialogFragment.setArguments(bundle);
            calendarDialogFragment.setOnDateSetListener((view, y, m, d) -> {
                // The chosen date is mapped back to spinner positions by matching text. The year
                // is a plain string, and the month is shifted by one and padded with add0Str just
                // as the spinner items were built; for example, m = 2 gives "3", padded to match
                // the item for month 3.
                yearSpinner.setSelection(yearAdapter.getPosition(y + ""));
                monthSpinner.setSelection(monthAdapter.getPosition(CommonUtils.add0Str(String.valueOf((m + 1)), 2)));
                daySpinner.setSelection(dayAdapter.getPosition(CommonUtils.add0Str(String.valueOf(d), 2)));

            });

            calendarDialogFragment.show(getSysFragmentManager(), "first_birth");
        });

        // BaseAsyncTaskを生成
        new BaseAsyncTask(getContext());
        //Runnableクラスをインスタンス化
        AsyncTaskProcess authsAgeCheck = () -> {
            // This runs inside BaseAsyncTask, and the result returns through onResult(), whose
            // callbacks fill the spinners or close the screen.
            SendApi send = new SendApi(getContext());
            send.authsAgeCheck(onResult());

        };
        //AsynchTaskを実行。Runnableクラスをつっこんで
        BaseAsyncTask.execute(context, authsAgeCheck);
        //ぐるぐる実行
        DialogUtils.showProgressDialog(getContext());

    }

    // ---------------------------------------------------------------------

    // 送信用プロセス ---------------------------------------------------------------------

    private void birthdayChkProcess() {

        // Any exception is caught and printed, so a failure leaves the user on this screen with no
        // message.
        try {
            //スピナーの選択値をミリ秒に変換
            long birth = ViewUtils.spinnerBirthToMilliSec(yearSpinner, monthSpinner, daySpinner);

            //現在時刻を取得
            Date date = new Date();
            long now = date.getTime();

            // A zero conversion result, or a date not earlier than the current time, is rejected
            // with a toast and nothing is sent.
            if(birth == 0 || now == 0 || birth >= now){
                showToast("日付が正しく入力されているかご確認ください。");

            }else{
                if (birth < now){

                    // The spinner labels are joined as they are, so "1990", "04" and "15" become
                    // "19900415" in the AuthSendBean.
                    String year = yearSpinner.getSelectedItem().toString();
                    String month = monthSpinner.getSelectedItem().toString();
                    String day = daySpinner.getSelectedItem().toString();

                    authSendBean = new AuthSendBean(
                            "",
                            "",
                            year + month + day,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            invitationCode
                    );

                    // startFragment receives the bean together with the nickname fragment,
                    // carrying the date and any verified invitation code forward.
                    startFragment(FirstBirthdayFragment.this, new FirstNickNameInputFragment(), authSendBean);


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void invitationCodeChkProcess(String code) {

        SendApi api = new SendApi(getContext());

        //招待コードチェックAPI送信
        api.profilesInvitationverify(new InvitationCodeSendBean(context, code), new OnResult() {
            @Override
            public void onSuccess(Object msg) {
                // A success payload of any other type is ignored, leaving the screen unchanged.
                if(msg instanceof InvitationVerifyReceiveBean){
                    //有効フラグを確認する 1＝有効、OKダイアログ出さない
                    if(((InvitationVerifyReceiveBean) msg).getResult().equals("1")){
                        //招待コードを保持
                        //誕生日チェック処理
                        invitationCode = code;
                        // Only a result of "1" counts as valid; the code is stored first because
                        // birthdayChkProcess reads invitationCode when it builds the bean.
                        birthdayChkProcess();

                    }else{
                        //有効フラグが確認できない場合はNGダイアログを出す
                        DialogUtils.showCustomOKDialog(
                                getParentFragmentManager(),
                                BaseCustomAlertDialogFragment.IconType.CAUTION,
                                "無効なコードが入力されました。\nコードをお確かめの上、登録をお願いします。",
                                "閉じる",
                                null
                        );
                    }
                }
            }

            @Override
            public void onFailed(Object msg) {
                // A non-null failure payload is cast to ReceiveBean and its return_message is
                // shown; null falls back to the generic error dialog.
                if(msg != null){
                    //APIがエラーを返した場合
                    String err = ((ReceiveBean)msg).return_message;
                    DialogUtils.showCustomOKDialog(
                            getParentFragmentManager(),
                            BaseCustomAlertDialogFragment.IconType.CAUTION,
                            err,
                            "閉じる",
                            null
                    );
                }else {
                    DialogUtils.showErrorDialog(getActivity());
                }
            }
        });
    }

    // ---------------------------------------------------------------------

    // 戻り用プロセス -----------------------------------------------------------------------

    private OnResult onResult(){
        return new OnResult() {

            @Override
            public void onSuccess(Object msg) {
                // Any success payload other than BirthdayChkReceiveBean is handled as a failure,
                // which closes the screen.
                if(msg instanceof BirthdayChkReceiveBean) {
                    birthdayChkReceiveBean = (BirthdayChkReceiveBean) msg;

                    // 年月日のspinnerに適用させるリストを生成し、各アダプタに代入
                    maxYear = Integer.valueOf(birthdayChkReceiveBean.year);
                    List<Object> years = new ArrayList<>();
                    // The loop counts down from maxYear to maxYear - 100 inclusive, 101 years, and
                    // inserts the placeholder just before "2000". For example, maxYear 2006 puts
                    // 2006 to 2001 at positions 0 to 5, the placeholder at 6 and 2000 at 7. If
                    // 2000 lies outside the range, no placeholder is added.
                    for (int i = maxYear; i >= maxYear - minYear; i--) {
                        if (i == Integer.valueOf(DEFAULT_YEAR)) {
                            years.add(getString(R.string.spinner_init));
                        }
                        years.add(String.valueOf(i));
                    }
                    yearAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, years.toArray());

                    List<Object> months = new ArrayList<>();
                    for (int i = 1; i <= 12; i++) {
                        months.add(CommonUtils.add0Str(String.valueOf(i), 2));
                    }
                    // The month and day placeholders sit at index 0, which is why checkSpinner
                    // tests those positions against 0 but looks up the year placeholder's position
                    // by value.
                    months.add(0, getString(R.string.spinner_init));

                    monthAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, months.toArray());

                    List<Object> days = new ArrayList<>();
                    for (int i = 1; i <= 31; i++) {
                        days.add(CommonUtils.add0Str(String.valueOf(i), 2));
                    }
                    days.add(0, getString(R.string.spinner_init));

                    dayAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, days.toArray());

                    // 年月日のアダプタとリストを設定
                    runOnUiThread(() -> {
                        // Attaching the adapters is posted with runOnUiThread, and the year
                        // spinner then opens on the placeholder that sits just above 2000.
                        yearSpinner.setAdapter(yearAdapter);
                        monthSpinner.setAdapter(monthAdapter);
                        daySpinner.setAdapter(dayAdapter);

                        // 年のspinnerの初期値を設定
                        yearSpinner.setSelection(yearAdapter.getPosition(getString(R.string.spinner_init)));
                    });
                }else {
                    //失敗時処理を実行
                    onFailed(msg);
                }
                // This hides the progress dialog started in init on both branches; the failure
                // path also hides it on the UI thread.
                DialogUtils.hideProgressDialog();
            }

            @Override
            public void onFailed(Object msg) {
                // A failed age check shows a network error toast and closes the screen, so the
                // spinners are never left without lists.
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    showToast(getString(R.string.network_error_msg));
                    stopThisFragment();
                });
            }

        };
    }

    /**
     * 年月日の選択値が初期値じゃないかどうかをみて、送信ボタンの状態を制御する。
     */
    private void checkSpinner() {
        // 年月日のspinnerいずれも初期値じゃない(選択されている)かどうかを格納
        boolean isValue = yearSpinner.getSelectedItemPosition() != yearAdapter.getPosition(getString(R.string.spinner_init))
                && monthSpinner.getSelectedItemPosition() != 0
                && daySpinner.getSelectedItemPosition() != 0;

        // 送信ボタンの押下可否に反映
        birthdaySendBtn.setEnabled(isValue);
        // Colour C10 marks the enabled state and C5 the disabled one, keeping the text in step
        // with setEnabled.
        if (isValue) {
            // 押下可の時は文字色を設定。
            birthdaySendBtn.setTextColor(ContextCompat.getColor(context, R.color.C10));
        } else {
            // 押下不可の時は文字色を設定。
            birthdaySendBtn.setTextColor(ContextCompat.getColor(context, R.color.C5));
        }
    }

}
