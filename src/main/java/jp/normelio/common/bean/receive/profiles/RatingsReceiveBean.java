package jp.normelio.common.bean.receive.profiles;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

public class RatingsReceiveBean extends ReceiveBean {

	public List<Rating_array> rating_array;

	/**
	 * コンストラクタ
	 * @param status ステータス
	 * @param message　メッセージ
	 * @param rating_array　レート配列
	 */
	public RatingsReceiveBean(String status, String message, List<Rating_array> rating_array) {
		super(status, message);
		// Stores the given list itself; an empty or null list passes through unchanged.
		this.rating_array = rating_array;
	}
	
}
