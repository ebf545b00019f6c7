/*
 * Holds one notice of scene, title and message text; ProfileListReceiveBean carries a list of
 * these.
 */
package jp.normelio.common.bean.receive.profiles;

public class Notices implements java.io.Serializable {
	public String scene; //シーン
	public String title; //タイトル
	public String message; //メッセージ
	public Notices(String scene, String title, String message) {
		super();
		this.scene = scene;
		this.title = title;
		this.message = message;
	}
	
	

}
