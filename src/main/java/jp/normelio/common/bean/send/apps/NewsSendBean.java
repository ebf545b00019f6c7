/*
 * Holds a user ID; os defaults to "1" unless reassigned.
 */
package jp.normelio.common.bean.send.apps;

public class NewsSendBean {
	
	public String user_id = null;//ユーザーID
	
	public String os = "1";//OSのタイプ
	
	public NewsSendBean(String user_id){
		this.user_id = user_id;
	}
	
}
