/*
 * Loops taking the first url from the shared list under its lock and fetching it into ImageCache;
 * it stops when the list is empty or the batch is cancelled.
 */
package com.fenvidor.reader.service;

import com.fenvidor.reader.util.ImageCache;

import java.util.List;

final class DownloadWorker implements Runnable
{
	private List urls;
	private BatchDownloadService service;
	
	DownloadWorker(BatchDownloadService service, List urls)
	{
		this.service = service;
		this.urls = urls;
	}
	
	@Override
	public final void run() {
		String url;
		while (true)
		{
			synchronized (urls) {
				if (urls.size() > 0) {
					url = (String) urls.remove(0);
				}
				else
					break;
			}
			// A url already removed when cancellation is seen is dropped without being fetched.
			if (BatchDownloadService.isCancelled())
				break;
			ImageCache.fetch(url, 1);
		}
	}
}
