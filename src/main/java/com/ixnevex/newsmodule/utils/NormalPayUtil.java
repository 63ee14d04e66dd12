/*
 * Checks with the server whether the user has paid for an article's goods and switches the screen
 * between the pay notice and the paid content.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.view.View;

import com.hqy.app.user.model.UserInfo;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.R;

import org.json.JSONObject;

import java.util.List;
import java.util.function.Consumer;

public class NormalPayUtil {
    private final View payNotice;
    private final List<View> paidViews;
    private final Consumer<String> onPaidAudio;
    private final Activity activity;

    public NormalPayUtil(Activity activity, List<View> paidViews, Consumer<String> onPaidAudio) {
        this.activity = activity;
        // Looked up once here, so the activity's layout must already be set when this is
        // constructed.
        this.payNotice = activity.findViewById(R.id.payNotice);
        this.paidViews = paidViews;
        this.onPaidAudio = onPaidAudio;
    }

    public void showPaidView() {
        payNotice.setVisibility(View.GONE);
    }

    public void judgeShowPayView(ArticleItem articleItem) {
        new BaseInvoker<>(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver receiver) {
                JSONObject data = receiver.orginData.optJSONObject("data");
                // Only an explicit "paid" true counts. A missing data object or a false value
                // takes the same path as a network failure.
                if (data != null && data.optBoolean("paid")) {
                    showPaidView();
                    // The "audio" value is passed on, and an absent one is passed as an empty
                    // string.
                    onPaidAudio.accept(data.optString("audio"));
                } else {
                    fault(null);
                }
            }

            @Override
            public void fault(Object arg) {
                payNotice.setVisibility(View.VISIBLE);
                // The success path never shows these views again; it only hides the notice.
                for (View view : paidViews) view.setVisibility(View.GONE);
            }
        }).get("paid", "goods", articleItem.getGoodsID(), "uid", UserInfo.getUserInfo(activity).getUserid());
    }
}
