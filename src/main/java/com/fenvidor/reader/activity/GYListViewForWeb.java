/*
 * Renders article HTML as a vertical stack of pooled text and image views. setHtmlContent splits
 * the HTML into paragraphs, takes each paragraph's img tags out as image items placed ahead of its
 * remaining text, and adds the views that a RichTextAdapter makes for these items. The pools are
 * filled on the first call with 10 text views and 5 image views. Each call reuses them by
 * rewinding textViewIndex and imageViewIndex, and obtainTextView and obtainImageView grow them on
 * demand. A long click on a view whose tag holds a valid image URL opens the flipper's image
 * browser.
 */
package com.fenvidor.reader.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.reader.GYImageView;
import com.fenvidor.reader.R;
import com.fenvidor.reader.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GYListViewForWeb extends LinearLayout implements View.OnLongClickListener {

	private boolean initialized = false;

	List<TextView> textViews;
	/**
	 * Next free slot in textViews; setHtmlContent resets it to 0, so the same views are handed out
	 * again on each call.
	 */
	int textViewIndex;

	List<GYImageView> imageViews;
	int imageViewIndex;

	ArticleFlipper flipper;

	// returns the next pooled text view, creating one when the pool is exhausted
	TextView obtainTextView() {
		TextView textView;
		if (textViewIndex < textViews.size()) {
			textView = textViews.get(textViewIndex);
			textViewIndex++;
		} else {
			textView = createTextView(getContext());
			textViews.add(textView);
			textViewIndex++;
		}
		return textView;
	}

	// returns the next pooled image view, creating one when the pool is exhausted
	GYImageView obtainImageView() {
		GYImageView imageView;
		if (imageViewIndex < imageViews.size()) {
			imageView = imageViews.get(imageViewIndex);
			imageViewIndex++;
		} else {
			imageView = createImageView(getContext());
			imageViews.add(imageView);
			imageViewIndex++;
		}
		return imageView;
	}

	public GYListViewForWeb(Context context) {
		super(context);
		textViews = new ArrayList<TextView>();
		imageViews = new ArrayList<GYImageView>();
	}

	public GYListViewForWeb(Context context, AttributeSet attrs) {
		super(context, attrs);
		textViews = new ArrayList<TextView>();
		imageViews = new ArrayList<GYImageView>();
	}

	private TextView createTextView(Context context) {
		// Styling attributes for the new view are read from this XML resource through a parser,
		// which is closed once the view is built.
		XmlResourceParser parser = context.getResources().getXml(R.layout.text_view_in_content);
		AttributeSet attrs = Xml.asAttributeSet(parser);
		TextView textView = new TextView(context, attrs);
		parser.close();
		textView.setTextColor(this.getContext().getResources()
				.getColor(R.color.linked_content_color));

		final XmlResourceParser linkResParser = context.getResources().getXml(R.color.web_link_color);
		try {
			final ColorStateList linkColors = ColorStateList.createFromXml(
					context.getResources(), linkResParser);
			textView.setLinkTextColor(linkColors);
		} catch (Exception e) {
			e.printStackTrace();
		}
		linkResParser.close();
		// Text size is in sp; the padding values are raw pixels.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		textView.setPadding(0, 6, 0, 6);
		// LinkMovementMethod makes links in the text clickable.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		return textView;
	}

	private static GYImageView createImageView(Context context) {
		XmlResourceParser parser = context.getResources().getXml(R.layout.img_in_content);
		AttributeSet attrs = Xml.asAttributeSet(parser);

		GYImageView imageView = new GYImageView(context, attrs);
		parser.close();
		imageView.setPadding(0, 3, 0, 3);
		return imageView;
	}

	public final void setHtmlContent(ArticleFlipper flipper, String html) {
		this.flipper = flipper;
		// The pools are filled only once per instance; later calls reuse them.
		if (!initialized) {
			for (int i = 0; i < 10; i++) {
				textViews.add(createTextView(getContext()));
			}

			for (int i = 0; i < 5; i++) {
				imageViews.add(createImageView(getContext()));
			}

			initialized = true;
		}

		textViewIndex = 0;
		imageViewIndex = 0;

		// Old children are removed and the pooled views are blanked, so a reused view shows
		// nothing from the previous content.
		this.removeAllViews();
		for (TextView textView : textViews) {
			textView.setText("");
		}
		for (GYImageView imageView : imageViews) {
			imageView.setImageResource(R.drawable.blank);
		}

		List<WebContentItem> contents = new ArrayList<WebContentItem>();

		// type 0 marks an image tag, type 1 plain text
		for (String p : findParagraphs(html)) {
			// Example: 'x<img src=a>y' yields an image item '<img src=a>' and then a text item
			// 'xy', so images come before the paragraph's text.
			for (String pic_tag : findImageTags(p)) {
				contents.add(new WebContentItem(this, pic_tag, 0));
				p = p.replace(pic_tag, "");
			}
			// A paragraph that held only images adds no text item.
			if (p.length() > 0)
				contents.add(new WebContentItem(this, p, 1));
		}
		final RichTextAdapter adapter = new RichTextAdapter(this, getContext(), contents);
		int index = 0;
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			View view = adapter.getView(i, null, null);
			addView(view, index++);
		}
	}

	private static List<String> findImageTags(String text) {
		List<String> images = new ArrayList<String>();

		// Non-greedy, so each tag ends at its first '>'; the whole match, brackets included, is
		// stored so it can be removed from the paragraph.
		Pattern pattern = Pattern.compile("<img (.+?)>");
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			images.add(matcher.group());
		}
		return images;
	}

	private static List<String> findParagraphs(String html) {
		List<String> paragraphs = new ArrayList<String>();
		// Only the group inside each p element is kept. Without DOTALL, '.' does not cross line
		// terminators, so the content has to be on one line to match.
		Pattern pattern = Pattern.compile("<p[^>]*>(.+?)</p>");
		Matcher matcher = pattern.matcher(html);

		int position = 0;
		while (matcher.find()) {
			paragraphs.add(matcher.group(1));
			// Tracks the end of the last match; text before or between matches is not collected.
			position = matcher.end();
		}

		try {

			// Text after the last paragraph, trimmed and stripped of trailing '<br/>' tags,
			// becomes one more paragraph if anything remains. Example: '<p>a</p>tail<br/><br/>'
			// gives 'a' and 'tail'.
			String tailText = html.substring(position).trim();
			if (tailText != null)
				while (tailText.endsWith("<br/>")) {
					tailText = tailText.substring(0, tailText.length() - "<br/>".length());
				}

			if (tailText.trim().length() > 0) {
				paragraphs.add(tailText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paragraphs;
	}

	@Override
	public boolean onLongClick(View v) {
		// The view's tag is expected to hold the image URL.
		String imageUrl = (String) v.getTag();
		System.err.println("onLongClick" + imageUrl);
		if (BitmapUtil.isValidLength(imageUrl)) {
			flipper.openImageBrowser(imageUrl);
		}
		// Returns false, so the long click is reported as not consumed.
		return false;
	}
}
