package jp.normelio.common.bean.send.apps;

//skill_delivery_arrayの内容
public class Skill_delivery_array {
    // ID
    public String id = null;
    // 表示名
    public String name = null;
    // 画像ファイル名フル
    public String img = null;
    // 選択状態での画像ファイル名フル
    public String on_img = null;
}
