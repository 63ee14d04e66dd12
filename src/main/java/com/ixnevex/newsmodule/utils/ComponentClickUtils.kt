/*
 * Opens the audio live detail screen for a component element. The element is wrapped as an
 * ArticleItem marked fromComponent = 1, and a null element opens nothing.
 */
package com.ixnevex.newsmodule.utils

import android.content.Context
import android.content.Intent
import com.ixnevex.model.component.ComponentItem
import com.ixnevex.model.news.ArticleItem
import com.ixnevex.newsmodule.activity.AudioLiveDetailActivity
import org.json.JSONObject

object ComponentClickUtils {
    fun OpenItemComponent(context: Context, componentItem: ComponentItem?, element: JSONObject?) {
        val item = ArticleItem(element ?: return)
        item.fromComponent = 1
        context.startActivity(Intent(context, AudioLiveDetailActivity::class.java).putExtra("data", item))
    }
}
