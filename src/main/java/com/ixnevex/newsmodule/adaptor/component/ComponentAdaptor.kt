/*
 * Turns a JSON array of components into a RecyclerView list. The view type comes from each
 * object's "type" field. Type 26 gets an inflated Component26Holder that is bound with its
 * ComponentItem. Every other type gets an empty placeholder view that binding skips.
 */
package com.ixnevex.newsmodule.adaptor.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.model.component.ComponentItem
import com.ixnevex.newsmodule.R
import com.ixnevex.newsmodule.adaptor.basenews.ViewHolderBase
import org.json.JSONArray

class ComponentAdaptor(components: JSONArray) : RecyclerView.Adapter<ViewHolderBase>() {
    /**
     * Built once from the array, so later changes to the JSONArray are not reflected.
     */
    private val items = (0 until components.length()).map { ComponentItem(it, components.optJSONObject(it)) }

    override fun getItemCount() = items.size

    /**
     * A missing "type" reads as 0, which falls through to the placeholder holder.
     */
    override fun getItemViewType(position: Int) = items[position].orginDataObject.optInt("type")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase =
        if (viewType == 26) Component26Holder(LayoutInflater.from(parent.context).inflate(R.layout.component26, parent, false))
        else ViewHolderBase(View(parent.context))

    override fun onBindViewHolder(holder: ViewHolderBase, position: Int) {
        (holder as? Component26Holder)?.bindViewHolder(items[position])
    }
}
