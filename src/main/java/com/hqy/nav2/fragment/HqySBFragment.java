/*
 * Shows one catalog's components. newInstance puts the catalog into the arguments, onCreateView
 * asks a BaseInvoker for "components" with that catalog's catid, and success fills the
 * RecyclerView with a ComponentAdaptor over the reply's "data" array. A failed request shows a
 * toast, and the invoker is destroyed together with the view.
 */
package com.hqy.nav2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.ComponentAdaptor;
import com.ixnevex.newsmodule.utils.BaseInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;

public class HqySBFragment extends Fragment implements DataInvokeCallBack<BaseMessageReciver> {
    public ImageView top_back_ground;
    private RecyclerView list;
    private BaseInvoker<BaseMessageReciver> invoker;

    /** A catalog page: the fragment with the catalog as its argument. */
    public static <F extends Fragment> F newInstance(F fragment, CatalogItem catalog) {
        // Generic, so the caller gets back the same fragment type it passed in. Any arguments
        // already set on the fragment are replaced by this bundle.
        Bundle args = new Bundle();
        args.putSerializable("catalog", catalog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hqy_sb_fragment, container, false);
        root.setTag(R.id.topLevelNav, this);
        top_back_ground = root.findViewById(R.id.top_back_ground);
        list = root.findViewById(R.id.componentList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        invoker = new BaseInvoker<>(this);
        // Needs the arguments set by newInstance; requireArguments throws when none were set.
        invoker.get("components", "catid", ((CatalogItem) requireArguments().getSerializable("catalog")).getCatid());
        return root;
    }

    @Override
    public void success(BaseMessageReciver receiver) {
        list.setAdapter(new ComponentAdaptor(receiver.orginData.optJSONArray("data")));
    }

    @Override
    public void fault(Object arg) {
        ToastUtil.show(requireContext(), R.string.noraml_newserror);
    }

    @Override
    public void onDestroyView() {
        // Released together with the view, because its callbacks write into the list that belongs
        // to this view.
        invoker.destory();
        super.onDestroyView();
    }
}
