/*
 * Composes a picture from a movable foreground cut-out, taken from BitmapCache.editBitmap, laid
 * over a background that is a bundled frame, a downloaded image or a cropped user photo, then
 * saves or shares a JPEG capture of the layout. A bottom toolbar toggles panels for frames, filter
 * thumbnails, a slider, stickers and a text dialog, while the two select buttons set target, which
 * decides whether filters and restores act on the foreground or the background view. Filters
 * always render from currentImage, the unfiltered source of the current target, so picking another
 * filter replaces the last one instead of stacking. New images arrive through onActivityResult
 * request codes and the crop screens, which hand bitmaps back through BitmapCache and onResume. A
 * tap counter shared by the select and text buttons requests an interstitial every twelfth tap,
 * while save, share and a confirmed leave request one every time.
 */
package cross.christmas.photo.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.devsmart.android.ui.HorizontalListView;
import com.download.imagenn.DownloadPIP_vertical;
import com.download.imagenn.DownloadStore;
import com.my.imageprocessing.BilateralBlurFilter;
import com.my.imageprocessing.BitmapFilter;
import com.my.imageprocessing.BlendAddFilter;
import com.my.imageprocessing.BoxBlurFilter;
import com.my.imageprocessing.BrightnessFilter;
import com.my.imageprocessing.ContrastFilter;
import com.my.imageprocessing.ConvolutionFilter;
import com.my.imageprocessing.EmbossFilter;
import com.my.imageprocessing.ExposureFilter;
import com.my.imageprocessing.FilterRenderer;
import com.my.imageprocessing.GammaFilter;
import com.my.imageprocessing.GaussianBlurFilter;
import com.my.imageprocessing.GrayscaleFilter;
import com.my.imageprocessing.HazeFilter;
import com.my.imageprocessing.HueFilter;
import com.my.imageprocessing.ImageFilter;
import com.my.imageprocessing.LevelsFilter;
import com.my.imageprocessing.LookupFilter;
import com.my.imageprocessing.MonochromeFilter;
import com.my.imageprocessing.PosterizeFilter;
import com.my.imageprocessing.SaturationFilter;
import com.my.imageprocessing.SepiaFilter;
import com.my.imageprocessing.SharpenFilter;
import com.my.imageprocessing.SmoothToonFilter;
import com.my.imageprocessing.ToonFilter;
import com.my.imageprocessing.VignetteFilter;
import com.my.imageprocessing.WhiteBalanceFilter;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import cross.christmas.photo.frame.FilterSupport;

import myy.photocutpaste.crop.cropthirdparty.CropImageCut;

import myy.photocutpaste.crop.CropScreen;
import myy.photoeditorlab.data.cache.BitmapCache;

/**
 * Registers itself as the click listener for the toolbar, save, share and download buttons, so one
 * onClick tells them apart by comparing the view against each field.
 */
