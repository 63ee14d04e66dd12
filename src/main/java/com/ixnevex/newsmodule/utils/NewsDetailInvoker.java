/*
 * Fetches one article and parses the reply as an ArticleItemReciver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItemReciver;

import org.json.JSONObject;

public class NewsDetailInvoker extends BaseInvoker<ArticleItemReciver> {
    public NewsDetailInvoker(DataInvokeCallBack<ArticleItemReciver> callBack) {
        super(callBack);
    }

    public void getArticleById(String id, String uid, String catId) {
        get("article", "id", id, "uid", uid, "catid", catId);
    }

    /**
     * Same request as getArticleById, taking uid after catId.
     */
    public void getArticleByIdWithUid(String id, String catId, String uid) {
        getArticleById(id, uid, catId);
    }

    @Override
    protected ArticleItemReciver parse(JSONObject json) {
        return new ArticleItemReciver(json);
    }
}
