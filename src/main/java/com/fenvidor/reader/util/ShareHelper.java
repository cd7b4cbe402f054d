/*
 * Builds an ACTION_SEND intent for sharing an article. The cached image is attached as a stream
 * when one exists; otherwise the intent falls back to plain text with the image URL written into
 * the body. The article's own image is preferred, then the retweet's. attachImage decides the MIME
 * type and the stream extra, and buildShareIntent then adds the subject and body.
 */
package com.fenvidor.reader.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.inject.Inject;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.Article;

public final class ShareHelper {
    
    @Inject
    private ImageCache imageCache;
    
    public final Intent buildShareIntent(Article article, Context context) {
        StringBuilder shareText = new StringBuilder();
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Lets the receiving app read the content Uri put in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String imageUrl = null;
        boolean attachImage = false;
        if (BitmapUtil.isValidLength(article.getImageUrl())) {
            imageUrl = article.getImageUrl().trim();
            attachImage = attachImage(article, intent);
        } else if (article.isRetweet() 
                && BitmapUtil.isValidLength(article.getRetweet().getImageUrl())) {
            imageUrl = article.getRetweet().getImageUrl().trim();
            attachImage = attachImage(article.getRetweet(), intent);
        }
        if (!attachImage) {
            intent.setType("text/plain");
        }
        String prefix = context.getString(R.string.share_helper_share_by);
        String imageText = context.getString(R.string.share_helper_image_link);
        String sourceText = context.getString(R.string.share_helper_source_name);
        // Articles with a web page use the title in the subject; others use the sharer's name.
        String subject = BitmapUtil.isValidLength(article.getWebpageUrl()) ? prefix
                + article.getTitle() : prefix + article.getSharedBy();
        
        shareText.append(String.format("@%s\n%s\n", article.getSharedBy(), article.getTwitterContent()));
        // Only a known but uncached image is linked in the text. The share_helper_image_link
        // string is used as a format with the URL as its argument.
        if (!attachImage && imageUrl != null) {
            shareText.append(String.format(imageText, imageUrl));
            shareText.append("\n");
        }
        
        shareText.append("\n").append(sourceText);
        
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        return intent;
    }
    
    private boolean attachImage(Article article, Intent intent) {
        imageCache = new ImageCache();
        // Only images already in the cache are attached; nothing is downloaded here.
        Uri uri = ImageCache.getCachedUri(article.getImageUrl());
        if (uri != null) {
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            return true;
        } else {
            return false;
        }
    }
}
