/*
 * Downloads content for offline reading in two phases, for the channel ids passed in the
 * "Channels" extra. First it loads each channel's article index, fetches up to a per-channel cap
 * of articles and gathers their image urls into one shared list. Then five worker threads drain
 * that list while this thread polls once a second to update an ongoing notification. Cancellation
 * arrives through onStartCommand or through loss of Wi-Fi; both are read by isCancelled, which the
 * workers check too. The "batch_download_state" setting is "1" while a run is active and is reset
 * to "0" when it ends or the service is destroyed.
 */
package com.fenvidor.reader.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.google.inject.Inject;
import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.R;
import com.fenvidor.reader.activity.NetworkBroadcastReceiver;
import com.fenvidor.reader.cache.ArticleFetcher;
import com.fenvidor.reader.cache.ArticleIndexLoader;
import com.fenvidor.reader.cache.ArticleIndexPage;
import com.fenvidor.reader.entity.Article;
import com.fenvidor.reader.entity.Stream;
import com.fenvidor.reader.util.BitmapUtil;
import com.fenvidor.reader.util.ImageCache;
import com.fenvidor.reader.util.Settings2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.service.RoboIntentService;

public class BatchDownloadService extends RoboIntentService
{
	/**
	 * Action of the broadcast sent when a run ends; it joins the package name, a class tag and the
	 * app name.
	 */
	public static final String batchDownloadAction = ApplicationContext.instance.getPackageName() + ".BatchDownloadService" +
		"." + ApplicationContext.instance.getResources().getString(R.string.app_name);
	private static final int MAX_DOWNLOAD_THREAD = 5;
	
	/**
	 * Static, so entries from earlier intents stay in the map; each run overwrites the entries for
	 * its own channels.
	 */
	private static Map<String, Stream> channelCache = new HashMap<String, Stream>();
	/**
	 * Maps each channel to the running total of collected urls after that channel; findChannel
	 * uses these totals to tell which channel the image progress is in.
	 */
	private static Map<String, Integer> channelCounts = new HashMap<String, Integer>();

	@Inject Context context;
	@Inject private SharedPreferences sharedPreferences;
	@Inject private ImageCache imageCache;
	/**
	 * Volatile because onStartCommand sets it while the handler thread and the download workers
	 * read it.
	 */
	private static volatile boolean cancelled;
	private NotificationManager notificationManager;
	private String[] channels;
	
