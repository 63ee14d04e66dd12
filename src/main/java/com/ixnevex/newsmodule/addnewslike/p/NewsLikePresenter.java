/*
 * Drives a like badge from server replies. Requests go through addLikeDataInvoke, whose callback
 * is this presenter. The caller must set badgeView before a reply arrives. success then applies
 * the selected state and the count, and fault shows an error toast.
 */
package com.ixnevex.newsmodule.addnewslike.p;

import android.content.Context;
import android.widget.TextView;

import com.hqy.app.user.model.UserInfo;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.BaseInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.view.BadgeView;

import org.json.JSONObject;

public class NewsLikePresenter implements DataInvokeCallBack<BaseMessageReciver> {
    public final BaseInvoker<BaseMessageReciver> addLikeDataInvoke = new BaseInvoker<>(this);
    public BadgeView badgeView;
    private final Context context;

    public NewsLikePresenter(Context context) {
        this.context = context;
    }

    /**
     * A value of 1 selects the badge and any other value clears it.
     */
    public void setIsSupport(int isSupport) {
        if (badgeView != null) badgeView.setSelected(isSupport == 1);
    }

    public static void initLikes(BaseInvoker<BaseMessageReciver> invoker, BadgeView badgeView, TextView countView, ArticleItem item, Context context) {
        // The action is chosen from the badge's current state: a selected badge sends "cancel",
        // otherwise "add". The reply goes to the invoker's own callback.
        badgeView.setOnClickListener(v -> invoker.get("like", "id", item.getId(), "uid", UserInfo.getUserInfo(context).getUserid(),
                "action", badgeView.isSelected() ? "cancel" : "add"));
    }

    @Override
    public void success(BaseMessageReciver receiver) {
        JSONObject data = receiver.orginData.optJSONObject("data");
        // Replies without a data object, or arriving before a badge is set, are ignored.
        if (data == null || badgeView == null) return;
        setIsSupport(data.optInt("isSupport"));
        badgeView.setBadgeText(String.valueOf(data.optInt("count")));
        // The count text is always set but shown only when positive, so a count of 0 stays hidden.
        badgeView.showBadgeText(data.optInt("count") > 0);
    }

    @Override
    public void fault(Object arg) {
        ToastUtil.show(context, R.string.noraml_newserror);
    }
}
