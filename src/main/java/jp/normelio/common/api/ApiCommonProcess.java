/*
 * Performs one blocking HTTP request over HttpURLConnection and returns the response body as text.
 * sendData chooses how the payload travels: written as the request body for POST, PUT and DELETE,
 * or turned into a query string for GET. initConnection supplies the timeouts, the verb and the
 * headers, and getJsonResponseText drains whichever stream holds the body. No Exception escapes
 * sendData: on failure the error stream is tried, and null is returned when nothing could be read.
 */
package jp.normelio.common.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import jp.normelio.common.Const;
import jp.normelio.common.bean.send.SendGetParam;

public class ApiCommonProcess {

    /**
     * Milliseconds; 15000 is applied to both the connect timeout and the read timeout, so each
     * phase may block up to about 15 seconds.
     */
    private final int TIMEOUT = 15 * 1000;

    public ApiCommonProcess() {}

    /**
     * Same as the five-argument form with header set to null, so only the connection defaults are
     * sent.
     */
    public String sendData(RequestMethod sendMode, String url, String json, Context context) {
        return sendData(sendMode, url, json, context, null);
    }

    /**
     * 取得/送信処理
     *
     * @param sendMode : GET, POST, PUT or DELETE
     * @return 結果
     */
    public String sendData(RequestMethod sendMode, String url, String json, Context context, HashMap<String, String> header) {

        HttpURLConnection httpURLConnection = null;
        String result = null;

        try {

            // Body-carrying methods need a non-empty json; for example, a DELETE with "" throws
            // here and ends in the catch block with no connection.
            if (sendMode != RequestMethod.GET && TextUtils.isEmpty(json)) {
                throw new RuntimeException("No json data. Do you set json text data?");
            }

            switch (sendMode){

                case POST:
                case PUT:
                case DELETE:
                    httpURLConnection = initConnection(sendMode, url, header);
                    httpURLConnection.setDoOutput(true);
                    // getOutputStream already opens the connection, so the body is written first
                    // and the later connect() call has no further effect.
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());
                    outputStreamWriter.write(json);
                    outputStreamWriter.close();
                    httpURLConnection.connect();
                    break;
                case GET:
                    // For GET, a non-empty json is parsed into SendGetParam and its formatParam()
                    // text is appended to url unchanged; with null or empty json the url is used
                    // as given.
                    httpURLConnection = initConnection(sendMode, !TextUtils.isEmpty(json) ? url + new Gson().fromJson(json, SendGetParam.class).formatParam() : url, header);
                    httpURLConnection.connect();
                    break;

            }

            //返信内容の受け取り
            InputStream inputStream = httpURLConnection.getInputStream();
            // getInputStream above throws for a status of 400 or higher, so those bodies are read
            // in the catch block from the error stream instead.
            if (inputStream != null) {
                result = getJsonResponseText(httpURLConnection, inputStream);
            }

            // The status is read only for logging; a non-200 status that still delivered a body,
            // such as 201, returns that body just like a success.
            int status = httpURLConnection.getResponseCode();
            if(status != HttpURLConnection.HTTP_OK){
                Log.d(getClass().getSimpleName(), " Status -> " + status);
            }

        } catch (Exception e) {
            e.printStackTrace();
            try {
                // httpURLConnection is still null when the failure came before initConnection
                // returned; the resulting NullPointerException is caught by the inner handler and
                // null is returned.
                InputStream errorStream = httpURLConnection.getErrorStream();
                if (errorStream != null) {
                    result = getJsonResponseText(httpURLConnection, errorStream);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        } finally{
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Reads the whole stream and closes it. The charset is UTF-8.
     */
    private String getJsonResponseText(HttpURLConnection connection, InputStream inputStream) throws Exception {
        // Fixed to UTF-8; any charset named in the response's Content-Type is not consulted.
        String encoding = "UTF-8";

        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, encoding);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder output = new StringBuilder();
        String line;
        // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
        while ((line = bufferedReader.readLine()) != null) {
            output.append(line);
        }

        // Logs the whole body at debug level, on the error-stream path as well.
        Log.d(getClass().getSimpleName(), " Result -> " + output.toString());

        bufferedReader.close();
        inputStreamReader.close();
        inputStream.close();

        return output.toString();
    }

    /* 接続の設定用メソッド */
    public HttpURLConnection initConnection(RequestMethod sendMode, String url, HashMap<String, String> header) throws Exception {
        // openConnection only creates the object; nothing is sent until the body is written or
        // connect() is called.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // name() yields "GET", "POST", "PUT" or "DELETE", the verb strings HttpURLConnection
        // accepts.
        connection.setRequestMethod(sendMode.name());

        // A null or empty map adds nothing; for each key setRequestProperty replaces any earlier
        // value of that header.
        if (header != null && !header.isEmpty()) {
            for (String s : header.keySet()) {
                connection.setRequestProperty(s, header.get(s));
            }
        }

        if (url.contains(Const.HOST_URL)) {
            setDebug(connection);
        }

        return connection;
    }

    private void setDebug(HttpURLConnection connection) {}

}
