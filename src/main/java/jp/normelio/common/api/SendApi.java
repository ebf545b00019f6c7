/*
 * Wraps each endpoint of the app's server API in one method that builds a request and starts it.
 * Each method joins Const.HOST_URL_API with a fixed path and picks an HTTP verb. It then hands
 * SendApiBase.Builder the caller's OnResult and a converter that parses a JSON string into that
 * endpoint's response bean. Where a body is sent, the request bean is turned into JSON by the
 * shared Gson instance and attached with setJson; a log title is set before build().execute(). The
 * context and Gson object, fixed at construction, are the only state, and each call makes its own
 * builder, so calls need no set order.
 */
package jp.normelio.common.api;

import android.content.Context;

import com.google.gson.Gson;

import jp.normelio.common.Const;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.apps.HomeReceiveBean;
import jp.normelio.common.bean.receive.apps.InitReceiveBean;
import jp.normelio.common.bean.receive.apps.NewsReceiveBean;
import jp.normelio.common.bean.receive.apps.RequestSurveyReceiveBean;
import jp.normelio.common.bean.receive.apps.ServertimeReceiveBean;
import jp.normelio.common.bean.receive.auths.AuthReceiveBean;
import jp.normelio.common.bean.receive.auths.BirthdayChkReceiveBean;
import jp.normelio.common.bean.receive.auths.MotionReceiveBean;
import jp.normelio.common.bean.receive.auths.TakeoverReceiveBean;
import jp.normelio.common.bean.receive.coupon.CouponDetailReceiveBean;
import jp.normelio.common.bean.receive.coupon.CouponsInfoReceiveBean;
import jp.normelio.common.bean.receive.coupon.CouponsListReceiveBean;
import jp.normelio.common.bean.receive.mytrades.CancelAnswerReceiveBean;
import jp.normelio.common.bean.receive.mytrades.CopyReceiveBean;
import jp.normelio.common.bean.receive.mytrades.DeliveryDataReceiveBean;
import jp.normelio.common.bean.receive.mytrades.DeliverySendReceiveBean;
import jp.normelio.common.bean.receive.mytrades.DeliveryStatusReceiveBean;
import jp.normelio.common.bean.receive.mytrades.DeliveryfeesearchReceiveBean;
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean;
import jp.normelio.common.bean.receive.mytrades.ListReceiveBean;
import jp.normelio.common.bean.receive.mytrades.MessageListReceiveBean;
import jp.normelio.common.bean.receive.mytrades.MoreReceiveBean;
import jp.normelio.common.bean.receive.mytrades.PassCheckReceiveBean;
import jp.normelio.common.bean.receive.mytrades.ReceiveReceiveBean;
import jp.normelio.common.bean.receive.mytrades.RegistReceiveBean;
import jp.normelio.common.bean.receive.mytrades.ShipfromDataReceiveBean;
import jp.normelio.common.bean.receive.mytrades.StickynotesDeleteReceiveBean;
import jp.normelio.common.bean.receive.mytrades.StickynotesDetailReceiveBean;
import jp.normelio.common.bean.receive.mytrades.StickynotesEditReceiveBean;
import jp.normelio.common.bean.receive.mytrades.StickynotesRegistReceiveBean;
import jp.normelio.common.bean.receive.mytrades.UnlockAnswerReceiveBean;
import jp.normelio.common.bean.receive.mytrades.UnlockmotionReceiveBean;
import jp.normelio.common.bean.receive.payments.ConvReceiveBean;
import jp.normelio.common.bean.receive.payments.GconvReceiveBean;
import jp.normelio.common.bean.receive.payments.InfoReceiveBean;
import jp.normelio.common.bean.receive.profiles.AgecheckReceiveBean;
import jp.normelio.common.bean.receive.profiles.BankDetailReceiveBean;
import jp.normelio.common.bean.receive.profiles.BankSearchReceiveBean;
import jp.normelio.common.bean.receive.profiles.BranchSearchReceiveBean;
import jp.normelio.common.bean.receive.profiles.DeliveryAddressListReceiveBean;
import jp.normelio.common.bean.receive.profiles.ImageEditReceiveBean;
import jp.normelio.common.bean.receive.profiles.InvitationCodeReceiveBean;
import jp.normelio.common.bean.receive.profiles.InvitationVerifyReceiveBean;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.receive.profiles.RatingsReceiveBean;
import jp.normelio.common.bean.receive.profiles.ShipfromAddressListReceiveBean;
import jp.normelio.common.bean.receive.profiles.ZipSearchReceiveBean;
import jp.normelio.common.bean.receive.tpltrades.AgreementReceiveBean;
import jp.normelio.common.bean.receive.tpltrades.EditReceiveBean;
import jp.normelio.common.bean.receive.wallets.HistoryReceiveBean;
import jp.normelio.common.bean.send.SendBean;
import jp.normelio.common.bean.send.apps.DisableSurveySendBean;
import jp.normelio.common.bean.send.apps.InitSendBean;
import jp.normelio.common.bean.send.apps.NewsSendBean;
import jp.normelio.common.bean.send.apps.RequestSurveySendBean;
import jp.normelio.common.bean.send.apps.ResignSendBean;
import jp.normelio.common.bean.send.auths.AuthSendBean;
import jp.normelio.common.bean.send.auths.InquirySendBean;
import jp.normelio.common.bean.send.auths.MailActivateSendBean;
import jp.normelio.common.bean.send.auths.MailSendSendBean;
import jp.normelio.common.bean.send.auths.MotionSendBean;
import jp.normelio.common.bean.send.auths.NickNameSendBean;
import jp.normelio.common.bean.send.auths.TakeoverSendBean;
import jp.normelio.common.bean.send.coupon.CouponAttachSendBean;
import jp.normelio.common.bean.send.coupon.CouponDetachSendBean;
import jp.normelio.common.bean.send.coupon.CouponDetailSendBean;
import jp.normelio.common.bean.send.coupon.CouponsListSendBean;
import jp.normelio.common.bean.send.coupon.CouponsSelecetListSendBean;
import jp.normelio.common.bean.send.mytrades.AddInfoAnswerSendBean;
import jp.normelio.common.bean.send.mytrades.AddInfoSendBean;
import jp.normelio.common.bean.send.mytrades.AgreementSendBean;
import jp.normelio.common.bean.send.mytrades.CancelAnswerSendBean;
import jp.normelio.common.bean.send.mytrades.CancelSendBean;
import jp.normelio.common.bean.send.mytrades.CopySendBean;
import jp.normelio.common.bean.send.mytrades.DeleteSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryDataSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryDeleteSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryEditSendBean;
import jp.normelio.common.bean.send.mytrades.DeliverySendSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryShippedSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryStatusSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryaddressdeleteSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryfeesearchSendBean;
import jp.normelio.common.bean.send.mytrades.DetailSendBean;
import jp.normelio.common.bean.send.mytrades.EditSendBean;
import jp.normelio.common.bean.send.mytrades.ListSendBean;
import jp.normelio.common.bean.send.mytrades.MessageListSendBean;
import jp.normelio.common.bean.send.mytrades.MoreSendBean;
import jp.normelio.common.bean.send.mytrades.PassCheckSendBean;
import jp.normelio.common.bean.send.mytrades.RatingSendBean;
import jp.normelio.common.bean.send.mytrades.ReceiveSendBean;
import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.bean.send.mytrades.ShipfromDataSendBean;
import jp.normelio.common.bean.send.mytrades.StickynotesDeleteSendBean;
import jp.normelio.common.bean.send.mytrades.StickynotesDetailSendBean;
import jp.normelio.common.bean.send.mytrades.StickynotesEditSendBean;
import jp.normelio.common.bean.send.mytrades.StickynotesRegistSendBean;
import jp.normelio.common.bean.send.mytrades.UnlockAnswerSendBean;
import jp.normelio.common.bean.send.mytrades.UnlockmotionSendBean;
import jp.normelio.common.bean.send.payments.ConvSendBean;
import jp.normelio.common.bean.send.payments.GconvSendBean;
import jp.normelio.common.bean.send.payments.InfoSendBean;
import jp.normelio.common.bean.send.profiles.AddressEditSendBean;
import jp.normelio.common.bean.send.profiles.BankInfoSendBean;
import jp.normelio.common.bean.send.profiles.BankSearchSendBean;
import jp.normelio.common.bean.send.profiles.BirthEditSendBean;
import jp.normelio.common.bean.send.profiles.BranchSearchSendBean;
import jp.normelio.common.bean.send.profiles.DeliveryAddressEditSendBean;
import jp.normelio.common.bean.send.profiles.DeliveryAddressRegistSendBean;
import jp.normelio.common.bean.send.profiles.IdentificationSendBean;
import jp.normelio.common.bean.send.profiles.ImageEditSendBean;
import jp.normelio.common.bean.send.profiles.InvitationCodeSendBean;
import jp.normelio.common.bean.send.profiles.InvoiceEditSendBean;
import jp.normelio.common.bean.send.profiles.MailEditSendBean;
import jp.normelio.common.bean.send.profiles.PasseditSendBean;
import jp.normelio.common.bean.send.profiles.PreditSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesBaseeditSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesInfoSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesRatingsSendBean;
import jp.normelio.common.bean.send.profiles.PushsettingeditSendBean;
import jp.normelio.common.bean.send.profiles.ShipfromAddressRegistSendBean;
import jp.normelio.common.bean.send.profiles.TakeoverinfoSendBean;
import jp.normelio.common.bean.send.profiles.ZipSearchSendBean;
import jp.normelio.common.bean.send.todos.DisableSendBean;
import jp.normelio.common.bean.send.tpltrades.AddinfoSendBean;
import jp.normelio.common.bean.send.tpltrades.ReportSendBean;
import jp.normelio.common.bean.send.wallets.HistorySendBean;
import jp.normelio.listener.OnResult;

