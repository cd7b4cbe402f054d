/*
 * Shows a list of articles as rows and adds one footer row whose button sends clicks to the
 * activity. Article rows reuse tagged views through ArticleViewHolder. The footer is inflated
 * fresh on every draw, and its button is kept so the load-more indicator can be spun or reset.
 * Call setArticles before article rows are drawn, and setActivity before the footer is drawn.
 */
package com.fenvidor.reader.activity;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;

import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.Article;
import com.fenvidor.reader.util.BitmapUtil;

import java.util.List;

public final class ArticleListAdapter extends SimpleAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Article> articles;
    /**
     * Size of the list at the last setArticles call; it stays 0 before that, so only the footer
     * row appears.
     */
    private int count;
    private ArticleListActivity activity;
    /**
     * Button of the most recently built footer row; null until the footer has been drawn once.
     */
    private ImageButton moreButton;
    private int selectedIndex;
    /**
     * Set once the selected row has been drawn highlighted, so later redraws of that row use the
     * normal background.
     */
    private boolean highlighted;
    
    public ArticleListAdapter(Context context) {
        super(context, null, 0, null, null);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.selectedIndex = -1;
        this.highlighted = false;
    }

    @Override
    public final int getCount() {
        // The extra row is the footer: with 10 articles, positions 0 to 9 are articles and
        // position 10 is the footer.
        return this.count + 1;
    }
        
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (position == this.count) {
            View spinner = inflater.inflate(R.layout.article_item_last_one, null);
            this.moreButton = (ImageButton) spinner.findViewById(R.id.ArtilceItemGetMore);
            this.moreButton.setOnClickListener(this.activity);
            return spinner;
        }

        View view;
        ArticleViewHolder holder;
        // Only rows that carry a holder tag are reused; footer rows have no tag, so a recycled
        // footer is dropped and a new article row is inflated.
        if (convertView == null || convertView.getTag() != null) {
            view = convertView;
        } else {
            view = null;
        }

        if (view == null) {
            view = inflater.inflate(R.layout.article_item, null);
            holder = new ArticleViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (ArticleViewHolder) view.getTag();
        }
        
        if (holder == null) {
            return view;
        }
        
        // Recycled rows are cleared first so they do not keep the previous article's text or
        // image.
        holder.titleView.setText("");
        holder.sourceView.setText("");
        holder.timeView.setText("");
        holder.imageView.setVisibility(View.GONE);
        
        Article article = this.articles.get(position);

        // A blank or "null" title, in any letter case, falls back to the Twitter content and then
        // to a fixed placeholder title.
        String title = article.getTitle().trim();
        if( title.length() == 0 || title.toUpperCase().equals("NULL") ){
            title = article.getTwitterContent().trim();
        }

        if( title.length() == 0 || title.toUpperCase().equals("NULL") ){
            title = "无题";
        }

        holder.titleView.setText(title);
            
        holder.sourceView.setText(article.getSharedBy());
        holder.timeView.setText(article.getRelativeTime());
        
        // Ellipsizing is applied only above SDK 7 and not on release 2.3.3.
        if (Build.VERSION.SDK_INT > 7 && !Build.VERSION.RELEASE.equals("2.3.3")) {
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);

        }
        
        try {
            // The middle image URL is used when BitmapUtil accepts its length, otherwise the plain
            // image URL; a failure is only logged and the row is still returned.
            String url = article.getMiddleImageUrl();
            if (BitmapUtil.isValidLength(url)) {
                holder.imageView.setImageUrl(url);
            } else {
                holder.imageView.setImageUrl(article.getImageUrl());
            }
        } catch (Exception ex) {
            Log.e("ArticleListAdapter", "failed to set article item image: ", ex);
        }
        
        // The last article row, at position count - 1, gets the special base line.
        if (position == this.count - 1) {
            holder.baseLine.setBackgroundResource(R.drawable.article_item_base_line_special);
        } else {
            holder.baseLine.setBackgroundResource(R.drawable.article_item_base_line);
        }
        // The highlight shows only on the first draw after setSelectedIndex, so scrolling the row
        // away and back draws it normally.
        if (this.selectedIndex == position && !this.highlighted) {
            holder.itemView.setBackgroundResource(R.drawable.article_item_hl_bg);
            this.highlighted = true;
        } else {
            holder.itemView.setBackgroundResource(R.drawable.article_item_sel);
        }
        return view;
    }

    public final void setArticles(List<Article> articles) {
        this.articles = articles;
        // The size is read once, so items added to the list later do not appear until setArticles
        // is called again.
        this.count = this.articles.size();
    }

    public final void setActivity(ArticleListActivity activity) {
        this.activity = activity;
    }

    public final void showLoadMoreIndicator() {
        // Does nothing until a footer exists; otherwise it shows the loading icon and starts a
        // rotation that hideLoadMoreIndicator clears.
        if (this.moreButton != null) {
            this.moreButton.setImageDrawable(this.context
                    .getResources()
                    .getDrawable(R.drawable.indicator_load_more_article));
            Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.rotation);
            this.moreButton.setAnimation(animation);
        }
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.highlighted = false;
    }

    public final void hideLoadMoreIndicator() {
        if (this.moreButton != null) {
            this.moreButton.clearAnimation();
            this.moreButton
                    .setImageResource(R.drawable.article_item_get_more);
        }
    }
}
