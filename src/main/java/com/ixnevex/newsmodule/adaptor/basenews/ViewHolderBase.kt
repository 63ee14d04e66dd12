/*
 * Base holder for the component list that keeps the item view's context for binding code.
 */
package com.ixnevex.newsmodule.adaptor.basenews

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ViewHolderBase(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val context: Context = itemView.context
}
