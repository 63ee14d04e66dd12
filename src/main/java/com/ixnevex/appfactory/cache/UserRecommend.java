/*
 * Counts how often each keyword of an article has been seen, in the private "UserRecommend"
 * preferences keyed by the word itself.
 */
package com.ixnevex.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixnevex.model.news.ArticleItem;

public class UserRecommend {
    public static void addItemKeyWord(ArticleItem item, Context context) {
        if (item == null || TextUtils.isEmpty(item.getKeywords())) return;
        SharedPreferences prefs = context.getSharedPreferences("UserRecommend", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Reads use the committed values and not the editor's pending ones, so a word that repeats
        // within one call counts once. For "news, sport,,news", news and sport each rise by 1 and
        // the empty part is skipped.
        for (String word : item.getKeywords().split(",")) {
            word = word.trim();
            if (!word.isEmpty()) editor.putInt(word, prefs.getInt(word, 0) + 1);
        }
        editor.apply();
    }
}
