package jp.normelio.common.property;

/**
 * One convenience-store row: the store name and its logo image path (a URL).
 */
public class PayConvenienceListProperty {
    //会社名
    private String name;
    //会社ロゴの画像パス
    private String imgPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
