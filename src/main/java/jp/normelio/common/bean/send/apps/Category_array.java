package jp.normelio.common.bean.send.apps;

//category_arrayの内容
public class Category_array {
	// ID
	public String id = null;
	// 表示名
	public String name = null;
	// 「もっと見る」のサンプル
	public String sample_txt = null;
	// 画像
	public String img = null;
	// 選択状態での画像
	public String on_img = null;
}
