/*
 * Runs one API call on a background thread and reports the outcome through OnResult. Builder
 * gathers the required context, url, method, callback and converter, plus an optional json and log
 * title. execute hands BaseAsyncTask a task that calls ApiCommonProcess.sendData, turns the text
 * into a ReceiveBean with the converter, and picks onSuccess or onFailed. Both callbacks run on
 * that background thread, not the main thread.
 */
package jp.normelio.common.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import jp.normelio.common.asynctask.BaseAsyncTask;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.listener.OnResult;

public class SendApiBase {
    private final Context context;
    private final OnResult onResult;
    private final RequestMethod sendMode;
    private final String url;
    private final String json;
    private final String logTitle;
    private final OnJsonObjectConverter onJsonObjectConverter;

    private SendApiBase(Builder builder) {
        context = builder.context;
        url = builder.url;
        sendMode = builder.sendMode;
        onResult = builder.onResult;
        json = builder.json;
        logTitle = builder.logTitle;
        onJsonObjectConverter = builder.onJsonObjectConverter;
    }


    public void execute() {
        new BaseAsyncTask(context);
        BaseAsyncTask.execute(context, () -> {

            ApiCommonProcess apiCommonProcess = new ApiCommonProcess();
            // Uses the overload without headers, so only the connection defaults are sent.
            String strResult = apiCommonProcess.sendData(sendMode, url, json, context);

            ReceiveBean receiveData = null;

            if (!TextUtils.isEmpty(strResult)) {
                try {
                    receiveData = onJsonObjectConverter.onConvert(strResult);
                    // The bean is assigned before this log call, so if the logging throws,
                    // receiveData still holds the converted bean for the check below.
                    Log.d(logTitle + " ->", receiveData.return_message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTitle + "　->", e.toString());
                }
                // Success needs a non-null bean whose return_code is exactly "0"; "00", " 0" or
                // null all lead to onFailed.
                if (receiveData != null && TextUtils.equals(receiveData.return_code, "0")) {
                    onResult.onSuccess(receiveData);
                    return;
                }
            }

            // onFailed gets null when the body was empty or conversion threw, or the bean itself
            // when its code was not "0".
            onResult.onFailed(receiveData);

        });
    }

    public static class Builder {
        private final Context context;
        private final OnResult onResult;
        private final RequestMethod sendMode;
        private final String url;
        private final OnJsonObjectConverter onJsonObjectConverter;
        private String logTitle = "SendApiBase";
        /**
         * Stays null unless setJson is called; that suits GET, but it makes sendData return null
         * for POST, PUT and DELETE.
         */
        private String json = null;

        public Builder(Context context, String url, RequestMethod sendMode, OnResult onResult, OnJsonObjectConverter onJsonObjectConverter) {
            this.context = context;
            this.url = url;
            this.sendMode = sendMode;
            this.onResult = onResult;
            this.onJsonObjectConverter = onJsonObjectConverter;
        }

        public Builder setJson(String json) {
            this.json = json;
            return this;
        }

        public Builder setLogTitle(String title) {
            this.logTitle = title;
            return this;
        }

        public SendApiBase build() {
            return new SendApiBase(this);
        }

    }

    /**
     * Package-private, so only code in jp.normelio.common.api can name this type when building a
     * converter.
     */
    interface OnJsonObjectConverter {
        ReceiveBean onConvert(String strResult) throws Exception;
    }
}