/**
 * 送信API用クラス
 */

public class SendApi {
    /**
     * Context passed to every builder and used to build the bare SendBean bodies of the endpoints
     * that take no request bean. Because this field holds it, the context stays reachable for as
     * long as this SendApi instance is reachable.
     */
    private Context mContext;
    /**
     * One Gson instance serves both directions: toJson writes request bodies, and fromJson runs
     * inside every converter. The lambda converters reach it through this field, so they capture
     * this SendApi instance.
     */
    private Gson gson;

    /**
     * Nothing is sent here; the context is stored as given, with no null check. The Gson has
     * default settings, so field names become JSON keys unchanged and null fields are left out of
     * request bodies.
     */
    public SendApi(Context context) {
        this.mContext = context;
        this.gson = new Gson();
    }

    /**
     * GETs /auths/agecheck without calling setJson, so the builder gets no JSON body from this
     * method. The converter reads the reply as BirthdayChkReceiveBean, and the callback is the
     * only input.
     */
    public void authsAgeCheck(OnResult onResult) {
        String url = Const.HOST_URL_API + "/auths/agecheck";
        // Builder arguments, in order, are context, full URL, verb, callback and converter.
        // onConvert is declared to throw Exception, so a Gson parse failure is not caught here; it
        // passes to whichever SendApiBase code calls the converter.
        new SendApiBase.Builder(mContext, url, RequestMethod.GET, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                // Gson fills only the fields whose names match keys in the JSON. Absent keys leave
                // fields at their Java defaults, unknown keys are skipped, and a null string makes
                // fromJson return null instead of a bean.
                return gson.fromJson(json, BirthdayChkReceiveBean.class);
            }
        }).setLogTitle("authsAgeCheck")
                .build().execute();
    }

    /**
     * POSTs a NickNameSendBean to /auths/nickname and reads the reply as the plain ReceiveBean, so
     * only fields declared on that base type are parsed.
     */
    public void authsNickName(NickNameSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/auths/nickname";
        // gson.toJson in the chain below runs on the caller's thread before build(), so the body
        // reflects the bean's fields at call time. Later changes to sendBean do not reach this
        // request, and a null sendBean becomes the text null.
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("authsNickName")
                .build().execute();
    }

    /**
     * POSTs a MotionSendBean to /auths/motion and parses the reply into MotionReceiveBean for the
     * callback's converter.
     */
    public void authsMotion(MotionSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/auths/motion";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, MotionReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("authsMotion")
                .build().execute();
    }

    /**
     * POSTs an AuthSendBean to /auths/auth; the converter targets AuthReceiveBean, so the
     * callback's result can be cast to that type.
     */
    public void authsAuth(AuthSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/auths/auth";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                // The class literal selects which bean Gson builds; changing it changes the
                // runtime type that downstream casts of the result must expect.
                return gson.fromJson(json, AuthReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("authsAuth")
                .build().execute();
    }

    /**
     * POSTs a TakeoverSendBean to /auths/takeover and parses the reply as TakeoverReceiveBean.
     */
    public void authsTakeover(TakeoverSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/auths/takeover";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, TakeoverReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("authsTakeover")
                .build().execute();
    }

    /**
     * POSTs a MailSendSendBean to /auths/mailsend. Its converter targets TakeoverReceiveBean, the
     * same type authsTakeover uses, so both replies are read through one set of fields.
     */
    public void authsMailSend(MailSendSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/auths/mailsend";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, TakeoverReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("authsMailSend")
                .build().execute();
    }

    /**
     * POSTs a MailActivateSendBean to /auths/mailactivate and reads the reply as the base
     * ReceiveBean.
     */
    public void authsMailActivate(MailActivateSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/auths/mailactivate";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("authsMailActivate")
                .build().execute();
    }

    /**
     * POSTs the auths InquirySendBean to /auths/inquiry. appsInquiry takes a same-named class from
     * the apps package, so the two are not interchangeable.
     */
    public void authsInquiry(InquirySendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/auths/inquiry";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("authsInquiry")
                .build().execute();
    }

    /**
     * POSTs a ProfilesListSendBean to /profiles/list and parses the reply as
     * ProfileListReceiveBean.
     */
    public void profilesList(ProfilesListSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/list";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ProfileListReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesList")
                .build().execute();
    }

    /**
     * POSTs a ProfilesInfoSendBean to /profiles/info; only base ReceiveBean fields are read from
     * the reply.
     */
    public void profilesInfo(ProfilesInfoSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/info";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesInfo")
                .build().execute();
    }

    /**
     * POSTs a ProfilesBaseeditSendBean to /profiles/baseedit and reads the reply as the base
     * ReceiveBean.
     */
    public void profilesBaseedit(ProfilesBaseeditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/baseedit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesBaseedit")
                .build().execute();
    }

    /**
     * Declared as GET yet still hands the builder a JSON body built from BankSearchSendBean. How a
     * GET carries that text is up to SendApiBase. The reply is parsed as BankSearchReceiveBean.
     */
    public void profilesBankSearch(BankSearchSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/banksearch";
        new SendApiBase.Builder(mContext, url, RequestMethod.GET, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, BankSearchReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesBankSearch")
                .build().execute();
    }

    /**
     * GET to /profiles/branchsearch with a JSON body from BranchSearchSendBean, handled the same
     * way as profilesBankSearch. The reply is parsed as BranchSearchReceiveBean.
     */
    public void profilesBranchSearch(BranchSearchSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/branchsearch";
        new SendApiBase.Builder(mContext, url, RequestMethod.GET, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, BranchSearchReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesBranchSearch")
                .build().execute();
    }

    /**
     * POSTs a PreditSendBean to /profiles/predit and reads the reply as the base ReceiveBean.
     */
    public void profilesPredit(PreditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/predit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesPredit")
                .build().execute();
    }

    /**
     * POSTs a MailEditSendBean to /profiles/mailedit and reads the reply as the base ReceiveBean.
     */
    public void profilesMailEdit(MailEditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/mailedit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesMailEdit")
                .build().execute();
    }

    /**
     * POSTs a PasseditSendBean to /profiles/passedit. Whatever the bean holds is written into the
     * body as plain JSON text by Gson.
     */
    public void profilesPassedit(PasseditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/passedit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesPassedit")
                .build().execute();
    }

    /**
     * POSTs a TakeoverinfoSendBean to /profiles/takeoverinfo and reads the reply as the base
     * ReceiveBean.
     */
    public void profilesTakeoverinfo(TakeoverinfoSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/takeoverinfo";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesTakeoverinfo")
                .build().execute();
    }

    /**
     * POSTs a PushsettingeditSendBean to /profiles/pushsettingedit and reads the reply as the base
     * ReceiveBean.
     */
    public void profilesPushsettingedit(PushsettingeditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/pushsettingedit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesPushsettingedit")
                .build().execute();
    }

    /**
     * POSTs an ImageEditSendBean to /profiles/imageedit. The image data goes inside the JSON body
     * like any other field, and the reply is parsed as ImageEditReceiveBean.
     */
    public void profilesImageEdit(ImageEditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/imageedit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ImageEditReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesImageEdit")
                .build().execute();
    }

    /**
     * POSTs a BankInfoSendBean to /profiles/bankinfo and reads the reply as the base ReceiveBean.
     */
    public void profilesBankInfo(BankInfoSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/bankinfo";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesBankInfo")
                .build().execute();
    }

    /**
     * POSTs a ProfilesRatingsSendBean to /profiles/ratings and parses the reply as
     * RatingsReceiveBean.
     */
    public void profilesRatings(ProfilesRatingsSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/ratings";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, RatingsReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesRatings")
                .build().execute();
    }

    /**
     * Takes the base SendBean type, so callers may pass any subclass. gson.toJson(Object)
     * serializes the runtime class, so a subclass instance keeps its extra fields in the body. The
     * reply is parsed as BankDetailReceiveBean.
     */
    public void profilesBankDetail(SendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/bankdetail";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, BankDetailReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesBankDetail")
                .build().execute();
    }

    /**
     * GET to /profiles/zipsearch that still sets a JSON body from ZipSearchSendBean. The reply is
     * parsed as ZipSearchReceiveBean.
     */
    public void profilesZipSearch(ZipSearchSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/zipsearch";
        new SendApiBase.Builder(mContext, url, RequestMethod.GET, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ZipSearchReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesZipSearch")
                .build().execute();
    }

    /**
     * POSTs an IdentificationSendBean to /profiles/identification and reads the reply as the base
     * ReceiveBean.
     */
    public void profilesIdentification(IdentificationSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/identification";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesIdentification")
                .build().execute();
    }

    /**
     * POSTs an AddressEditSendBean to /profiles/addressedit and reads the reply as the base
     * ReceiveBean.
     */
    public void profilesAddressEdit(AddressEditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/addressedit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesAddressEdit")
                .build().execute();
    }

    /**
     * POSTs a BirthEditSendBean to /profiles/birthedit and reads the reply as the base
     * ReceiveBean.
     */
    public void profilesBirthEdit(BirthEditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/birthedit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesBirthEdit")
                .build().execute();
    }

    /**
     * POSTs a mytrades RegistSendBean to /mytrades/regist. RegistReceiveBean is also the reply
     * type of mytradesEdit and mytradesDelete, so changing it affects all three.
     */
    public void mytradesRegist(RegistSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/regist";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, RegistReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesRegist")
                .build().execute();
    }

    /**
     * POSTs a ListSendBean to /mytrades/list and parses the reply as ListReceiveBean, the mytrades
     * one imported above.
     */
    public void mytradesList(ListSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/list";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ListReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesList")
                .build().execute();
    }

    /**
     * POSTs an AddInfoSendBean to /mytrades/addinfo; the tpltrades endpoint uses a separately
     * imported AddinfoSendBean.
     */
    public void mytradesAddInfo(AddInfoSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/addinfo";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesAddInfo")
                .build().execute();
    }

    /**
     * POSTs an AddInfoAnswerSendBean to /mytrades/addinfoanswer and reads the reply as the base
     * ReceiveBean.
     */
    public void mytradesAddInfoAnswer(AddInfoAnswerSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/addinfoanswer";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesAddInfoAnswer")
                .build().execute();
    }

    /**
     * POSTs an EditSendBean to /mytrades/edit, reusing RegistReceiveBean for the reply.
     */
    public void mytradesEdit(EditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/edit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, RegistReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesEdit")
                .build().execute();
    }

    /**
     * Uses RequestMethod.DELETE with a JSON body from DeleteSendBean. The reply is again read as
     * RegistReceiveBean.
     */
    public void mytradesDelete(DeleteSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/delete";
        new SendApiBase.Builder(mContext, url, RequestMethod.DELETE, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, RegistReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesDelete")
                .build().execute();
    }

    /**
     * POSTs a DetailSendBean to /mytrades/detail and parses the reply as DetailReceiveBean. The
     * same send type is reused by mytradesMessageStart.
     */
    public void mytradesDetail(DetailSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/detail";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, DetailReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesDetail")
                .build().execute();
    }

    /**
     * POSTs the mytrades AgreementSendBean to /mytrades/agreement. Unlike tpltradesAgreement, it
     * reads only base ReceiveBean fields back.
     */
    public void mytradesAgreement(AgreementSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/agreement";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesAgreement")
                .build().execute();
    }

    /**
     * POSTs an UnlockmotionSendBean to /mytrades/unlockmotion and parses the reply as
     * UnlockmotionReceiveBean.
     */
    public void mytradesUnlockmotion(UnlockmotionSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/unlockmotion";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, UnlockmotionReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesUnlockmotion")
                .build().execute();
    }

    /**
     * POSTs an UnlockAnswerSendBean to /mytrades/unlockanswer and parses the reply as
     * UnlockAnswerReceiveBean.
     */
    public void mytradesUnlockAnswer(UnlockAnswerSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/unlockanswer";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, UnlockAnswerReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesUnlockAnswer")
                .build().execute();
    }

    /**
     * POSTs a ReceiveSendBean to /mytrades/receive; the reply type ReceiveReceiveBean is distinct
     * from the base ReceiveBean.
     */
    public void mytradesReceive(ReceiveSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/receive";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesReceive")
                .build().execute();
    }

    /**
     * POSTs a CancelSendBean to /mytrades/cancel and reads the reply as the base ReceiveBean.
     */
    public void mytradesCancel(CancelSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/cancel";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesCancel")
                .build().execute();
    }

    /**
     * POSTs a CancelAnswerSendBean to /mytrades/cancelanswer and parses the reply as
     * CancelAnswerReceiveBean.
     */
    public void mytradesCancelAnswer(CancelAnswerSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/cancelanswer";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, CancelAnswerReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesCancelAnswer")
                .build().execute();
    }

    /**
     * POSTs a RatingSendBean to /mytrades/rating and reads the reply as the base ReceiveBean.
     */
    public void mytradesRating(RatingSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/rating";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesRating")
                .build().execute();
    }

    /**
     * POSTs the mytrades CopySendBean to /mytrades/copy and parses the reply as the mytrades
     * CopyReceiveBean, not the tpltrades one.
     */
    public void mytradesCopy(CopySendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/copy";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, CopyReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesCopy")
                .build().execute();
    }

    /**
     * POSTs a StickynotesDetailSendBean to /mytrades/stickynotesdetail and parses the reply as
     * StickynotesDetailReceiveBean.
     */
    public void mytradesStickynotesDetail(StickynotesDetailSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/stickynotesdetail";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, StickynotesDetailReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesStickynotesDetail")
                .build().execute();
    }

    /**
     * POSTs a StickynotesRegistSendBean to /mytrades/stickynotesregist; its reply type is distinct
     * from the RegistReceiveBean used for trades.
     */
    public void mytradesStickynotesRegist(StickynotesRegistSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/stickynotesregist";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, StickynotesRegistReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesStickynotesRegist")
                .build().execute();
    }

    /**
     * POSTs a StickynotesEditSendBean to /mytrades/stickynotesedit and parses the reply as
     * StickynotesEditReceiveBean.
     */
    public void mytradesStickynotesEdit(StickynotesEditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/stickynotesedit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, StickynotesEditReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesStickynotesEdit")
                .build().execute();
    }

    /**
     * Goes out as POST to /mytrades/stickynotesdelete, not as DELETE like mytradesDelete. The
     * reply is parsed as StickynotesDeleteReceiveBean.
     */
    public void mytradesStickynotesDelete(StickynotesDeleteSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/stickynotesdelete";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, StickynotesDeleteReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesStickynotesDelete")
                .build().execute();
    }

    /**
     * POSTs a DeliverySendSendBean to /mytrades/deliverysend and parses the reply as
     * DeliverySendReceiveBean.
     */
    public void mytradesDeliverySend(DeliverySendSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/deliverysend";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, DeliverySendReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesDeliverySend")
                .build().execute();
    }

    /**
     * POSTs a DeliveryStatusSendBean to /mytrades/deliverystatus and parses the reply as
     * DeliveryStatusReceiveBean.
     */
    public void mytradesDeliveryStatus(DeliveryStatusSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/deliverystatus";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, DeliveryStatusReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesDeliveryStatus")
                .build().execute();
    }

    /**
     * POSTs a DeliveryEditSendBean to /mytrades/deliveryedit and reads the reply as the base
     * ReceiveBean.
     */
    public void mytradesDeliveryEdit(DeliveryEditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/deliveryedit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesDeliveryEdit")
                .build().execute();
    }

    /**
     * Uses POST to /mytrades/deliverydelete even though it deletes. The body comes from
     * DeliveryDeleteSendBean, and the reply is read as the base ReceiveBean.
     */
    public void mytradesDeliveryDelete(DeliveryDeleteSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/deliverydelete";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesDeliveryDelete")
                .build().execute();
    }

    /**
     * POSTs a DeliveryShippedSendBean to /mytrades/deliveryshipped and reads the reply as the base
     * ReceiveBean.
     */
    public void mytradesDeliveryShipped(DeliveryShippedSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/deliveryshipped";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesDeliveryShipped")
                .build().execute();
    }

    /**
     * The lambda stands in for the anonymous converter class used elsewhere, which compiles
     * because OnJsonObjectConverter has a single abstract method. Either form gives the builder
     * the same converter, and here it parses ShipfromDataReceiveBean.
     */
    public void mytradesShipfromData(ShipfromDataSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/shipfromdata";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, ShipfromDataReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesShipfromData")
                .build().execute();
    }

    /**
     * POSTs a DeliveryfeesearchSendBean to /mytrades/deliveryfeesearch. The lambda converter
     * parses the reply as DeliveryfeesearchReceiveBean.
     */
    public void mytradesDeliveryfeesearch(DeliveryfeesearchSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/deliveryfeesearch";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, DeliveryfeesearchReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesDeliveryfeesearch")
                .build().execute();
    }

    /**
     * POSTs a DeliveryDataSendBean to /mytrades/deliverydata and parses the reply as
     * DeliveryDataReceiveBean.
     */
    public void mytradesDeliveryData(DeliveryDataSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/deliverydata";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, DeliveryDataReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesDeliveryData")
                .build().execute();
    }

    /**
     * POSTs a MoreSendBean to /mytrades/more and parses the reply as MoreReceiveBean.
     */
    public void mytradesMore(MoreSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/more";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, MoreReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesMore")
                .build().execute();
    }

    /**
     * POSTs a MessageListSendBean to /mytrades/messagelist and parses the reply as
     * MessageListReceiveBean.
     */
    public void mytradesMessageList(MessageListSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/messagelist";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, MessageListReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesMessageList")
                .build().execute();
    }

    /**
     * Reuses DetailSendBean as its request type, so a bean built for mytradesDetail can be sent
     * here unchanged. The reply is read as the base ReceiveBean.
     */
    public void mytradesMessageStart(DetailSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/messagestart";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("mytradesMessageStart")
                .build().execute();
    }

    /**
     * POSTs a PassCheckSendBean to /mytrades/passcheck. The method name starts with myTrades,
     * unlike its mytrades neighbours, and the same casing is used as its log title.
     */
    public void myTradesPassCheck(PassCheckSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/mytrades/passcheck";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, PassCheckReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("myTradesPassCheck")
                .build().execute();
    }

    /**
     * GET to /apps/init that still attaches JSON built from InitSendBean. The reply is parsed as
     * InitReceiveBean.
     */
    public void appsInit(InitSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/apps/init";
        new SendApiBase.Builder(mContext, url, RequestMethod.GET, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, InitReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("appsInit")
                .build().execute();
    }

    /**
     * Takes no request bean; the body is a fresh SendBean built from the stored context. This
     * bare-SendBean pattern recurs in profilesAgecheck, the address lists, invoice clearing and
     * walletsHome.
     */
    public void appsHome(OnResult onResult) {
        String url = Const.HOST_URL_API + "/apps/home";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, HomeReceiveBean.class);
            }
        }).setJson(gson.toJson(new SendBean(mContext)))
                .setLogTitle("appsHome")
                .build().execute();
    }

    /**
     * GET to /apps/servertime with no setJson call and no request bean. The reply is parsed as
     * ServertimeReceiveBean.
     */
    public void appsServertime(OnResult onResult) {
        String url = Const.HOST_URL_API + "/apps/servertime";
        new SendApiBase.Builder(mContext, url, RequestMethod.GET, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ServertimeReceiveBean.class);
            }
        }).setLogTitle("appsServertime")
                .build().execute();
    }

    /**
     * POSTs a NewsSendBean to /apps/news and parses the reply as NewsReceiveBean.
     */
    public void appsNews(NewsSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/apps/news";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, NewsReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("appsNews")
                .build().execute();
    }

    /**
     * POSTs a ResignSendBean to /apps/resign and reads the reply as the base ReceiveBean.
     */
    public void appsResign(ResignSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/apps/resign";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("appsResign")
                .build().execute();
    }

    /**
     * The parameter type is written out in full because InquirySendBean from the auths package is
     * already imported under that simple name. Without the qualification the method would accept
     * the auths bean instead.
     */
    public void appsInquiry(jp.normelio.common.bean.send.apps.InquirySendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/apps/inquiry";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("appsInquiry")
                .build().execute();
    }

    /**
     * POSTs a RequestSurveySendBean to /apps/requestsurvey and parses the reply as
     * RequestSurveyReceiveBean.
     */
    public void appsRequestSurvey(RequestSurveySendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/apps/requestsurvey";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, RequestSurveyReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("appsRequestSurvey")
                .build().execute();
    }

    /**
     * POSTs a DisableSurveySendBean to /apps/disablesurvey and reads the reply as the base
     * ReceiveBean.
     */
    public void appsDisableSurvey(DisableSurveySendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/apps/disablesurvey";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("appsDisableSurvey")
                .build().execute();
    }

    /**
     * Sends POST to /profiles/agecheck with a bare SendBean body and parses AgecheckReceiveBean.
     * authsAgeCheck is the separate GET with no body.
     */
    public void profilesAgecheck(OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/agecheck";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, AgecheckReceiveBean.class);
            }
        }).setJson(gson.toJson(new SendBean(mContext)))
                .setLogTitle("profilesAgecheck")
                .build().execute();
    }

    /**
     * Sends a bare SendBean made from the stored context, so callers supply only the callback. The
     * lambda parses ShipfromAddressListReceiveBean.
     */
    public void profilesShipfromAddressList(OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/shipfromaddresslist";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, ShipfromAddressListReceiveBean.class))
                .setJson(gson.toJson(new SendBean(mContext)))
                .setLogTitle("profilesShipfromAddressList")
                .build().execute();
    }

    /**
     * POSTs a ShipfromAddressRegistSendBean to /profiles/shipfromaddressregist. The lambda
     * converter reads only base ReceiveBean fields.
     */
    public void profilesShipfromAddressRegist(ShipfromAddressRegistSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/shipfromaddressregist";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, ReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("profilesShipfromAddressRegist")
                .build().execute();
    }

    /**
     * Sends a bare SendBean body to /profiles/deliveryaddresslist and parses the reply as
     * DeliveryAddressListReceiveBean.
     */
    public void profilesDeliveryAddressList(OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/deliveryaddresslist";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, DeliveryAddressListReceiveBean.class);
            }
        }).setJson(gson.toJson(new SendBean(mContext)))
                .setLogTitle("profilesDeliveryAddressList")
                .build().execute();
    }

    /**
     * POSTs a DeliveryAddressRegistSendBean to /profiles/deliveryaddressregist and reads the reply
     * as the base ReceiveBean.
     */
    public void profilesDeliveryAddressRegist(DeliveryAddressRegistSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/deliveryaddressregist";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesDeliveryAddressRegist")
                .build().execute();
    }

    /**
     * POSTs a DeliveryAddressEditSendBean to /profiles/deliveryaddressedit and reads the reply as
     * the base ReceiveBean.
     */
    public void profilesDeliveryAddressEdit(DeliveryAddressEditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/deliveryaddressedit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesDeliveryAddressEdit")
                .build().execute();
    }

    /**
     * Sent as POST, not DELETE, to /profiles/deliveryaddressdelete. The body comes from
     * DeliveryaddressdeleteSendBean.
     */
    public void profilesDeliveryAddressDelete(DeliveryaddressdeleteSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/deliveryaddressdelete";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesDeliveryAddressDelete")
                .build().execute();
    }

    /**
     * POSTs an InvoiceEditSendBean to the path /profiles/invoiceIssueredit, which mixes cases; the
     * path string is sent exactly as written.
     */
    public void profilesInvoiceIssuerEdit(InvoiceEditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/invoiceIssueredit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("profilesInvoiceIssuerEdit")
                .build().execute();
    }

    /**
     * Uses DELETE with a bare SendBean body built from the stored context. The reply is read as
     * the base ReceiveBean.
     */
    public void profilesInvoiceIssuerClear(OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/invoiceIssuerclear";
        new SendApiBase.Builder(mContext, url, RequestMethod.DELETE, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(new SendBean(mContext)))
                .setLogTitle("profilesInvoiceIssuerClear")
                .build().execute();
    }

    /**
     * The wallets HomeReceiveBean is named in full in the converter because the apps
     * HomeReceiveBean is imported under the same simple name. The body is a bare SendBean.
     */
    public void walletsHome(OnResult onResult) {
        String url = Const.HOST_URL_API + "/wallets/home";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, jp.normelio.common.bean.receive.wallets.HomeReceiveBean.class);
            }
        }).setJson(gson.toJson(new SendBean(mContext)))
                .setLogTitle("walletsHome")
                .build().execute();
    }

    /**
     * Accepts the base SendBean, so any subclass can be posted; Gson writes the fields of the
     * runtime class. The reply is read as the base ReceiveBean.
     */
    public void walletsWithdrawal(SendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/wallets/withdrawal";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("walletsWithdrawal")
                .build().execute();
    }

    /**
     * POSTs a HistorySendBean to /wallets/history and parses the reply as HistoryReceiveBean.
     */
    public void walletsHistory(HistorySendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/wallets/history";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, HistoryReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("walletsHistory")
                .build().execute();
    }

    /**
     * POSTs a ConvSendBean to /payments/conv and parses the reply as ConvReceiveBean.
     */
    public void paymentsConv(ConvSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/payments/conv";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult, new SendApiBase.OnJsonObjectConverter() {
            @Override
            public ReceiveBean onConvert(String json) throws Exception {
                return gson.fromJson(json, ConvReceiveBean.class);
            }
        }).setJson(gson.toJson(sendBean))
                .setLogTitle("paymentsConv")
                .build().execute();
    }

    /**
     * POSTs a GconvSendBean to /payments/gconv; the lambda converter parses the reply as
     * GconvReceiveBean.
     */
    public void paymentsGconv(GconvSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/payments/gconv";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, GconvReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("paymentsGconv")
                .build().execute();
    }

    /**
     * POSTs an InfoSendBean to /payments/info and parses the reply as InfoReceiveBean.
     */
    public void paymentsInfo(InfoSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/payments/info";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, InfoReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("paymentsInfo")
                .build().execute();
    }

    /**
     * Both the send and receive types are written out in full because RegistSendBean and
     * RegistReceiveBean from mytrades are imported under the same simple names. Dropping either
     * qualifier would silently switch to the mytrades class.
     */
    public void tpltradesRegist(jp.normelio.common.bean.send.tpltrades.RegistSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/tpltrades/regist";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, jp.normelio.common.bean.receive.tpltrades.RegistReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("tpltradesRegist")
                .build().execute();
    }

    /**
     * The send type needs full qualification to avoid the mytrades EditSendBean. EditReceiveBean
     * is imported directly because only the tpltrades package supplies that name here.
     */
    public void tpltradesEdit(jp.normelio.common.bean.send.tpltrades.EditSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/tpltrades/edit";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, EditReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("tpltradesEdit")
                .build().execute();
    }

    /**
     * Uses DELETE with a body from the tpltrades DeleteSendBean, qualified to avoid the mytrades
     * class. The reply is read as the base ReceiveBean.
     */
    public void tpltradesDelete(jp.normelio.common.bean.send.tpltrades.DeleteSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/tpltrades/delete";
        new SendApiBase.Builder(mContext, url, RequestMethod.DELETE, onResult,
                json -> gson.fromJson(json, ReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("tpltradesDelete")
                .build().execute();
    }

    /**
     * Both the ListSendBean and ListReceiveBean here are the tpltrades ones, named in full because
     * the mytrades versions hold the simple names.
     */
    public void tpltradesList(jp.normelio.common.bean.send.tpltrades.ListSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/tpltrades/list";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, jp.normelio.common.bean.receive.tpltrades.ListReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("tpltradesList")
                .build().execute();
    }

    /**
     * Posts the tpltrades DetailSendBean and parses the tpltrades DetailReceiveBean; both are
     * qualified so they are not confused with the imported mytrades types.
     */
    public void tpltradesDetail(jp.normelio.common.bean.send.tpltrades.DetailSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/tpltrades/detail";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("tpltradesDetail")
                .build().execute();
    }

    /**
     * The send type is qualified against the mytrades AgreementSendBean. AgreementReceiveBean is
     * the imported tpltrades reply, so this endpoint reads more than base fields.
     */
    public void tpltradesAgreement(jp.normelio.common.bean.send.tpltrades.AgreementSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/tpltrades/agreement";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, AgreementReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("tpltradesAgreement")
                .build().execute();
    }

    /**
     * POSTs the tpltrades AddinfoSendBean, whose lower-case i keeps it apart from the mytrades
     * AddInfoSendBean. The reply is read as the base ReceiveBean.
     */
    public void tpltradesAddinfo(AddinfoSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/tpltrades/addinfo";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, ReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("tpltradesAddinfo")
                .build().execute();
    }

    /**
     * POSTs a ReportSendBean to /tpltrades/report and reads the reply as the base ReceiveBean.
     */
    public void tpltradesReport(ReportSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/tpltrades/report";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, ReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("tpltradesReport")
                .build().execute();
    }

    /**
     * Uses the tpltrades CopySendBean and CopyReceiveBean, both qualified because the mytrades
     * copies hold the imported names.
     */
    public void tpltradesCopy(jp.normelio.common.bean.send.tpltrades.CopySendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/tpltrades/copy";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, jp.normelio.common.bean.receive.tpltrades.CopyReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("tpltradesCopy")
                .build().execute();
    }

    /**
     * The path segment passCheck is camel-cased, unlike /mytrades/passcheck. The log title is
     * spelled tplTradesPassCheck, so log searches must use that exact casing.
     */
    public void tpltradesPassCheck(jp.normelio.common.bean.send.tpltrades.PassCheckSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/tpltrades/passCheck";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, jp.normelio.common.bean.receive.tpltrades.PassCheckReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("tplTradesPassCheck")
                .build().execute();
    }

    public void todosDisable(DisableSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/todos/disable";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, ReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("todosDisable")
                .build().execute();
    }

    /**
     * Takes the base SendBean, so a caller can pass new SendBean(context) or any subclass. The
     * reply is parsed as InvitationCodeReceiveBean.
     */
    public void profilesInvitationPublish(SendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/invitationpublish";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, InvitationCodeReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("profilesInvitationPublish")
                .build().execute();
    }

    /**
     * Sends an InvitationCodeSendBean, the code-bearing request, to /profiles/invitationverify and
     * parses InvitationVerifyReceiveBean.
     */
    public void profilesInvitationverify(InvitationCodeSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/profiles/invitationverify";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, InvitationVerifyReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("profilesInvitationverify")
                .build().execute();
    }

    /**
     * POSTs a CouponsListSendBean to /coupons/list and parses the reply as CouponsListReceiveBean.
     */
    public void couponsList(CouponsListSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/coupons/list";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, CouponsListReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("couponsList")
                .build().execute();
    }

    /**
     * Posts to /coupons/select but parses the same CouponsListReceiveBean as couponsList, so both
     * screens can share one reply model.
     */
    public void couponsSelect(CouponsSelecetListSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/coupons/select";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, CouponsListReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("couponsSelect")
                .build().execute();
    }

    /**
     * POSTs a CouponAttachSendBean to /coupons/attach and reads the reply as the base ReceiveBean.
     */
    public void couponsAttach(CouponAttachSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/coupons/attach";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, ReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("couponsAttach")
                .build().execute();
    }

    /**
     * POSTs a CouponDetachSendBean to /coupons/detach and reads the reply as the base ReceiveBean.
     */
    public void couponsDetach(CouponDetachSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/coupons/detach";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, ReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("couponsDetach")
                .build().execute();
    }

    /**
     * POSTs a CouponDetailSendBean to /coupons/detail and parses the reply as
     * CouponDetailReceiveBean.
     */
    public void couponsDetail(CouponDetailSendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/coupons/detail";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, CouponDetailReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("couponsDetail")
                .build().execute();
    }

    /**
     * Accepts any SendBean and posts it to /coupons/myinfo. The lambda converter parses
     * CouponsInfoReceiveBean.
     */
    public void couponsMyinfo(SendBean sendBean, OnResult onResult) {
        String url = Const.HOST_URL_API + "/coupons/myinfo";
        new SendApiBase.Builder(mContext, url, RequestMethod.POST, onResult,
                json -> gson.fromJson(json, CouponsInfoReceiveBean.class))
                .setJson(gson.toJson(sendBean))
                .setLogTitle("couponsMyinfo")
                .build().execute();
    }
}
