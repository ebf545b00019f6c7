package jp.normelio.common.bean.receive.apps;

import java.util.List;

public class Webview_close_map {
    public String path; // URIのパス
    /**
     * The list reference is stored as given, not copied, and a null list is accepted.
     */
    public List<String> close_links; // 表示しているwebviewを閉じるリンクの配列
    /**
     * コンストラクタ
     * @param path URIのパス
     * @param close_links 表示しているwebviewを閉じるリンクの配列
     */
    public Webview_close_map(String path, List<String> close_links) {
        this.path = path;
        this.close_links = close_links;
    }
}
