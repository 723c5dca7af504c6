/*
 * Feeds a list view with article category entries, each drawn by one ArticleContentItemView.
 * Callers append or replace pages of data through loadArticles. getView reuses item views, gives
 * each the same full-width, wrap-content layout parameters, and binds it to the entry at its
 * position.
 */
package com.wm.priberix.pages.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.wm.priberix.business.dto.homepage.ArticleCategoryInfo;
import com.wm.priberix.views.homepage.views.ArticleContentItemView;

import java.util.ArrayList;
import java.util.List;

public class ArticleCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<ArticleCategoryInfo> articles;
    private AbsListView.LayoutParams itemParams;

    public ArticleCategoryAdapter(Context context) {
        this.context = context;
        articles = new ArrayList<>();
        itemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Null or empty input is ignored, so a refresh with no results keeps the old entries and sends
     * no change notice. Otherwise isRefresh true replaces the list and false appends; for example,
     * 10 held plus 5 loaded gives a count of 15.
     */
    public void loadArticles(List<ArticleCategoryInfo> articles, boolean isRefresh) {
        if (articles != null && !articles.isEmpty()) {
            if (isRefresh) {
                this.articles.clear();
            }

            this.articles.addAll(articles);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        articles.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list field itself, so changes made through it skip notifyDataSetChanged.
     */
    public List<ArticleCategoryInfo> getArticles() {
        return articles;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int i) {
        return getArticle(i);
    }

    public ArticleCategoryInfo getArticle(int i) {
        return articles.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id follows the slot, not the entry.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Views are created only when none is passed in; a passed convertView must be an
            // ArticleContentItemView for the cast below to succeed.
            convertView = new ArticleContentItemView(context);
        }
        ArticleContentItemView articleContentItemView = (ArticleContentItemView) convertView;
        articleContentItemView.setLayoutParams(itemParams);
        articleContentItemView.setData(articles.get(i));
        return convertView;
    }
}
