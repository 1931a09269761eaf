package com.c.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Stands in for Picasso under its renamed name: hands on to Picasso 2.5.2. Picasso's own
 * exceptions (an empty path, a call off the main thread) reach the caller unchanged.
 */
public final class r {
	private final Picasso picasso;

	private r(Picasso picasso) {
		this.picasso = picasso;
	}

	/** The shared Picasso for context. */
	public static r a(Context context) {
		return new r(Picasso.with(context));
	}

	/** A request for the picture at url. */
	public Request a(String url) {
		return new Request(picasso.load(url));
	}

	/** One picture request. */
	public static final class Request {
		private final RequestCreator creator;

		Request(RequestCreator creator) {
			this.creator = creator;
		}

		/** Loads the picture into imageView; callback may be null. */
		public void a(ImageView imageView, Callback callback) {
			creator.into(imageView, callback);
		}
	}
}