public class Backgroungchange_Main_verical extends Activity implements
		OnClickListener {
	ImageView backgroundIcon, effectIcon, stickerIcon, blurIcon,
			textIcon;
	HorizontalListView filterThumbnailList,
			stickerList, frameList;
	Gallery backgroundGallery;
	/**
	 * Frame drawables offered in the frame list, in list order; position i in FrameAdapter and in
	 * the frame click handler is index i here. Entry 0 is decoded as the starting background when
	 * no downloaded image is pending.
	 */
	int[] backgroundFrameId = new int[] { R.drawable.v1, R.drawable.v8,
			R.drawable.v6, R.drawable.v4, R.drawable.v2, R.drawable.v9,
			R.drawable.v7, R.drawable.v5, R.drawable.v10 };

	/**
	 * Sticker drawables shared by two lists: the sticker panel adds a ClipArtView for the tapped
	 * index, and backgroundGallery shows the same drawable as the background. Both index this
	 * array directly by adapter position, so their adapters must be built from this same array.
	 */
	int stickerResId[] = { R.drawable.sticker_14, R.drawable.sticker_25,
			R.drawable.sticker_18, R.drawable.sticker_13,
			R.drawable.sticker_23, R.drawable.sticker_12,
			R.drawable.sticker_24, R.drawable.sticker_15,
			R.drawable.sticker_22, R.drawable.sticker_32,
			R.drawable.sticker_27, R.drawable.sticker_6,
			R.drawable.sticker_21, R.drawable.sticker_5,
			R.drawable.sticker_16, R.drawable.sticker_1,
			R.drawable.sticker_2, R.drawable.sticker_20,
			R.drawable.sticker_26, R.drawable.sticker_17,
			R.drawable.sticker_19, R.drawable.sticker_29,
			R.drawable.sticker_30, R.drawable.sticker_7,
			R.drawable.sticker_8, R.drawable.sticker_9, R.drawable.sticker_10,
			R.drawable.sticker_11, R.drawable.sticker_3, R.drawable.sticker_4,
			R.drawable.sticker_28, R.drawable.sticker_31 };

	Gallery stickerGallery;

	ImageView backgroundImage, foregroundImage;
	LinearLayout backgroundButton, galleryButton, blurButton, stickersButton,
			textButton, selectForegroundButton, selectBackgroundButton,
			downloadButton;
	/**
	 * 0 means restoring the background uses defaultBackground; 1 means a cropped user photo is
	 * held in bitmap and restores rescale that instead. Only a crop result for the background
	 * target sets it to 1, and setupFrameList sets it back to 0.
	 */
	int useEditedImage;
	ImageView foregroundOrder;
	ImageView backgroundOrder;
	/**
	 * Unfiltered source that filters render from, pointing at the image of the current target.
	 * Static because the static instantiateFilter reads it to give BlendAddFilter its bitmap, so
	 * it must be set before any filter is built.
	 */
	static Bitmap currentImage;
	/**
	 * First holds BitmapCache.editBitmap so setupFilterViews can make the 100x100 filter
	 * thumbnails from it; once a cropped background arrives it holds that photo scaled by
	 * scaleToFit, which the effect panel then uses as the background source.
	 */
	Bitmap thumbnailSource;
	Bitmap initialBitmap;
	/**
	 * Background used when no user photo is in use: the tapped frame, frame 0, or the downloaded
	 * image. On the download path it stays null until the image loader reports completion.
	 */
	Bitmap defaultBackground;

	/**
	 * Root layout whose drawing is captured by save and share.
	 */
	RelativeLayout mainLayout;
	// Open/closed state of each tool panel
	int backgroundToggle = 0;
	int effectToggle = 0;
	int stickerToggle = 0;
	int blurToggle = 0;
	int textToggle = 0;
	/**
	 * Full-size decode of the last cropped background photo, kept so scaleToFit can produce a
	 * freshly scaled copy whenever the background is restored.
	 */
	Bitmap bitmap;
	private String savedPath;
	LinearLayout shareButton, saveButton;
	RelativeLayout stickercontrols, stickerFilterLayout;
	/**
	 * Display size in pixels, read in onCreate before anything can call scaleToFit.
	 */
	int screenWidth, screenHeight;

	private File savedFile;
	RelativeLayout effectFilterLayout;
	RelativeLayout backgroundFilterLayout;
	SeekBar intensitySeekBar;
	/**
	 * Working file shared by the background pick flow: a gallery pick is copied here, a camera
	 * shot is written here, the cropper is pointed at it, and the crop result handler deletes it.
	 */
	File tempPhotoFile;
	String imagePath;
	/**
	 * Text color kept across text dialogs, so new text starts with the last color chosen.
	 */
	int txtcolor = Color.RED;
	Context appContext = this;
	private File saveDirectory;
	/**
	 * 0 when the foreground is the target and 1 for the background; filters, the intensity slider
	 * and restores draw into the matching ImageView, and each select button sets it before doing
	 * anything else.
	 */
	int target = 0;
	int mode = 0;
	// 1 while the effect panel was opened since the last rmTic()
	int effectMode = 0;
	/**
	 * View ids for new stickers and text items, incremented per item so each placed item gets a
	 * different id.
	 */
	int nextClipArtViewId = 1000;

	/**
	 * Index into myFontFaceName used by the text preview and the rendered text; starts at 1. The
	 * font list shows the ten fontnames entries, so a tap there sets it to 0 through 9.
	 */
	int fontnumber = 1;
	String[] fontnames = new String[] { "Name", "Name", "Name", "Name", "Name",
			"Name", "Name", "Name", "Name", "Name" };
	String[] myFontFaceName = { "1.otf", "11.ttf", "12.ttf", "13.ttf",
			"14.ttf", "15.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf",
			"7.ttf", "8.ttf", "ahellyaitalic.ttf", "ALGER.TTF", "BAUHS93.TTF",
			"BERNHC.TTF", "BRUSHSCI.TTF", "CFMidnight.ttf" };
	/**
	 * Mutable copy of fontnames that FontListAdapter displays.
	 */
	ArrayList<String> fontarray;
	RelativeLayout blurLayout;
	/**
	 * Row holding the intensity slider; applyFilter shows it only for filters that FilterSupport
	 * reports as supported.
	 */
	RelativeLayout intensityLayout;

	// An interstitial is shown when the tap counter reaches this value
	int adM = 11;
	/**
	 * Tap counter for the select and text buttons; it counts up to adM, and the tap that finds it
	 * equal to adM requests an ad and resets it to 0.
	 */
	int co = 0;
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Process-wide loader instance; onCreate configures it only on the download path.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	ImageLoaderConfiguration config;
	private DisplayImageOptions options;
	com.google.android.gms.ads.InterstitialAd interstitialAd;

	/**
	 * Creates a new interstitial on every call, loads it and shows it from onAdLoaded once loading
	 * finishes, so the ad appears asynchronously. A failed load and any exception while building
	 * the request are ignored, and the screen carries on without an ad.
	 */
	final void showAdMobInterstitial() {
		try {
			interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
			interstitialAd.setAdUnitId(AdUnitIds.interstitialId);
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
					.build();
			interstitialAd.loadAd(adRequest);
			interstitialAd
					.setAdListener(new com.google.android.gms.ads.AdListener() {
						@Override
						public void onAdLoaded() {
							if (interstitialAd.isLoaded()) {
								interstitialAd.show();
							}
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
						}

					});
		} catch (Exception e) {
		}
	}

	/**
	 * Order matters here: views are bound and the screen size read first, the background source is
	 * chosen, filters are registered before thumbnails are built from BitmapCache.editBitmap, and
	 * click listeners are attached last. BitmapCache.editBitmap must already hold the foreground
	 * when this screen starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background_change_vertical);
		// The screen size must be known before scaleToFit runs on a returned photo.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		List<String> wordList;
		wordList = Arrays.asList(fontnames);
		fontarray = new ArrayList<String>(wordList);

		// Provider 0 and provider 1 use different ad libraries; any other value shows no banner or
		// interstitial here. In both branches the banner container is made visible only from the
		// callback that reports a received ad.
		if (AdConfig.getAdProvider(appContext) == 0) {
			try {
				com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
				adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
				adView.setAdUnitId(AdUnitIds.bannerId);
				final RelativeLayout layout = (RelativeLayout) findViewById(R.id.addstopLayout);
				layout.addView(adView);
				com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
						.build();
				adView.setAdListener(new com.google.android.gms.ads.AdListener() {
					@Override
					public void onAdLoaded() {
						layout.setVisibility(View.VISIBLE);
					}
				});
				adView.loadAd(adRequest);
			} catch (Exception e) {
			}
			// Each provider also requests one interstitial as soon as the screen opens.
			showAdMobInterstitial();
		} else if (AdConfig.getAdProvider(appContext) == 1) {
			final RelativeLayout layout = (RelativeLayout) findViewById(R.id.addstopLayout);
			Banner b = new Banner(this, new BannerListener() {
				@Override
				public void onReceiveAd(final View arg0) {
					layout.setVisibility(RelativeLayout.VISIBLE);
				}

				@Override
				public void onFailedToReceiveAd(final View arg0) {
				}

				@Override
				public void onClick(final View arg0) {
				}
			});
			RelativeLayout.LayoutParams b2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			b2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layout.addView(b, b2);
			showStartAppAd();
		}
		backgroundButton = (LinearLayout) findViewById(R.id.background);
		galleryButton = (LinearLayout) findViewById(R.id.gallery);
		blurButton = (LinearLayout) findViewById(R.id.blur);
		stickersButton = (LinearLayout) findViewById(R.id.stickers);
		textButton = (LinearLayout) findViewById(R.id.textclick);
		downloadButton = (LinearLayout) findViewById(R.id.download);
		stickercontrols = (RelativeLayout) findViewById(R.id.photosortr123);
		selectForegroundButton = (LinearLayout) findViewById(R.id.selectforegro);
		selectBackgroundButton = (LinearLayout) findViewById(R.id.selectbackgrou);
		foregroundOrder = (ImageView) findViewById(R.id.selectforegroborder);
		backgroundOrder = (ImageView) findViewById(R.id.selectbackgrouorder);

		backgroundIcon = (ImageView) findViewById(R.id.backgroundimg);
		effectIcon = (ImageView) findViewById(R.id.galleryimg);
		stickerIcon = (ImageView) findViewById(R.id.stickersimg);
		blurIcon = (ImageView) findViewById(R.id.blurimg);
		textIcon = (ImageView) findViewById(R.id.textclickimg);
		// The frame panel starts open, so its icon starts highlighted; rmTic clears effectMode so
		// the select buttons first open the image-source dialog.
		backgroundIcon.setImageResource(R.drawable.frame3);
		rmTic();
		filterThumbnailList = (HorizontalListView) this
				.findViewById(R.id.hlistview);
		stickerList = (HorizontalListView) this
				.findViewById(R.id.stickerhlistview);
		frameList = (HorizontalListView) this
				.findViewById(R.id.hlistview22222);
		backgroundGallery = (Gallery) findViewById(R.id.gallery_back);
		stickerGallery = (Gallery) findViewById(R.id.gallery_sticker);
		backgroundImage = (ImageView) findViewById(R.id.backgroundimage);
		useEditedImage = 0;
		// A set download flag means the previous screen passed an image link in the imglink extra,
		// which is then loaded asynchronously into the background view with disk and memory
		// caching. The extras bundle must be present whenever the flag is on.
		if (DownloadStore.getDownloadFlag(activityContext) == DownloadStore.FLAG_ON) {
			Bundle ex = getIntent().getExtras();
			String path = ex.getString("imglink");
			// The disk cache lives in a folder named after the package under external storage, and
			// WeakMemoryCache keeps weak references so cached bitmaps can be reclaimed.
			config = new ImageLoaderConfiguration.Builder(this)
					.diskCache(new UnlimitedDiskCache(
							StorageUtils.getOwnCacheDirectory(
									this,
									Environment.getExternalStorageDirectory()
											.getAbsoluteFile() + "/"
											+ getPackageName())))
					.memoryCache(new WeakMemoryCache()).build();

			DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
			optionsBuilder.showImageOnLoading(R.drawable.stub_image);
			optionsBuilder.showImageForEmptyUri(R.drawable.image_for_empty_url);
			optionsBuilder.showImageOnFail(R.drawable.image_for_empty_url);
			optionsBuilder.cacheInMemory(true);
			optionsBuilder.cacheOnDisk(true);
			optionsBuilder.considerExifParams(true);
			// RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
			options = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
			imageLoader.init(config);
			// Once shown, the downloaded picture is the background that later restores use.
			imageLoader.displayImage(path, backgroundImage, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					defaultBackground = loadedImage;
				}
			});
			// Clearing the flag means a later creation of this screen starts from frame 0 unless a
			// new download sets it again.
			DownloadStore.setDownloadFlag(appContext, DownloadStore.FLAG_CLEARED);
		} else {
			// No download pending: the first frame is decoded at full resolution and kept as the
			// background to restore.
			defaultBackground = BitmapFactory.decodeResource(getResources(),
					backgroundFrameId[0]);
			backgroundImage.setImageBitmap(defaultBackground);
		}
		foregroundImage = (ImageView) findViewById(R.id.foregroundimage);
		intensitySeekBar = (SeekBar) findViewById(R.id.seekBar);
		blurLayout = (RelativeLayout) findViewById(R.id.seekbarlayout);
		intensityLayout = (RelativeLayout) findViewById(R.id.secondseekbarlayout);
		mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
		effectFilterLayout = (RelativeLayout) findViewById(R.id.effecthorizontalfilterlistview);
		effectFilterLayout.setVisibility(View.GONE);
		backgroundFilterLayout = (RelativeLayout) findViewById(R.id.backgroundhorizontalfilterlistview);
		// The frame panel is open at start and backgroundToggle is set to 1 to match, so the first
		// tap on the frame button closes it.
		backgroundFilterLayout.setVisibility(View.VISIBLE);
		setupFrameList();
		backgroundToggle = 1;

		stickerFilterLayout = (RelativeLayout) findViewById(R.id.stickerhorizontalfilterlistview);
		stickerFilterLayout.setVisibility(View.GONE);
		intensityLayout.setVisibility(View.GONE);
		shareButton = (LinearLayout) findViewById(R.id.shareqqq);
		saveButton = (LinearLayout) findViewById(R.id.Saveqqq);
		// Registration order fixes the thumbnail order: position i in the filter list is
		// filterTypes.get(i) and filterThumbnails[i]. The label strings only go into filterNames.
		mFilters.addFilter("Contrast", FilterType.CONTRAST);
		mFilters.addFilter("Pixelation", FilterType.SHARPEN);
		mFilters.addFilter("Hue", FilterType.HUE);
		mFilters.addFilter("Gamma", FilterType.GAMMA);
		mFilters.addFilter("Brightness", FilterType.BRIGHTNESS);
		mFilters.addFilter("Sepia", FilterType.SEPIA);
		mFilters.addFilter("Grayscale", FilterType.GRAYSCALE);
		mFilters.addFilter("3x3 Convolution", FilterType.THREE_X_THREE_CONVOLUTION);
		mFilters.addFilter("Emboss", FilterType.EMBOSS);
		mFilters.addFilter("Posterize", FilterType.POSTERIZE);
		mFilters.addFilter("Saturation", FilterType.SATURATION);
		mFilters.addFilter("Exposure", FilterType.EXPOSURE);
		mFilters.addFilter("Monochrome", FilterType.MONOCHROME);
		mFilters.addFilter("White Balance", FilterType.WHITE_BALANCE);
		mFilters.addFilter("Blend (Add)", FilterType.BLEND_ADD);
		mFilters.addFilter("Lookup (Amatorka)", FilterType.LOOKUP_AMATORKA);
		mFilters.addFilter("Gaussian Blur", FilterType.GAUSSIAN_BLUR);
		mFilters.addFilter("Box Blur", FilterType.BOX_BLUR);
		mFilters.addFilter("Smooth Toon", FilterType.SMOOTH_TOON);
		mFilters.addFilter("Haze", FilterType.HAZE);
		mFilters.addFilter("Levels Min (Mid Adjust)", FilterType.LEVELS_FILTER_MIN);
		mFilters.addFilter("Bilateral Blur", FilterType.BILATERAL_BLUR);

		// Must be set before setupFilterViews, which scales it to 100x100 for the thumbnails, so
		// BitmapCache.editBitmap has to be filled before this screen opens.
		thumbnailSource = BitmapCache.editBitmap;

		// The working file goes to external storage when it is mounted and to app-private storage
		// otherwise; the background camera request picks its output target by the same check.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "piip.jpg");
		} else {
			tempPhotoFile = new File(getFilesDir(), "piip.jpg");
		}
		selectForegroundButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example with adM 11: taps 1 to 11 raise co from 0 to 11, and tap 12 finds it
				// equal, requests an ad and resets it, so an ad comes every twelfth tap counted
				// across both select buttons and the text button.
				if (co == adM) {
					if (AdConfig.getAdProvider(appContext) == 0) {
						showAdMobInterstitial();
					} else if (AdConfig.getAdProvider(appContext) == 1) {
						showStartAppAd();
					}
					co = 0;
				} else {
					co++;
				}
				// Foreground target: outside effect mode a new foreground image is requested; in
				// effect mode the foreground becomes the filter target and is reset to its
				// unfiltered bitmap.
				target = 0;
				if (effectMode == 0) {
					final cn.pedant.SweetAlert.TwoChoiceDialog sweetAlertDialog = new cn.pedant.SweetAlert.TwoChoiceDialog(
							Backgroungchange_Main_verical.this)
							.setTitleText("Choose Image From")
							.setFirstChoiceText("Gallery").setSecondChoiceText("Camera");
					sweetAlertDialog
							.setFirstChoiceClickListener(new cn.pedant.SweetAlert.TwoChoiceDialog.OnChoiceClickListener() {
						@Override
						public void onClick(final cn.pedant.SweetAlert.TwoChoiceDialog sweetAlertDialog) {
							final Intent intent;
							// A gallery pick for the foreground returns with request code 5 and is
							// handled by handlePickedImage.
							intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

							intent.setType("image/*");
							startActivityForResult(Intent.createChooser(
									intent, "Select File"), 5);
							sweetAlertDialog.dismiss();
						}
					});
					sweetAlertDialog
							.setSecondChoiceClickListener(new cn.pedant.SweetAlert.TwoChoiceDialog.OnChoiceClickListener() {
						@Override
						public void onClick(final cn.pedant.SweetAlert.TwoChoiceDialog sweetAlertDialog) {
							// No output file is given, so the camera returns request code 4 with
							// only a small bitmap in the data extra.
							startActivityForResult(new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE), 4);
							sweetAlertDialog.dismiss();
						}
					});
					sweetAlertDialog.show();
				} else {
					// Effect mode: the target view goes back to its unfiltered image, which also
					// becomes currentImage for the next filter tap, and the gesture listener is
					// attached again after the bitmap swap.
					if (target == 0) {
						currentImage = BitmapCache.editBitmap;
						foregroundImage.setImageBitmap(currentImage);
						foregroundImage
								.setOnTouchListener(new com.view.touch.gesture.listener.MultiTouchListener());

					} else {
						// For the background, defaultBackground is restored unless a cropped photo
						// is in use, in which case the full photo is scaled again.
						if (useEditedImage == 0) {
							currentImage = defaultBackground;
						} else {
							thumbnailSource = scaleToFit(bitmap);
							currentImage = thumbnailSource;
						}
						backgroundImage.setImageBitmap(currentImage);
					}
					// Only the marker of the current target is shown, indicating which layer
					// filters will change.
					if (target == 0) {

						foregroundOrder.setVisibility(View.VISIBLE);
						backgroundOrder.setVisibility(View.GONE);

					} else {

						foregroundOrder.setVisibility(View.GONE);
						backgroundOrder.setVisibility(View.VISIBLE);

					}

				}
			}
		});
		selectBackgroundButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (co == adM) {
					if (AdConfig.getAdProvider(appContext) == 0) {
						showAdMobInterstitial();
					} else if (AdConfig.getAdProvider(appContext) == 1) {
						showStartAppAd();
					}
					co = 0;
				} else {
					co++;
				}
				// Background target: the same ad counting as the foreground button, but picks go
				// through the file-based crop flow instead of handlePickedImage.
				target = 1;
				if (effectMode == 0) {
					final cn.pedant.SweetAlert.TwoChoiceDialog sweetAlertDialog = new cn.pedant.SweetAlert.TwoChoiceDialog(
							Backgroungchange_Main_verical.this)
							.setTitleText("Choose Image From")
							.setFirstChoiceText("Gallery").setSecondChoiceText("Camera");
					sweetAlertDialog
							.setFirstChoiceClickListener(new cn.pedant.SweetAlert.TwoChoiceDialog.OnChoiceClickListener() {
						@Override
						public void onClick(final cn.pedant.SweetAlert.TwoChoiceDialog sweetAlertDialog) {
							final Intent intent;
							// A gallery pick for the background returns request code 1, where the
							// content is copied into tempPhotoFile before cropping.
							intent = new Intent(Intent.ACTION_PICK);

							intent.setType("image/*");
							startActivityForResult(intent, 1);
							sweetAlertDialog.dismiss();
						}
					});
					sweetAlertDialog
							.setSecondChoiceClickListener(new cn.pedant.SweetAlert.TwoChoiceDialog.OnChoiceClickListener() {
						@Override
						public void onClick(final cn.pedant.SweetAlert.TwoChoiceDialog sweetAlertDialog) {
							// The camera writes the full photo to tempPhotoFile when external
							// storage is mounted and to InternalStorage.contentUri otherwise;
							// request code 2 then crops tempPhotoFile. A missing camera app is
							// caught and the dialog just closes.
							final Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							try {
								intent.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempPhotoFile) : InternalStorage.contentUri);
								intent.putExtra("return-data", true);
								startActivityForResult(intent, 2);
								
							} catch (ActivityNotFoundException e) {
							}
							sweetAlertDialog.dismiss();
						}
					});
					sweetAlertDialog.show();
				} else {
					if (target == 0) {
						currentImage = BitmapCache.editBitmap;
						foregroundImage.setImageBitmap(currentImage);
						foregroundImage
								.setOnTouchListener(new com.view.touch.gesture.listener.MultiTouchListener());
					} else {
						if (useEditedImage == 0) {
							currentImage = defaultBackground;
						} else {
							thumbnailSource = scaleToFit(bitmap);
							currentImage = thumbnailSource;
						}
						backgroundImage.setImageBitmap(currentImage);
					}

					if (target == 0) {
						foregroundOrder.setVisibility(View.VISIBLE);
						backgroundOrder.setVisibility(View.GONE);

					} else {
						foregroundOrder.setVisibility(View.GONE);
						backgroundOrder.setVisibility(View.VISIBLE);

					}

				}
			}
		});
		// initialBitmap and currentImage are set before setupFilterViews, because the blend filter
		// built for its thumbnail takes currentImage at creation.
		initialBitmap = BitmapCache.editBitmap;
		currentImage = initialBitmap;
		setupFilterViews();
		foregroundImage.setImageBitmap(initialBitmap);
		foregroundImage.setOnTouchListener(new com.view.touch.gesture.listener.MultiTouchListener());
		// backgroundGallery reuses the sticker drawables; a tap shows the drawable as background
		// without touching defaultBackground, so a later background restore in effect mode goes
		// back to the frame or photo.
		backgroundGallery.setAdapter(new StickerGalleryAdapter(this, stickerResId));
		backgroundGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				backgroundImage
						.setImageResource(stickerResId[position]);
			}

		});
		backgroundButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		blurButton.setOnClickListener(this);
		stickersButton.setOnClickListener(this);
		textButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
	}

	/**
	 * Reloads the foreground from BitmapCache.editBitmap on every resume, for example after
	 * CropScreen returns. Any filter shown on the foreground is replaced by the unfiltered bitmap.
	 * It becomes the filter source only while the foreground is the target.
	 */
	@Override
	protected void onResume() {
		if (target == 0) {
			currentImage = BitmapCache.editBitmap;
		}
		foregroundImage.setImageBitmap(BitmapCache.editBitmap);
		foregroundImage.setOnTouchListener(new com.view.touch.gesture.listener.MultiTouchListener());
		super.onResume();
	}

	/**
	 * Scales a bitmap to the screen width, or to screenHeight minus 300 when it is no wider than
	 * the screen but taller than that, keeping its aspect ratio. Example on a 1080x1920 screen: an
	 * 800x2000 photo is taller than 1620, so it becomes 648x1620; a 2000x1000 photo goes by width
	 * and becomes 1080x540; a 500x400 photo is scaled up to 1080x864. Returns a new bitmap and
	 * needs a non-null input.
	 */
	public final Bitmap scaleToFit(final Bitmap bmp) {
		float w = bmp.getWidth();
		float h2 = bmp.getHeight();
		float reqWidth = screenWidth;
		float reqHeight = screenHeight - (300);
		float widthRatio = w / h2;
		float heightRatio = h2 / w;
		if (!(w > reqWidth) && h2 > reqHeight) {
			reqWidth = reqHeight * widthRatio;
		} else {
			reqHeight = reqWidth * heightRatio;
		}

		return Bitmap.createScaledBitmap(bmp, (int) reqWidth, (int) reqHeight, false);
	}

	/**
	 * Wires the filter list and both sliders, and renders one thumbnail per registered filter. The
	 * thumbnail loop leaves currentFilter and renderer pointing at the last filter's objects;
	 * nothing is applied to the picture until a thumbnail tap runs applyFilter.
	 */
	private void setupFilterViews() {
		FilterThumbnailAdapter adapter2;
		adapter2 = new FilterThumbnailAdapter(this);
		filterThumbnailList.setAdapter(adapter2);
		filterThumbnailList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter exposes all 25 thumbnail slots while only registered filters
						// have a type, so taps on the spare slots are ignored here.
						if (position < mFilters.filterTypes.size()) {
							currentFilter = createFilter(activityContext,
									mFilters.filterTypes.get(position));
							applyFilter();
						}
					}
				});
		// One 100x100 copy of the source is filtered for every thumbnail, so thumbnails are square
		// whatever the source's aspect ratio.
		Bitmap thum = Bitmap.createScaledBitmap(thumbnailSource, 100, 100,
				false);

		Log.e("mm", "" + mFilters.filterTypes.size());
		for (int i = 0; i < mFilters.filterTypes.size(); i++) {
			currentFilter = createFilter(activityContext,
					mFilters.filterTypes.get(i));
			renderer = new FilterRenderer(activityContext);
			renderer.setFilter(currentFilter);
			// Each registered filter gets a new instance and a new renderer for its thumbnail.
			filterThumbnails[i] = renderer.getFilteredBitmap(thum);
		}
		SeekBar seekBarr = (SeekBar) findViewById(R.id.seekbar);
		// The progress is set before the listener is attached, so this starting value does not
		// change the foreground's alpha.
		seekBarr.setProgress(114);

		seekBarr
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seek, int progress,
							boolean fromUser) {
						// ImageView's int setAlpha takes 0 to 255; progress 0 is raised to 1, so
						// the foreground never becomes fully transparent through this slider.
						if (progress == 0) {
							foregroundImage.setAlpha(1);
						} else {
							foregroundImage.setAlpha(progress);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});
		intensitySeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seek, int progress,
							boolean fromUser) {
						// The intensity goes to the FilterSupport wrapping appliedFilter, then
						// appliedFilter is rendered again from the unfiltered currentImage into
						// the target view, so each slider step is a full re-render and never
						// builds on the previous result.
						if (filterSupport != null) {
							filterSupport.setIntensity(progress);
						}
						renderer = new FilterRenderer(activityContext);
						renderer.setFilter(appliedFilter);
						if (target == 0) {
							foregroundImage
									.setImageBitmap(renderer
											.getFilteredBitmap(currentImage));
						} else {
							backgroundImage
									.setImageBitmap(renderer
											.getFilteredBitmap(currentImage));
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});
	}private void applyFilter() {
		// Renders currentFilter only when no filter has been applied yet or its class differs from
		// appliedFilter's, so tapping the filter that is already applied leaves the image and
		// intensity as they are. Because && binds tighter than ||, the condition reads
		// appliedFilter == null || (lastFilter != null && classes differ).
		ImageFilter lastFilter = currentFilter;
		if (appliedFilter == null
				|| lastFilter != null
				&& !appliedFilter.getClass().equals(lastFilter.getClass())) {
			appliedFilter = lastFilter;
			renderer = new FilterRenderer(activityContext);
			renderer.setFilter(appliedFilter);
			if (target == 0) {
				foregroundImage.setImageBitmap(renderer
						.getFilteredBitmap(currentImage));
			} else {
				backgroundImage.setImageBitmap(renderer
						.getFilteredBitmap(currentImage));
			}
			// A new FilterSupport wraps each newly applied filter; the intensity row appears only
			// when it reports support, and the slider listener adjusts this wrapper.
			filterSupport = new FilterSupport(appliedFilter);
			if (filterSupport.isSupported()) {
				intensityLayout.setVisibility(View.VISIBLE);
			} else {
				intensityLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Save and share state; each capture overwrites these with the newest file.
	 */
	private FileOutputStream saveStream;
	private String saveFolder;
	private String savedFileName;
	private ImageFilter appliedFilter;
	private FilterSupport filterSupport;

	/**
	 * Request codes: 1 background gallery pick, 2 background camera shot, 3 crop result, 4
	 * foreground camera thumbnail, 5 foreground gallery pick. Any result other than RESULT_OK,
	 * including a cancelled pick, is dropped before the switch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case 1:
			try {
				// The picked content is copied into tempPhotoFile because the cropper is handed a
				// file path; any failure is logged and the crop never starts.
				InputStream inputStream = getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						tempPhotoFile);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				startCropImage();
			} catch (Exception e) {
				Log.e("kjjk", "Error while creating temp file", e);
			}
			break;
		case 2:
			// The camera already wrote to its EXTRA_OUTPUT target, so the crop starts straight
			// from tempPhotoFile.
			startCropImage();
			break;
		case 3:
			// Only the presence of the image-path extra is checked; the photo itself is read back
			// from tempPhotoFile. Without the extra the method returns before the super call.
			if (data.getStringExtra("image-path") != null) {
				imagePath = tempPhotoFile.getPath().toString();
				BitmapFactory.Options ops = new BitmapFactory.Options();
				BitmapFactory.Options ops1 = new BitmapFactory.Options();
				ops.inSampleSize = 1;
				ops1.inSampleSize = 1;
				// Only a background crop is used here, decoded at full size with sample size 1,
				// kept as the edited background and scaled to the screen for display.
				if (target != 0) {
					useEditedImage = 1;

					bitmap = BitmapFactory.decodeFile(imagePath, ops1);
					thumbnailSource = scaleToFit(bitmap);
					backgroundImage.setImageBitmap(thumbnailSource);
				}

				// The working file is deleted in either target case once handled, so no crop copy
				// stays on storage.
				File delFile = new File(imagePath);
				if (delFile.exists()) {
					delFile.delete();
				}

			} else {
				return;
			}
			break;
		case 4:
			// The data extra holds the camera's small bitmap; it is also written as a quality-90
			// JPEG named by the current time in the external storage root, and the crop screen
			// receives the in-memory bitmap through BitmapCache.cropBitmap.
			Bitmap bm = (Bitmap) data.getExtras().get("data");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			FileOutputStream outputStream = null;
			try {
				File newFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
				newFile.createNewFile();
				outputStream = new FileOutputStream(newFile);
				outputStream.write(stream.toByteArray());
				outputStream.close();
			} catch (FileNotFoundException e) {
				// Write failures are only printed; the crop still goes ahead from the in-memory
				// bitmap.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			BitmapCache.cropBitmap = bm;

			// Picking a foreground image, here or in handlePickedImage, sets mode 1: the cropper
			// just finishes and onResume shows the new cut-out.
			AdConfig.setMode(appContext, 1);
			// CropScreen is started without a request code, so the new cut-out reaches the
			// foreground only through onResume.
			startActivity(new Intent(this, CropScreen.class));

			break;
		case 5:
			// handlePickedImage starts CropScreen itself; control then falls into the empty
			// default case.
			handlePickedImage(data);
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Hands the working file to the cropper with scale on and the photo's own width and height as
	 * the aspect extras; the result comes back as request code 3. The whole file is decoded here
	 * only to read those two dimensions.
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImageCut.class);
		intent.putExtra("image-path", tempPhotoFile.getPath());
		intent.putExtra("scale", true);
		Bitmap bmp = BitmapFactory.decodeFile(tempPhotoFile.getPath());
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		startActivityForResult(intent, 3);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller closes both.
	 */
	private static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Lists the frame drawables as thumbnails; items and ids are plain positions, which the frame
	 * click handler uses to index backgroundFrameId.
	 */
	private final class FrameAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public FrameAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return backgroundFrameId.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ThumbnailHolder holder;
			// Rows are inflated once and reused through the holder tag; the image view is still
			// looked up on every call before the drawable is set.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapterhorizontal,
						null);
				holder = new ThumbnailHolder();
				convertView.setTag(holder);
			} else {
				holder = (ThumbnailHolder) convertView.getTag();
			}

			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.image);
			holder.thumbnail.setImageResource(backgroundFrameId[position]);
			return convertView;
		}
	}

	/**
	 * Row holder shared by FrameAdapter and FilterThumbnailAdapter, which inflate the same row
	 * layout.
	 */
	final class ThumbnailHolder {
		ImageView thumbnail;
	}

	/**
	 * Shows filterThumbnails by position; its count is the array length of 25, so slots past the
	 * registered filters show no image.
	 */
	private final class FilterThumbnailAdapter extends
			BaseAdapter {
		LayoutInflater inflater;

		public FilterThumbnailAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return filterThumbnails.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ThumbnailHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapterhorizontal,
						null);
				holder = new ThumbnailHolder();
				convertView.setTag(holder);
			} else {
				holder = (ThumbnailHolder) convertView.getTag();
			}

			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.image);
			holder.thumbnail.setImageBitmap(filterThumbnails[position]);
			return convertView;
		}
	}

	/**
	 * Every toolbar tap first hides the controls of placed items. The four panel buttons toggle: a
	 * tap on a closed panel opens it, hides the others and sets its own flag to 1, a tap on the
	 * open one closes it, and the other flags are zeroed so their next tap opens them.
	 */
	@Override
	public void onClick(View v) {
		clearStickerFocus();
		if (v == backgroundButton) {
			if (backgroundToggle == 0) {
				whiteToolIcons();
				backgroundIcon.setImageResource(R.drawable.frame3);
				// rmTic leaves effect mode, so the select buttons go back to asking for a new
				// image.
				rmTic();

				backgroundFilterLayout.setVisibility(View.VISIBLE);
				clearStickerFocus();
				// Rebuilding the frame list also resets useEditedImage, so a later background
				// restore uses defaultBackground.
				setupFrameList();
				blurLayout.setVisibility(View.GONE);
				intensityLayout.setVisibility(View.GONE);
				stickerFilterLayout.setVisibility(View.GONE);
				effectFilterLayout.setVisibility(View.GONE);
				backgroundToggle = 1;
			} else {
				backgroundFilterLayout.setVisibility(View.GONE);
				backgroundToggle = 0;
			}
			effectToggle = 0;
			stickerToggle = 0;
			textToggle = 0;
			blurToggle = 0;
		} else if (v == galleryButton) {
			if (effectToggle == 0) {
				whiteToolIcons();
				effectIcon.setImageResource(R.drawable.effec3t);
				clearStickerFocus();
				// effectMode 1 makes the select buttons switch the filter target instead of
				// opening the image-source dialog; rmTic is not called here, so the current
				// target's marker is shown below.
				effectMode = 1;
				// Filters start from the unfiltered image of the target that the borders show.
				if (target == 0) {
					currentImage = BitmapCache.editBitmap;
					foregroundOrder.setVisibility(View.VISIBLE);
					backgroundOrder.setVisibility(View.GONE);

				} else {
					currentImage = useEditedImage == 0 ? defaultBackground : thumbnailSource;
					foregroundOrder.setVisibility(View.GONE);
					backgroundOrder.setVisibility(View.VISIBLE);

				}
				backgroundFilterLayout.setVisibility(View.GONE);
				effectFilterLayout.setVisibility(View.VISIBLE);
				stickerFilterLayout.setVisibility(View.GONE);
				blurLayout.setVisibility(View.GONE);
				intensityLayout.setVisibility(View.GONE);
				effectToggle = 1;

			} else {
				effectFilterLayout.setVisibility(View.GONE);
				effectToggle = 0;
			}
			backgroundToggle = 0;
			stickerToggle = 0;
			textToggle = 0;
			blurToggle = 0;
		} else if (v == blurButton) {
			// Opening this panel also leaves effect mode through rmTic, as the frame and sticker
			// panels do.
			if (blurToggle == 0) {
				whiteToolIcons();
				blurIcon.setImageResource(R.drawable.blur3);
				rmTic();
				clearStickerFocus();
				blurLayout.setVisibility(View.VISIBLE);
				backgroundFilterLayout.setVisibility(View.GONE);
				intensityLayout.setVisibility(View.GONE);
				stickerFilterLayout.setVisibility(View.GONE);
				effectFilterLayout.setVisibility(View.GONE);
				blurToggle = 1;
			} else {
				blurLayout.setVisibility(View.GONE);
				blurToggle = 0;
			}
			effectToggle = 0;
			stickerToggle = 0;
			textToggle = 0;
			backgroundToggle = 0;
		} else if (v == stickersButton) {
			if (stickerToggle == 0) {
				whiteToolIcons();
				stickerIcon.setImageResource(R.drawable.sticker333);
				rmTic();
				stickerFilterLayout.setVisibility(View.VISIBLE);
				rmTic();
				stickerFilterLayout.setVisibility(View.VISIBLE);
				// The sticker adapter and its click handler are rebuilt on every opening; each tap
				// adds a new ClipArtView, so repeated taps place several copies of the same
				// sticker.
				stickerList
						.setAdapter(new StickerListAdapter(this, stickerResId));
				stickerList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The item container is revealed on first use, and each new item is added
						// after the earlier ones.
						if (stickercontrols.getVisibility() == View.GONE) {
							stickercontrols.setVisibility(View.VISIBLE);
						}
						ClipArtView newCV = new ClipArtView(
								Backgroungchange_Main_verical.this);
						newCV.clipArtImage.setImageResource(stickerResId[position]);
						stickercontrols.addView(newCV);
						newCV.setId(nextClipArtViewId++);
						// Tapping a placed sticker hides the controls of every placed item and
						// closes the sticker panel.
						newCV.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								clearStickerFocus();
								stickerFilterLayout.setVisibility(View.GONE);
							}
						});
					}
				});
				blurLayout.setVisibility(View.GONE);
				backgroundFilterLayout.setVisibility(View.GONE);
				intensityLayout.setVisibility(View.GONE);
				effectFilterLayout.setVisibility(View.GONE);
				stickerToggle = 1;
			} else {
				stickerFilterLayout.setVisibility(View.GONE);
				stickerToggle = 0;
			}
			effectToggle = 0;
			backgroundToggle = 0;
			textToggle = 0;
			blurToggle = 0;

		} else if (v == textButton) {
			// The text button opens a dialog on every tap instead of toggling, and counts toward
			// the shared ad counter like the select buttons.
			whiteToolIcons();
			textIcon.setImageResource(R.drawable.texppt3);
			rmTic();
			clearStickerFocus();
			rmTic();
			if (co == adM) {
				if (AdConfig.getAdProvider(appContext) == 0) {
					showAdMobInterstitial();
				} else if (AdConfig.getAdProvider(appContext) == 1) {
					showStartAppAd();
				}
				co = 0;
			} else {
				co++;
			}
			effectFilterLayout.setVisibility(View.GONE);
			intensityLayout.setVisibility(View.GONE);
			// custom dialog
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.addtext_dilouge);
			final TextView textPreview = (TextView) dialog
					.findViewById(R.id.textpreview);
			final EditText textInput = (EditText) dialog
					.findViewById(R.id.name);
			ImageView color = (ImageView) dialog.findViewById(R.id.color);
			ImageView fonts = (ImageView) dialog.findViewById(R.id.fonts);
			ImageView cancel = (ImageView) dialog.findViewById(R.id.cancle);
			ImageView okay = (ImageView) dialog
					.findViewById(R.id.dialogButtonOK);
			// The preview is restyled with the current color and font on every text change,
			// loading the typeface from assets each time.
			textInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					textPreview.setTextColor(txtcolor);
					textPreview.setTypeface(Typeface.createFromAsset(
							getAssets(), "fonts/" + myFontFaceName[fontnumber]));
					textPreview.setText(textInput.getText().toString());
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			color.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only onOk changes txtcolor, which then applies to the preview and to text
					// placed afterwards.
					final yuku.ambilwarna.AmbilWarnaDialog colorPickerDialog = new yuku.ambilwarna.AmbilWarnaDialog(
							Backgroungchange_Main_verical.this,
							new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
								@Override
								public void onOk(int color) {
									txtcolor = color;
									textPreview.setTextColor(txtcolor);
								}
							});
					colorPickerDialog.show();
				}
			});

			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			fonts.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					final Dialog fontDialog = new Dialog(
							Backgroungchange_Main_verical.this);
					fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					fontDialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));

					fontDialog.setContentView(R.layout.teststylelist);
					ListView listView = (ListView) fontDialog
							.findViewById(R.id.list);
					FontListAdapter adapter = new FontListAdapter(
							Backgroungchange_Main_verical.this,
							fontarray);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The tapped row index picks the face directly, so the list order maps
							// onto the first entries of myFontFaceName.
							fontnumber = position;
							textPreview.setTypeface(Typeface.createFromAsset(
									getAssets(),
									"fonts/" + myFontFaceName[fontnumber]));
							fontDialog.dismiss();
						}
					});
					fontDialog.setCancelable(true);
					fontDialog.show();
				}
			});
			okay.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public void onClick(View view) {
					// Empty input only shows a toast and keeps the dialog open.
					if (textInput.getText().toString().matches("")) {
						Toast.makeText(getApplicationContext(),
								"Please Enter Text", Toast.LENGTH_SHORT).show();
					} else {
						try {
							Typeface font = Typeface.createFromAsset(
									getAssets(), "fonts/"
											+ myFontFaceName[fontnumber]);
							// The text is drawn at size 100 into its own ARGB bitmap and placed as
							// a ClipArtView like a sticker. The baseline is -ascent rounded, the
							// width is the measured text width rounded, and the height adds
							// descent and 50 more pixels. Example: with ascent -92.8 and descent
							// 24.4 the baseline is 93 and the bitmap is 167 pixels tall.
							Paint myPaint = new Paint();
							myPaint.setTextSize(100);
							myPaint.setTypeface(font);
							myPaint.setTextAlign(Paint.Align.LEFT);
							myPaint.setColor(txtcolor);
							float textBase = (int) (-myPaint.ascent()
									+ 0.5f);
							Bitmap textBitmap = Bitmap.createBitmap(
									(int) (myPaint
											.measureText(textInput
													.getText().toString()) + 0.5f),
									(int) (myPaint.descent() + textBase + 50),
									Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(textBitmap);
							canvas.drawText(textInput.getText().toString(), 0,
									textBase, myPaint);
							BitmapDrawable bmpDrawable = new BitmapDrawable(
									getResources(), textBitmap);
							ClipArtView newCV = new ClipArtView(
									Backgroungchange_Main_verical.this);
							newCV.clipArtImage.setImageDrawable(bmpDrawable);
							stickercontrols.addView(newCV);
							newCV.setId(nextClipArtViewId++);
							newCV.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									clearStickerFocus();
								}
							});
						} catch (Exception ef) {
						}
						// Any failure while building the text image, such as a missing font asset,
						// is swallowed and the dialog still closes without adding text.
						dialog.dismiss();
					}
					// Runs for empty input as well, so the item container is revealed whenever OK
					// is pressed.
					if (stickercontrols.getVisibility() == View.GONE) {
						stickercontrols.setVisibility(View.VISIBLE);
					}
				}
			});
			dialog.setCancelable(true);
			dialog.show();
			// All tool panels are hidden behind the text dialog.
			blurLayout.setVisibility(View.GONE);
			intensityLayout.setVisibility(View.GONE);
			backgroundFilterLayout.setVisibility(View.GONE);
			stickerFilterLayout.setVisibility(View.GONE);
			effectFilterLayout.setVisibility(View.GONE);
			effectToggle = 0;
			backgroundToggle = 0;
			textToggle = 0;
			blurToggle = 0;
		} else if (v == saveButton) {
			// Save requests an ad on every tap instead of going through the counter.
			if (AdConfig.getAdProvider(appContext) == 0) {
				showAdMobInterstitial();
			} else if (AdConfig.getAdProvider(appContext) == 1) {
				showStartAppAd();
			}
			// The drawing cache turns mainLayout as currently drawn into a bitmap, which is then
			// compressed to the file.
			mainLayout.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
			mainLayout.setDrawingCacheEnabled(false);
			saveFolder = Environment.getExternalStorageDirectory().toString();
			saveDirectory = new File(saveFolder + "/"
					+ getResources().getString(R.string.app_name));
			// mkdir creates only the last folder level, named after the app, under the external
			// storage root.
			if (!saveDirectory.exists()) {
				saveDirectory.mkdir();
			}
			// Names use the current time in milliseconds, so each save writes a new file.
			savedFileName = "Image" + System.currentTimeMillis() + ".jpg";
			savedFile = new File(saveDirectory, savedFileName);
			savedPath = savedFile.getAbsolutePath();
			try {
				saveStream = new FileOutputStream(savedFile);
				// JPEG at quality 90; the success toast shows the full path.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, saveStream);
				Toast.makeText(getApplicationContext(), "saved" + savedPath,
						Toast.LENGTH_LONG).show();
				saveStream.flush();
				saveStream.close();
			} catch (Exception ef) {
				// Nothing written is registered, and the user is told.
				Toast.makeText(getApplicationContext(), "Image not saved",
						Toast.LENGTH_LONG).show();
				return;
			}
			// Registers the file path with MediaStore so the saved image shows up in gallery apps,
			// through the media scanner (MediaStore refuses a _data path from apps since Android 10).
			android.media.MediaScannerConnection.scanFile(this,
					new String[] { savedFile.getPath() }, null, null);
			Backgroungchange_Main_verical.this.getApplication()
					.getContentResolver()
					.notifyChange(
							Uri.parse("file://" + savedFile.getPath()),
							null);
		} else if (v == shareButton) {
			if (AdConfig.getAdProvider(appContext) == 0) {
				showAdMobInterstitial();
			} else if (AdConfig.getAdProvider(appContext) == 1) {
				showStartAppAd();
			}
			// Share captures and writes a new file the same way as save, without the media scan,
			// then offers it through a chooser as a file URI with the app name in the text.
			mainLayout.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
			mainLayout.setDrawingCacheEnabled(false);
			saveFolder = Environment.getExternalStorageDirectory().toString();
			saveDirectory = new File(saveFolder + "/"
					+ getResources().getString(R.string.app_name));
			if (!saveDirectory.exists()) {
				saveDirectory.mkdir();
			}
			savedFileName = "Image" + System.currentTimeMillis() + ".jpg";
			savedFile = new File(saveDirectory, savedFileName);
			Uri uri = Uri.fromFile(savedFile);
			try {
				saveStream = new FileOutputStream(savedFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG,
						90, saveStream);
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(
						Intent.EXTRA_TEXT,
						getResources().getString(R.string.app_name)
								+ " Created By : https://play.google.com/store/apps/details?id="
								+ getApplicationContext().getPackageName());
				share.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(share, "Share with"));
				saveStream.flush();
				saveStream.close();
			} catch (Exception ex) {
				// Failures are only printed; the user gets no message.
				ex.printStackTrace();
			}
		} else if (v == downloadButton) {
			// Downloading new backgrounds depends on the unlock state: 0 shows a rating request
			// first, and any other value opens DownloadPIP_vertical directly.
			if (AdConfig.getUnlockState(appContext) == 0) {
				final cn.pedant.SweetAlert.SweetAlertDialog unlockDialog = new cn.pedant.SweetAlert.SweetAlertDialog(
						Backgroungchange_Main_verical.this, 6)
						.setTitleText("! Unlock Key !")
						.setContentText("If You Want to Unlock This then Give Good Rate")
						.setCancelText("Sorry").setConfirmText("Rate It").showCancelButton(true);
				unlockDialog.setCancelClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(final cn.pedant.SweetAlert.SweetAlertDialog alert) {
						// Refusing rewrites the same dialog into a refusal notice with both
						// listeners cleared; the unlock state is left unchanged.
						cn.pedant.SweetAlert.SweetAlertDialog refused = alert.setTitleText("Refused!")
								.setContentText("You Don't Download New Background Untill Good Rate Us:)")
								.setConfirmText("OK").showCancelButton(false);
						refused.setCancelClickListener(null);
						refused.setConfirmClickListener(null);
						refused.changeAlertType(1);
					}
				});
				unlockDialog.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(final cn.pedant.SweetAlert.SweetAlertDialog alert) {
						// AdConfig.markRated runs before the store page is opened, so it is
						// recorded even when no app handles the market URI and only a toast
						// appears.
						AdConfig.markRated(appContext);
						Uri uri = Uri.parse("market://details?id="
								+ getPackageName());
						Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e1) {
							Toast.makeText(
									Backgroungchange_Main_verical.this,
									"You don't have Google Play installed",
									Toast.LENGTH_LONG)
									.show();
						}

						// The same dialog then turns into a thank-you notice with its listeners
						// cleared.
						cn.pedant.SweetAlert.SweetAlertDialog thanks = alert.setTitleText("Thank You!")
								.setContentText("Thank You For Rating.If Not Done Then Try Again ")
								.setConfirmText("OK").showCancelButton(false);
						thanks.setCancelClickListener(null);
						thanks.setConfirmClickListener(null);
						thanks.changeAlertType(2);
					}
				});
				unlockDialog.show();
			} else {
				Intent intent = new Intent(this, DownloadPIP_vertical.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Resolves a gallery URI to a file path through the DATA column, stores the path in
	 * BitmapCache.pickedPath, decodes a downsampled copy into BitmapCache.cropBitmap and opens
	 * CropScreen. The query must return a row; managedQuery ties the cursor's lifetime to this
	 * activity.
	 */
	private void handlePickedImage(Intent data) {
		Uri uri = data.getData();
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String imgPath = cursor.getString(column_index);
		BitmapCache.pickedPath = imgPath;
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first decode reads only the dimensions, without allocating pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(BitmapCache.pickedPath, o);

		// Doubles the sample size while both halved sides stay at least 200. Example: 4000x3000
		// halves to 2000x1500, 1000x750 and 500x375 (scale 8); the next halves, 250x187, fall
		// under 200, so decoding uses 8 and yields about 500x375. An image under 400 on either
		// side keeps scale 1.
		int REQUIRED_SIZE = 200;
		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE
					|| height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		o.inSampleSize = scale;
		o.inJustDecodeBounds = false;
		BitmapCache.cropBitmap = BitmapFactory
				.decodeFile(BitmapCache.pickedPath, o);
		AdConfig.setMode(appContext, 1);
		Intent i = new Intent(this, CropScreen.class);
		startActivity(i);

	}

	/**
	 * Touches that reach the activity, meaning no child consumed them, hide the controls of all
	 * placed items.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		clearStickerFocus();
		return super.onTouchEvent(event);
	}

	// Hides the foreground/background selection markers
	private void rmTic() {
		// Clearing effectMode also sends both select buttons back to the image-source dialog.
		effectMode = 0;
		foregroundOrder.setVisibility(View.GONE);
		backgroundOrder.setVisibility(View.GONE);
	}

	/**
	 * Resets all five tool icons to their unselected drawables; callers then set the chosen tool's
	 * highlighted icon.
	 */
	private void whiteToolIcons() {
		backgroundIcon.setImageResource(R.drawable.frame);
		effectIcon.setImageResource(R.drawable.effect);
		stickerIcon.setImageResource(R.drawable.sticker);
		blurIcon.setImageResource(R.drawable.blur);
		textIcon.setImageResource(R.drawable.texppt);
	}

	/**
	 * Opening the frame list resets useEditedImage, so a later background restore uses the
	 * selected frame again. Tapping a frame decodes the full resource into defaultBackground and
	 * resets it too.
	 */
	private void setupFrameList() {
		useEditedImage = 0;
		FrameAdapter frameAdapter = new FrameAdapter(this);
		frameList.setAdapter(frameAdapter);
		frameList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				useEditedImage = 0;
				defaultBackground = BitmapFactory.decodeResource(
						getResources(), backgroundFrameId[position]);
				backgroundImage
						.setImageBitmap(defaultBackground);
			}
		});
	}

	/**
	 * Same object as appContext; field initializers run at construction, so it is already set when
	 * onCreate uses it even though it is declared down here.
	 */
	Context activityContext = this;
	ImageFilter currentFilter;
	FilterRenderer renderer;
	/**
	 * Filled in onCreate before setupFilterViews reads it.
	 */
	final FilterRegistry mFilters = new FilterRegistry();
	/**
	 * One thumbnail per registered filter, index-aligned with mFilters.filterTypes; this array's
	 * length, not the registry size, is what FilterThumbnailAdapter reports.
	 */
	Bitmap[] filterThumbnails = new Bitmap[25];

	private enum FilterType {
		CONTRAST, GRAYSCALE, SEPIA, SHARPEN, THREE_X_THREE_CONVOLUTION, EMBOSS, POSTERIZE, GAMMA, BRIGHTNESS, HUE, SATURATION, EXPOSURE, MONOCHROME, WHITE_BALANCE, VIGNETTE, BLEND_ADD, LOOKUP_AMATORKA, HAZE, GAUSSIAN_BLUR, BOX_BLUR, TOON, SMOOTH_TOON, LEVELS_FILTER_MIN, BILATERAL_BLUR,
	}

	/**
	 * Parallel lists in which the same index gives a filter's label and type, so entries must
	 * always be added together through addFilter.
	 */
	private static final class FilterRegistry {
		public List<String> filterNames = new LinkedList<String>();
		public List<FilterType> filterTypes = new LinkedList<FilterType>();

		public void addFilter(final String name, final FilterType type) {
			filterNames.add(name);
			filterTypes.add(type);
		}
	}

	/**
	 * Builds a new filter with fixed settings for a type on every call, so thumbnails and the
	 * applied filter never share an instance. LOOKUP_AMATORKA decodes its lookup drawable each
	 * time, and BLEND_ADD is given whatever currentImage holds at creation.
	 */
	private static ImageFilter createFilter(final Context context,
			final FilterType type) {
		ImageFilter resultFilter = null;
		switch (type) {
		case CONTRAST:
			resultFilter = new ContrastFilter(2.0f);
			break;

		case GRAYSCALE:
			resultFilter = new GrayscaleFilter();
			break;

		case SHARPEN:
			resultFilter = new SharpenFilter();
			((SharpenFilter) resultFilter).setSharpness(2f);
			break;

		case SEPIA:
			resultFilter = new SepiaFilter();
			break;

		case THREE_X_THREE_CONVOLUTION:
			resultFilter = new ConvolutionFilter();
			((ConvolutionFilter) resultFilter).setConvolutionKernel(new float[] { -1, 0,
					1, -2, 0, 2, -1, 0, 1 });
			break;

		case EMBOSS:
			resultFilter = new EmbossFilter();
			break;

		case POSTERIZE:
			resultFilter = new PosterizeFilter();
			break;

		case GAMMA:
			resultFilter = new GammaFilter(2f);
			break;

		case BRIGHTNESS:
			resultFilter = new BrightnessFilter(-0.44f);
			break;
		case HUE:
			resultFilter = new HueFilter((byte) 0);
			break;

		case SATURATION:
			resultFilter = new SaturationFilter((byte) 0);
			break;

		case EXPOSURE:
			resultFilter = new ExposureFilter(-1.399f);
			break;
		case MONOCHROME:
			resultFilter = new MonochromeFilter(
					new float[] { 0.6f, 0.45f, 0.3f, 1.f });
			break;
		case WHITE_BALANCE:
			resultFilter = new WhiteBalanceFilter((byte) 0);
			break;
		case VIGNETTE:
			resultFilter = new VignetteFilter(new PointF(.5f, .5f),
					new float[] { .0f, .0f, .0f });
			break;
		case BLEND_ADD:
			resultFilter = instantiateFilter(BlendAddFilter.class);
			break;

		case LOOKUP_AMATORKA:
			LookupFilter amatorkaFilter = new LookupFilter();
			resultFilter = amatorkaFilter;
			Bitmap amatorkaBitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.lookup_amatorka);
			amatorkaFilter.setBitmap(amatorkaBitmap);
			break;
		case GAUSSIAN_BLUR:
			resultFilter = new GaussianBlurFilter();
			break;

		case BOX_BLUR:
			resultFilter = new BoxBlurFilter();
			break;

		case TOON:
			resultFilter = new ToonFilter();
			break;

		case SMOOTH_TOON:
			resultFilter = new SmoothToonFilter();
			break;

		case HAZE:
			resultFilter = new HazeFilter();
			break;

		case LEVELS_FILTER_MIN:
			resultFilter = new LevelsFilter();
			((LevelsFilter) resultFilter).setLevelsMin(3f);
			break;

		case BILATERAL_BLUR:
			resultFilter = new BilateralBlurFilter();
			break;

		// Every FilterType constant has a case above, so this is reached only by a constant added
		// to the enum without a case here.
		default:
			throw new IllegalStateException("No filter of that type!");

		}
		return resultFilter;
	}

	/**
	 * Creates a BitmapFilter through its no-argument constructor and gives it currentImage as its
	 * bitmap; any failure is printed and null is returned.
	 */
	private static ImageFilter instantiateFilter(
			final Class<? extends BitmapFilter> filterClass) {
		BitmapFilter f = null;
		try {
			f = filterClass.newInstance();

			f.setBitmap(currentImage);
		} catch (Exception e) {
			e.printStackTrace();
			f = null;
		}
		return f;
	}

	/**
	 * Back asks for confirmation first; only the confirm button leaves this screen.
	 */
	@Override
	public void onBackPressed() {
		final cn.pedant.SweetAlert.SweetAlertDialog leaveDialog = new cn.pedant.SweetAlert.SweetAlertDialog(
				Backgroungchange_Main_verical.this, 3)
				.setTitleText("Do You Want To Leave This Task???").setContentText("Please Save Image If Note Saved Before")
				.setCancelText("No,Don't Leave").setConfirmText("Yes,Leave it")
				.showCancelButton(true);
		leaveDialog.setCancelClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(final cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		});
		leaveDialog.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(final cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				// The shared edit bitmap is recycled and cleared on leaving, once the foreground
				// lets go of it. Nothing may use BitmapCache.editBitmap after this unless it is
				// set again.
				foregroundImage.setImageBitmap(null);
				if (BitmapCache.editBitmap != null) {
					BitmapCache.editBitmap.recycle();
					BitmapCache.editBitmap = null;
				}
				// Leaving requests an ad every time, then returns to MainActivity with CLEAR_TOP
				// so activities stacked above an existing instance are closed, and finishes this
				// one.
				if (AdConfig.getAdProvider(appContext) == 0) {
					showAdMobInterstitial();
				} else if (AdConfig.getAdProvider(appContext) == 1) {
					showStartAppAd();
				}
				Intent intent = new Intent(
						Backgroungchange_Main_verical.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		leaveDialog.show();
	}

	/**
	 * Hides the controls of each ClipArtView in the item container and skips other children;
	 * called from toolbar taps, taps on placed items and unconsumed touches.
	 */
	public final void clearStickerFocus() {
		for (int i = 0; i < stickercontrols.getChildCount(); i++) {
			if (stickercontrols.getChildAt(i) instanceof ClipArtView) {
				((ClipArtView) stickercontrols.getChildAt(i))
						.hideControls();
			}
		}
	}

	/**
	 * Loads an ad through startAppAd and shows it from the receive callback; a failed load is
	 * ignored.
	 */
	final void showStartAppAd() {
		startAppAd.loadAd(new AdEventListener() {
			@Override
			public void onReceiveAd(Ad arg0) {
				startAppAd.showAd();
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0) {
			}
		});
	}
}
