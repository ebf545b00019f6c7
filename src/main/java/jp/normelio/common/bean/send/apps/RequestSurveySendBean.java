/*
 * Wraps one survey ID; the constructor forwards the Context to SendBean, then stores the ID.
 */
package jp.normelio.common.bean.send.apps;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class RequestSurveySendBean extends SendBean {
    //アンケートID
    public String survey_id;

    public RequestSurveySendBean(Context context, String survey_id) {
        super(context);
        this.survey_id = survey_id;
    }
}