	public BatchDownloadService()
	{
		super("BatchDownloadService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Reset for every intent, so a cancel from an earlier run does not stop this one.
		cancelled = false;
		channels = intent.getStringArrayExtra("Channels");
		// An empty channel array does nothing: no notification, no state change and no broadcast.
		if (channels.length > 0)
		{
			// A failure here is only logged; channels not reached stay unmapped and get a null
			// stream, which loads no articles.
			try
			{
				for (String channel : channels)
				{
					channelCache.put(channel, ApplicationContext.getStreamSchema().getStream(channel));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears notifications left by a previous run before the article notification (id 1)
			// is posted.
			notificationManager.cancelAll();
			if (!isCancelled())
			{
				// Notify batch download started.
				Settings2.saveString(this, "batch_download_state", "1");
				// Initialize a download image url list.
				List<String> urls = new ArrayList<String>();
				int count = channels.length;
				
				// Start collecting articles and images.
				RemoteViews views = buildNotificationViews(1, count);
				Notification notification = buildNotification(views);
				notificationManager.notify(1, notification);
				// Per-channel article cap, 600 / count + 1 clamped to 24..60; for example, 5
				// channels give 121, clamped to 60; 12 give 51; 30 give 21, raised to 24.
				int size = (int)(600 / count) + 1;
				size = size < 24 ? 24 : (size > 60 ? 60 : size);
				int i = 0;
				for (String channel : channels)
				{
					if (isCancelled())
					{
						break;
					}
					Stream stream = channelCache.get(channel);
					// Shows the progress as channels done before this one, i out of count.
					updateProgressNotification(count, i, notification, 1, stream);
					List<Article> articles = null;
					ArticleFetcher fetcher = new ArticleFetcher();
					ArticleIndexLoader indexLoader = new ArticleIndexLoader(stream);
					try
					{
						// A null stream means the channel was not resolved above; the exception is
						// caught below, so the channel adds no urls.
						if (stream == null)
							throw new GYException("频道不存在");
						ArticleIndexPage page = indexLoader.loadIndex(false);
						// Takes the smaller of the index size and the cap, so only the first keys
						// of the page are fetched.
						int lastIndex = page.getKeyCount() < size ? page.getKeyCount() : size;
						articles = fetcher.fetchArticles(page.keysInRange(0, lastIndex));
					}
					catch (GYException e)
					{
						e.printStackTrace();
					}
					
					if (articles != null)
					{
						for (Article article : articles)
						{
							collectImageUrls(urls, article);
						}
					}
					
					// Stores a cumulative total; for example, 10 urls from channel A, then 5 from
					// B, store 10 and 15.
					channelCounts.put(channel, urls.size());
					
					i++;
				}
				// i equals count only when the loop was not cancelled; otherwise
				// updateNotification shows a cancelled or stopped title.
				updateNotification(count, i, notification, 1);
				Stream stream;
				// Start downloading images.
				int total = urls.size();
				if (!isCancelled())
				{
					views = buildNotificationViews(2, count);
					notification = buildNotification(views);
					notificationManager.notify(2, notification);
					startDownloadThreads(urls);
					while (true)
					{
						int progress = total;
						// Locks on the same list object as DownloadWorker, so the size is read
						// between removals. Progress counts urls taken from the list, not fetches
						// that have finished.
						synchronized (urls) {
							progress = total - urls.size();							
						}
						// With totals 10 and 15, a progress of 12 maps to the second channel.
						stream = findChannel(progress);
						updateProgressNotification(total, progress, notification, 2, stream);
						// Stops when the list is empty or the run is cancelled; workers see the
						// same isCancelled and stop on their own.
						if (progress == total || isCancelled()) {
							updateNotification(total, progress, notification, 2);
							break;
						}
						try { Thread.sleep(1000, 0); } catch (InterruptedException e) { e.printStackTrace(); }
					}	
				}
				// Sent even when the image phase was cancelled or skipped.
				Intent intent2 = new Intent();
				intent2.setAction(batchDownloadAction);
				intent2.addCategory(Intent.CATEGORY_DEFAULT);
				sendBroadcast(intent2);
				System.err.println("Sending InitDone------------>");
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Taps on the notifications start this service with a data uri. Those requests are handled
		// here and never queued: "Cancel" sets the flag and "Finished" does nothing. Only intents
		// without data reach onHandleIntent through the superclass.
		Uri uri = intent.getData();
		if (uri != null)
		{
			if (uri.toString().endsWith("Cancel"))
				cancelled = true;
			else if (uri.toString().endsWith("Finished"))
				;
			else ;
			return START_NOT_STICKY;
		}
		else
			return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy()
	{
		// Resets the state even if the run ended early.
		Settings2.saveString(this, "batch_download_state", "0");
		super.onDestroy();
	}
	
	private Stream findChannel(int key)
	{
		// Returns the first channel whose cumulative total is at least key, or null when key
		// passes every total.
		for (String channel : channels)
		{
			if (key <= channelCounts.get(channel))
				return channelCache.get(channel);
		}
		return null;
	}
	
	/**
	 * Turns a notification into its final state. If index equals count it shows finished;
	 * otherwise it shows cancelled when the flag is set, or stopped with a no-Wi-Fi hint when
	 * Wi-Fi is off. It hides the cancel button, points taps at the "Finished" uri, swaps in the
	 * done icon, makes the notification auto-cancel and resets the state setting.
	 */
	private void updateNotification(int count, int index, Notification notification, int type)
	{
		RemoteViews views = notification.contentView;
		String category = getResources().getString(R.string.batch_download_category_article);
		if (type == 2)
			category = getResources().getString(R.string.batch_download_category_image);
		if (count == index)
		{
			views.setTextViewText(R.id.title, getResources().getString(R.string.batch_download_finished, category));
			views.setTextViewText(R.id.progress_nums, String.format("%d/%d", index, count));
			views.setProgressBar(R.id.download_progress, count, index, false);
		}
		else if (cancelled)
			views.setTextViewText(R.id.title, getResources().getString(R.string.batch_download_cancelled, category));
		else
		{
			String text = getResources().getString(R.string.batch_download_stopped, category)
					+ (NetworkBroadcastReceiver.isWifiConnected ? "" : getResources().getString(R.string.batch_download_no_wifi));
			views.setTextViewText(R.id.title, text);
		}
		views.setViewVisibility(R.id.cancelBatchDownload, View.GONE);
		Uri uri = Uri.parse("Readerapp://BatchDownload/Finished");
		Intent intent = new Intent(this, BatchDownloadService.class);
		intent.setData(uri);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.icon = android.R.drawable.stat_sys_download_done;
		notification.setLatestEventInfo(context, "", "", pendingIntent);
		notification.contentView = views;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(type, notification);
		Settings2.saveString(this, "batch_download_state", "0");
	}

	/**
	 * The title names the current channel; a null stream leaves the name empty.
	 */
	private void updateProgressNotification(int count, int index, Notification notification, int type, Stream stream)
	{
		RemoteViews views = notification.contentView;
		String name = stream == null ? "" : stream.getName();
		if (type == 1)
			views.setTextViewText(R.id.title, getResources().getString(R.string.batch_download_articles, name));
		else
			views.setTextViewText(R.id.title, getResources().getString(R.string.batch_download_images, name));
		// Sets the same max, progress and "index/count" text on the bar and label; re-notifying
		// with the same id updates the notification in place.
		views.setProgressBar(R.id.download_progress, count, index, false);
		views.setTextViewText(R.id.progress_nums, String.format("%d/%d", index, count));
		notificationManager.notify(type, notification);
	}

	private void startDownloadThreads(List<String> urls)
	{
		// The threads are neither kept nor joined; the poll loop in onHandleIntent tracks them
		// through the list size.
		final Thread[] threads = new Thread[MAX_DOWNLOAD_THREAD];
		for (int i = 0; i < MAX_DOWNLOAD_THREAD; i++)
		{
			threads[i] = new Thread(new DownloadWorker(this, urls));
			threads[i].start();
		}
	}
	
	/**
	 * Adds the middle and main image urls when BitmapUtil accepts them, plus the source of each
	 * image tag that Html.fromHtml finds in the content; duplicates are not removed.
	 */
	private static void collectImageUrls(List<String> urls, Article article)
	{
		String url;
		url = article.getMiddleImageUrl();
		if (BitmapUtil.isValidLength(url))
			urls.add(url);
		url = article.getImageUrl();
		if (BitmapUtil.isValidLength(url))
			urls.add(url);
		String content = article.getContent();
		if (content != null)
		{
			Spanned sp = Html.fromHtml(content);
			ImageSpan[] spans = sp.getSpans(0, content.length(), ImageSpan.class);
			for (ImageSpan span : spans)
			{
				url = span.getSource();
				urls.add(url);
			}
		}
	}

	static boolean isCancelled()
	{
		// Package-private so DownloadWorker can poll it; losing Wi-Fi counts the same as a user
		// cancel.
		return cancelled || !NetworkBroadcastReceiver.isWifiConnected;
	}
	
	/**
	 * Builds an ongoing download notification whose tap sends the "Cancel" uri back to this
	 * service.
	 */
	private Notification buildNotification(RemoteViews views)
	{
		String title = getResources().getString(R.string.batch_download);
		long when = System.currentTimeMillis(); 
		Context ctx = getApplicationContext();
		Uri uri = Uri.parse("Readerapp://BatchDownload/Cancel");
		Intent intent = new Intent(this, BatchDownloadService.class);
		intent.setData(uri);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(android.R.drawable.stat_sys_download, title, when);
		notification.contentIntent = pendingIntent;
		notification.setLatestEventInfo(ctx, "", "", pendingIntent);
		notification.contentView = views;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		return notification;
	}
	
	/**
	 * Type 1 titles the view for articles and type 2 for images; any other type leaves the title
	 * unset. The bar starts at 0 of count.
	 */
	private RemoteViews buildNotificationViews(int type, int count)
	{
		String title = null;
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.batch_download_notifier);
		switch (type) {
		case 1:
			title = getResources().getString(R.string.batch_download_articles);
			views.setTextViewText(R.id.title, title);
			break;
		case 2:
			title = getResources().getString(R.string.batch_download_images);
			views.setTextViewText(R.id.title, title);
			break;
		}
		views.setProgressBar(R.id.download_progress, count, 0, false);
		views.setTextViewText(R.id.cancelBatchDownload, getResources().getString(R.string.batch_download_click_to_cancel));
		views.setTextViewText(R.id.progress_nums, "0/" + count);
		return views;
	}
}
