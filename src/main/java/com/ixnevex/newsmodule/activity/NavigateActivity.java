/*
 * Requests "navigate" and shows the result. A reply with state true becomes a Navigate model: its
 * title goes into the title bar, and a SecondNav showing it replaces the content area. A false
 * state or a failed request shows an error toast. While the activity is started, it listens on the
 * default EventBus for EventBusColor events that recolour the title bar.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hqy.fbnavsk.Navigate;
import com.hqy.fbnavsk.SecondNav;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.BaseInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.model.EventBusColor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NavigateActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigate);
        AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        new BaseInvoker<>(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver receiver) {
                if (!receiver.state) {
                    // A false state is handled the same way as a failed request.
                    fault(null);
                    return;
                }
                SecondNav secondNav = new SecondNav();
                // Set before the transaction, because SecondNav reads it in onCreateView.
                secondNav.navigate = new Navigate(receiver.orginData.optJSONObject("data"));
                ((TextView) findViewById(R.id.navTitle)).setText(secondNav.navigate.title);
                // Replaces the content at once and does not throw when the state is already saved,
                // so a late reply still shows.
                getSupportFragmentManager().beginTransaction().replace(R.id.navContent, secondNav).commitNowAllowingStateLoss();
            }

            @Override
            public void fault(Object arg) {
                ToastUtil.show(NavigateActivity.this, R.string.noraml_newserror);
            }
        }).get("navigate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so colour events posted while the activity
        // is stopped are missed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(EventBusColor event) {
        findViewById(R.id.navTitleBar).setBackgroundColor(event.color);
    }
}
