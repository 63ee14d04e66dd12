/*
 * Asks the server for an item's like status and points the presenter at the badge that the reply
 * should update.
 */
package com.ixnevex.newsmodule.addnewslike;

import android.content.Context;

import com.hqy.app.user.model.UserInfo;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.view.BadgeView;

public class LikeRefreshUtils {
    public static void getLikeStatus(Context context, long id, NewsLikePresenter presenter, int type, BadgeView badgeView) {
        // Assigned before the request so NewsLikePresenter.success updates this badge; the latest
        // badge assigned is the one updated.
        presenter.badgeView = badgeView;
        presenter.addLikeDataInvoke.get("like", "id", id, "uid", UserInfo.getUserInfo(context).getUserid(), "type", type, "action", "status");
    }
}
