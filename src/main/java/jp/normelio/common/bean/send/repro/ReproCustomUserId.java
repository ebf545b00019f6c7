/*
 * Holds a user id together with its list of profile entries as one payload object.
 */
package jp.normelio.common.bean.send.repro;

import java.util.List;

public class ReproCustomUserId {

    public String user_id;
    public List<User_profiles> user_profiles;

    public ReproCustomUserId(String user_id, List<User_profiles> user_profiles) {
        this.user_id = user_id;
        this.user_profiles = user_profiles;
    }
}
