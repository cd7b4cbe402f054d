/*
 * Rows come from the parent list's obtainTextView and obtainImageView, not from the recycled view
 * argument. Text links become LinkSpan instances, and each image view stores its URL as its tag
 * for the parent's long-click handler. A running image counter across all getView calls limits how
 * many images load their URL.
 */
package com.fenvidor.reader.activity;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.reader.GYImageView;
import com.fenvidor.reader.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for web content rows. item.type 1 is an HTML text row, 0 is an image row, and any other
 * index gives a null view.
 */
public final class RichTextAdapter extends ArrayAdapter<WebContentItem> {
    /**
     * Counts image rows bound over the adapter's lifetime; redrawing a row when scrolling counts
     * it again.
     */
    private int imageCount = 0;
    private GYListViewForWeb web;

    public RichTextAdapter(GYListViewForWeb parent, Context context, List<WebContentItem> items) {
        super(context, -1, items);
        this.web = parent;
    }

    @Override
    public final View getView(int position, View convert, ViewGroup parent) {
        GYImageView imageView;
        SpannableStringBuilder style;
        WebContentItem item = (WebContentItem)getItem(position);
        switch (item.type) {
        case 1:
            TextView textView = web.obtainTextView();

            // For text rows, item.content holds HTML, not a link.
            textView.setText(Html.fromHtml(item.content));

            // replace the plain URL spans with link spans that open the browser
            CharSequence text = textView.getText();
            if (text instanceof Spannable) {
                // Spans are read from the text view, then copied over to a fresh builder.
                int end = text.length();
                Spannable spannable = (Spannable) textView.getText();
                URLSpan[] links = spannable.getSpans(0, end, URLSpan.class);
                style = new SpannableStringBuilder(text);
                // Clearing drops all formatting from Html.fromHtml, so only the link spans put
                // back below remain.
                style.clearSpans();
                for (URLSpan link : links) {
                    style.setSpan(new LinkSpan(web, link.getURL()), spannable.getSpanStart(link),
                            spannable.getSpanEnd(link), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                textView.setText(style);
            }
            return textView;
            
        case 0:
            imageView  = web.obtainImageView();
            try{
                    String imgurl = "";
                    // Group 2 is the attribute value; for content with src="a.jpg" align="left",
                    // the URL is a.jpg and align is left, and without src the URL stays empty.
                    Matcher m = Pattern.compile("src=('|\")?([^'\"]+)('|\")?").matcher(item.content);
                    if(m.find())
                            imgurl = m.group(2);

                    m = Pattern.compile("align=('|\")?([^'\"]+)('|\")?").matcher(item.content);
                    String align = "center";
                    if(m.find())
                            align = m.group(2);

                    // Left and right set the gravity, and any other value, including the default
                    // center, leaves the layout params as they are.
                    if("left".equalsIgnoreCase(align)){    			    			
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.LEFT;
                            imageView.setLayoutParams(params);
                    }else if("right".equalsIgnoreCase(align)){
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.RIGHT;
                            imageView.setLayoutParams(params);
                    }
                    
                    imageCount++;
                    
                    // beyond the fifth image only a placeholder is shown
                    if( imageCount > 5 ){
                    	    // The URL is still stored in the tag, so the long-click handler can
                    	    // reach the real image.
                    	    imageView.setImageResource(R.drawable.default_image);
                    	    imageView.setTag(imgurl);
                    	    imageView.setOnLongClickListener(web);
                    } else {
                        imageView.setTag(imgurl);
                        imageView.setImageUrl(imgurl);
                        imageView.setOnLongClickListener(web);
                    }

            }catch (Exception e) {
                    // On a failure the stack trace is printed and the partly set image view is
                    // still returned.
                    e.printStackTrace();
            }  	
            return imageView;
        }
        return null;
    }
}
