package jp.normelio.common.bean.send.apps;

//skill_category_arrayの内容
public class Skill_category_array {
	// ID
	public String id = null;
	// 表示名
    public String name = null;
	// 「もっと見る」のサンプル
    public String sample_txt = null;
	// 画像ファイル名フル
    public String img = null;
	// 選択状態でのスキルカテゴリ画像ファイル名フル
    public String on_img = null;
}
