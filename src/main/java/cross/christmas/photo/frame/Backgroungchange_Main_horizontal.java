/*
 * Composes a picture from a movable foreground cut-out, a background, stickers and text labels,
 * and saves or shares the whole layout as a JPEG. The background can be a bundled frame, a
 * downloaded image or a user-picked photo. onCreate wires every view, registers 22 filters and
 * renders their thumbnails, and the bottom-bar buttons route through onClick, which keeps one tool
 * panel open at a time. backgroundIndex (0 for the foreground, 1 for the background) decides which
 * image the selection buttons, filter list and intensity slider act on. sharedBitmap holds that
 * target's unfiltered source, so each filter is rendered from it instead of stacking. Picked
 * images return through onActivityResult: foreground picks go to CropScreen through BitmapCache,
 * background picks are cropped by CropImageCut and scaled to the screen, and onResume reloads the
 * foreground from BitmapCache.editBitmap.
 */
package cross.christmas.photo.frame;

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
import android.annotation.SuppressLint;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.devsmart.android.ui.HorizontalListView;
import com.download.imagenn.DownloadPIP_horizontal;
import com.download.imagenn.DownloadStore;
import com.my.imageprocessing.BitmapFilter;
import com.my.imageprocessing.BilateralBlurFilter;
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
import com.view.touch.gesture.listener.MultiTouchListener;
import cross.christmas.photo.frame.FilterSupport;
import myy.photoeditorlab.data.cache.BitmapCache;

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

import myy.photocutpaste.crop.cropthirdparty.CropImageCut;

import myy.photocutpaste.crop.CropScreen;

/**
 * The activity is the click listener for every bottom-bar button, so onClick tells them apart by
 * comparing the clicked view with each stored field.
 */
public class Backgroungchange_Main_horizontal extends Activity implements OnClickListener {
	
	/**************** Declaration of All Variables *****************/
	ImageView backgroundIcon,galleryIcon,stickersIcon, blurIcon,textIcon,foregroundImage;
	RelativeLayout mainLayout,secondSeekBarLayout,backgroundFilterLayout,seekBarLayout,stickerFilterLayout,effectFilterLayout,stickerContainer;
	/**
	 * Each state flag is 1 while its panel is open. onClick sets the pressed tool's flag and
	 * clears the others, so pressing another tool always opens its panel and a second press of the
	 * same tool closes it.
	 */
	int backgroundState=0,effectState=0,frameState=0,stickerState=0,blurState=0;
	LinearLayout backgroundButton,galleryButton, blurButton,shareButton,saveButton,stickersButton,downloadButton,textButton,selectForegroundButton,selectBackgroundButton;
	HorizontalListView stickerList,filterList,frameList;
	/**
	 * Set from BitmapCache.editBitmap in onCreate and shown as the first foreground image.
	 */
	Bitmap cutOut;
	Context context=this;
	SeekBar seekBar;
	ImageView selectForegroundBorder,selectBackgroundBorder;
	/**
	 * Built around appliedFilter each time a new filter is applied. It stays null until the first
	 * filter tap, which is why the intensity slider checks it before use.
	 */
	private FilterSupport filterController ;
	/**
	 * The filter currently on screen. The filter list compares classes with it, so tapping the
	 * same filter again does not re-render.
	 */
	private ImageFilter appliedFilter;
	/**
	 * Replaced with a new renderer before every render: on a filter tap, on each intensity change
	 * and for each thumbnail.
	 */
	FilterRenderer filterProcessor;
	Gallery backgroundGallery,stickerGallery;
	
	/**
	 * Receives the copied gallery image or the camera output for a background pick. It is handed
	 * by path to CropImageCut and deleted once the crop result has been read.
	 */
	File tempImageFile;
    ImageView previewImage;
    /**
     * Holds BitmapCache.editBitmap at start, where it is the source for the filter thumbnails.
     * After a background crop it holds the screen-scaled picked image.
     */
    Bitmap temp;
    /**
     * Full-size decode of the cropped background. It is rescaled with scaleToScreen each time the
     * background is reselected.
     */
    Bitmap pickedBitmap;
    
    /**
     * 0 means the background comes from frameBitmap; 1 means it comes from the user's picked
     * photo. A crop result sets it to 1, and setupFrameList or any frame tap sets it back to 0.
     */
    int frameMode;
    
    /**
     * The bundled frame or downloaded image last shown as background. In the download case it
     * stays null until the loader reports completion.
     */
    Bitmap frameBitmap;
    private File saveFolder;
    private FileOutputStream outputStream;
    private String fileName;
    private String storageDir;
    String imagePath;
    private File savedFile;
    private String savedPath;
    
    /**
     * Captured once in onCreate from the display metrics and read only by scaleToScreen.
     */
    int screenHeight;
    int screenWidth;
	
	/**
	 * Static so that the static createFilterByClass can hand it to the blend filter. It holds the
	 * unfiltered image of the current target, and every filter render starts from it.
	 */
	static Bitmap sharedBitmap;
	/**
	 * 0 targets the foreground cut-out and 1 targets the background. Set by the two selection
	 * buttons and read by filters, the slider, crop results and onResume.
	 */
	int backgroundIndex=0;
	int pendingIndex=0;
	
	/**
	 * 0 makes the selection buttons open the Gallery/Camera chooser. 1, set by the effects button,
	 * makes them only switch the filter target. hideSelectionBorders sets it back to 0.
	 */
	int pickerMode=0;
	
	//for ad
	int adCounter, adLimit = 11;
	/**
	 * Recreated on every loadInterstitialAd call, so only the most recent request is referenced.
	 */
	com.google.android.gms.ads.InterstitialAd interstitialAd;
	
	
	//for text
	int fontIndex=1,textColor=Color.RED;

    /**
     * Only built when the activity opens for a downloaded background; in every other case the
     * image loader is not initialised here.
     */
    ImageLoaderConfiguration imageLoaderConfig;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
  
    /**
     * Set only in the download branch; applies a loading stub, an error image, memory and disk
     * caching, EXIF orientation and RGB_565 decoding.
     */
    private DisplayImageOptions displayOptions;
    
    /**
     * Filled by setupFilterViews with one 100x100 thumbnail per registered filter, so slots 0 to
     * 21 are set and the rest stay null.
     */
    Bitmap[] filterContainer=new Bitmap[25];

     /**
      * Feeds frameList with one bundled frame thumbnail per entry of frameIds, using the position
      * as both item and id.
      */
     private final class FrameAdapter extends BaseAdapter{
  		LayoutInflater inflater;
  		
  		public FrameAdapter(Context c){
  			inflater=LayoutInflater.from(c);
  		}
  		@Override
  		public int getCount() {
  			return frameIds.length;
  		}

  		@Override
  		public Object getItem(int arg0) {
  			return arg0;
  		}

  		@Override
  		public long getItemId(int arg0) {
  			return arg0;
  		}

  		@Override
  		public View getView(int arg0, View arg1, ViewGroup arg2) {
  			ImageHolder holder;
  			// Inflates a row only when the list offers no recycled view. A recycled row keeps its
  			// ImageHolder in the view tag.
  			if(arg1==null){
  				arg1=inflater.inflate(R.layout.adapterhorizontal22,null);
  				holder=new ImageHolder();
  				arg1.setTag(holder);
  			}
  			else{
  				holder=(ImageHolder)arg1.getTag();
  			}
  			
  			// The image view is looked up again on every call, so the holder does not actually
  			// save the lookup.
  			holder.image=(ImageView)arg1.findViewById(R.id.image);
  			holder.image.setImageResource(frameIds[arg0]);
  			return arg1;
  		}
  		
  	}
    
  	/**
  	 * Tag object shared by FrameAdapter and FilterAdapter. Each row stores one, and it holds only
  	 * the image view.
  	 */
  	final class ImageHolder{
  		ImageView image;
  	}
    
  //For Text//
  	
  	 String[] fonts=
       {
  		 	"1.otf",//0
  		 	"11.ttf",//1
  		 	"12.ttf",//2
  		 	"13.ttf",//3
  		 	"14.ttf",//4
  		 	"15.ttf",//5
  		 	"2.ttf",//6
  		 	"3.ttf",//7
  		 	"4.ttf",//8
  		 	"5.ttf",//9
  		 	"6.ttf",//10
  		 	"7.ttf",//11
  		 	"8.ttf",//12
  		 	"ahellyaitalic.ttf",//13
  		 	"ALGER.TTF",//14
            "BAUHS93.TTF", //15
            "BERNHC.TTF", //16
            "BRUSHSCI.TTF", //17
            "CFMidnight.ttf"//18 
       };
  	 
  	/**
  	 * Display order of the frame list. Entry 0 is the background shown when the activity opens
  	 * without a download.
  	 */
  	int[] frameIds={
  			R.drawable.h1,
  			R.drawable.h2,
  			R.drawable.h5,
  			R.drawable.h3,
  			R.drawable.h4,
  			R.drawable.h7,
  			R.drawable.h6,
  			R.drawable.h8,
  			R.drawable.h9,
  	};
    
    /**
     * Used by the sticker list, where a tap adds a sticker, and by backgroundGallery, where a tap
     * sets the background.
     */
    int[] stickerIds={
  			R.drawable.sticker_14, 
  			R.drawable.sticker_25, 
  			R.drawable.sticker_18, 
  			R.drawable.sticker_13, 
  			R.drawable.sticker_23, 
  			R.drawable.sticker_12, 
  			R.drawable.sticker_24, 
  			R.drawable.sticker_15, 
  			R.drawable.sticker_22, 
  			R.drawable.sticker_32,
  			R.drawable.sticker_27,
  			R.drawable.sticker_6,
  			R.drawable.sticker_21,
  			R.drawable.sticker_5,
  			R.drawable.sticker_16,
  			R.drawable.sticker_1,
  			R.drawable.sticker_2,
  			R.drawable.sticker_20,
  			R.drawable.sticker_26,
  			R.drawable.sticker_17,
  			R.drawable.sticker_19,
  			R.drawable.sticker_29,
  			R.drawable.sticker_30,
  			R.drawable.sticker_7,
  			R.drawable.sticker_8,
  			R.drawable.sticker_9,
  			R.drawable.sticker_10,
  			R.drawable.sticker_11,
  			R.drawable.sticker_3,
  			R.drawable.sticker_4,
  			R.drawable.sticker_28,
  			R.drawable.sticker_31
  	};
	/**
	 * The same activity as context, kept under a second name for filter creation and rendering.
	 */
	Context appContext=this;
	
	/**
	 * Each added sticker or text label takes the next id starting at 1000, so ids stay unique
	 * within this container.
	 */
	int nextStickerId = 1000;
	
	// Labels shown in the font picker list
	String[] fonts1={"Name","Name","Name","Name","Name","Name","Name","Name","Name","Name"};
	
	/**
	 * Mutable copy of fonts1 given to the font list adapter. Its ten entries limit the choice to
	 * fonts indexes 0 to 9.
	 */
	ArrayList <String> fontStrings;
    /**
     * Set by each filter tap and by the thumbnail loop; a tap only compares it with appliedFilter.
     */
    ImageFilter currentFilter;

	/************************** Create A ImageFilter Class   ***************************/
	
	 private static ImageFilter createFilter(Context context, FilterType filterType) {
	        // Returns a new filter for every call, so thumbnails and taps never share an instance.
	        // Every current FilterType constant has a case, so the default only fires if a
	        // constant is added without one.
	        ImageFilter filter = null;
	        switch (filterType) {
	        	case BILATERAL_BLUR:
	        		filter = new BilateralBlurFilter();
	        		break;
	        	case CONTRAST:
	        		// Fixed parameters are used throughout this switch; the intensity slider may
	        		// change them later through FilterSupport.
	        		filter = new ContrastFilter(2.0f);
	                break;
	            case GRAYSCALE:
	            	filter = new GrayscaleFilter();
	                break;
	            case SEPIA:
	            	filter = new SepiaFilter();
	            	break;
	            case SHARPEN:
	            	filter = new SharpenFilter();
	            	((SharpenFilter) filter).setSharpness(2.0f);
	            	break;
	            case THREE_X_THREE_CONVOLUTION: 
	            	// The nine kernel weights sum to zero.
	            	filter = new ConvolutionFilter();
	            	((ConvolutionFilter) filter).setConvolutionKernel(new float[] {
	            			-1.0f, 0.0f, 1.0f,
	            			-2.0f, 0.0f, 2.0f,
	            			-1.0f, 0.0f, 1.0f
	            	});
	            	break;
	            case EMBOSS:
	            	filter = new EmbossFilter();
	            	break;
	            case POSTERIZE:
	            	filter = new PosterizeFilter();
	            	break;
	            case GAMMA:
	            	filter = new GammaFilter(2.0f);
	            	break;
	            case BRIGHTNESS:
	            	filter = new BrightnessFilter(-0.44f);
	            	break;
	            case HUE:
	            	filter = new HueFilter((byte) 0);
	            	break;	
	            case SATURATION:
	            	filter = new SaturationFilter((byte) 0);
	            	break;
	            case EXPOSURE:
	            	filter = new ExposureFilter(-1.399f);
	            	break;
	            case MONOCHROME:
	            	// Four-component colour passed straight to the filter.
	            	filter = new MonochromeFilter(new float[] {0.6f, 0.45f, 0.3f, 1.0f});
	            	break;
	            case WHITE_BALANCE:
	            	filter = new WhiteBalanceFilter((byte) 0);
	            	break;
	            case VIGNETTE:
	            	PointF centerPoint = new PointF();
	            	centerPoint.x = 0.5f;
	            	centerPoint.y = 0.5f;
	            	filter = new VignetteFilter(centerPoint, new float[] {0.0f, 0.0f, 0.0f});
	            	break;	  
	            case BLEND_ADD:
	            	// Created by reflection so that it picks up sharedBitmap as its second image
	            	// at creation time. It returns null if instantiation fails.
	            	filter = createFilterByClass(BlendAddFilter.class);
	            	break;	                
	            case LOOKUP_AMATORKA:
	            	// The lookup bitmap is decoded from resources on every call, including once
	            	// during the thumbnail loop.
	            	filter = new LookupFilter();
	            	((LookupFilter) filter).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
	            	break;
	            
	            case GAUSSIAN_BLUR:
	            	filter = new GaussianBlurFilter();
	            	break;
	            	
	            case BOX_BLUR:
	            	filter = new BoxBlurFilter();
	            	break;
	            	
	            case TOON:
	            	filter = new ToonFilter();
	            	break;
	            	
	            case SMOOTH_TOON:
	            	filter = new SmoothToonFilter();
	            	break;
	            	
	            case HAZE:
	            	filter = new HazeFilter();
	            	break;
	            	
	            case LEVELS_FILTER_MIN:
	            	LevelsFilter levelsFilter = new LevelsFilter();
	            	levelsFilter.setLevelsMin(3.0f);
	            	filter = levelsFilter;	            	
	            	break;
	            	            
	            // Unknown types fail loudly instead of returning a null filter.
	            default:
	                throw new IllegalStateException("No filter of that type!");
	        }
	        return filter;
	    }
	    
	    /**
	     * Needs a public no-argument constructor on the class. Any exception, including from
	     * setBitmap, is printed and turned into a null return that callers must tolerate.
	     */
	    private static ImageFilter createFilterByClass(Class<? extends BitmapFilter> clazz) {
	    	BitmapFilter filter;
	    	try {
	    		filter = clazz.newInstance();
	    		filter.setBitmap(sharedBitmap);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    		filter = null;
	    	}
	    	return filter;
	    }
	    
	    /**
	     * Holds 24 constants, of which onCreate registers 22. VIGNETTE and TOON can be built by
	     * createFilter but never appear in the list.
	     */
	    private enum FilterType {
	    	CONTRAST,
	    	GRAYSCALE,
	    	SEPIA,
	    	SHARPEN,
	    	THREE_X_THREE_CONVOLUTION,
	    	EMBOSS,
	    	POSTERIZE,
	    	GAMMA,
	    	BRIGHTNESS,
	    	HUE,
	    	SATURATION,
	    	EXPOSURE,
	    	MONOCHROME,
	    	WHITE_BALANCE,
	    	VIGNETTE,
	    	BLEND_ADD,
	    	LOOKUP_AMATORKA,
	    	HAZE,
	    	GAUSSIAN_BLUR,
	    	BOX_BLUR,
	    	TOON,
	    	SMOOTH_TOON,
	    	LEVELS_FILTER_MIN,
	    	BILATERAL_BLUR,
	    }
	    
	    /**
	     * Two parallel lists kept in step by register. Index i of names labels index i of types,
	     * and that index is also the thumbnail slot and list position.
	     */
	    private static final class FilterRegistry {
	    	public List<String> names = new LinkedList<String>();
	    	public List<FilterType> types = new LinkedList<FilterType>();
	    	
	    	public void register(String name, FilterType filter) {
	    		names.add(name);
	    		types.add(filter);
	    	}
	    }
		/**
		 * Starts empty. Registration happens once in onCreate, before setupFilterViews reads it.
		 */
		final FilterRegistry filterRegistry = new FilterRegistry();
		
		
	  /***************************  On Create  ************************************/
	  
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		    // The content view must be set before any findViewById call below.
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.background_change_horizonal);
		    
		   // The full display size is captured here. scaleToScreen later takes 300 pixels off the
		   // height for the tool bars.
		   DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int height = metrics.heightPixels;
			int width = metrics.widthPixels;
			
			screenHeight=height;
			screenWidth=width;
			
			// Arrays.asList gives a fixed-size view over fonts1. Copying it into an ArrayList
			// gives the adapter its own list.
			List fontList = Arrays.asList(fonts1);
            fontStrings = new ArrayList<String>(fontList);
		
		 //***********************  ADMOB IMPLEMENTATION    ********************
		    
		    if (AdConfig.getAdProvider(context) == 0)
		    {
		     // Ad provider 0 requests an interstitial and provider 1 the other network. Any other
		     // value shows no ad at start.
		     loadInterstitialAd();
		    }
		    else if (AdConfig.getAdProvider(context) == 1)
		    {
		     showStartAppAd();
		    }
		   
		  
		    //***********************  INITIALIZATION OF ALL VARIABLES  *************************//
		    
		          backgroundButton=(LinearLayout)findViewById(R.id.background);
		          galleryButton=(LinearLayout)findViewById(R.id.gallery);
		          blurButton=(LinearLayout)findViewById(R.id.blur);
			     
			      stickersButton=(LinearLayout)findViewById(R.id.stickers);
			      textButton=(LinearLayout)findViewById(R.id.textclick);
		          downloadButton=(LinearLayout)findViewById(R.id.download);
			      stickerContainer=(RelativeLayout)findViewById(R.id.photosortr123);
			     
			      selectForegroundButton=(LinearLayout)findViewById(R.id.selectforegro);
			      selectBackgroundButton=(LinearLayout)findViewById(R.id.selectbackgrou);
			      
			      selectForegroundBorder=(ImageView)findViewById(R.id.selectforegroborder);
			      selectBackgroundBorder=(ImageView)findViewById(R.id.selectbackgrouorder);
			     
			      backgroundIcon=(ImageView)findViewById(R.id.backgroundimg);
			      galleryIcon=(ImageView)findViewById(R.id.galleryimg);
			      stickersIcon=(ImageView)findViewById(R.id.stickersimg);
			      
			      blurIcon=(ImageView)findViewById(R.id.blurimg);
			      textIcon=(ImageView)findViewById(R.id.textclickimg);
			     
			      // The background panel starts open, so its icon starts in the highlighted state.
			      backgroundIcon.setImageResource(R.drawable.frame3);
			      
			      // Besides hiding both borders, this resets pickerMode to 0, so the selection
			      // buttons start by opening the image chooser.
			      hideSelectionBorders();
			      
			      filterList=(HorizontalListView)findViewById(R.id.hlistview);
			      stickerList=(HorizontalListView)findViewById(R.id.stickerhlistview); 
			      frameList=(HorizontalListView)findViewById(R.id.hlistview22222);
			      backgroundGallery=(Gallery)findViewById(R.id.gallery_back);
			      stickerGallery=(Gallery)findViewById(R.id.gallery_sticker);
			      
			      previewImage=(ImageView)findViewById(R.id.backgroundimage);
			      
			      // The first background always comes from frameBitmap.
			      frameMode=0;
			      
			      
			     // Flag 1 means a downloaded background was chosen. Its URL comes from the
			     // "imglink" extra, and the extras must be present. frameBitmap is set once the
			     // picture is shown.
			     if(DownloadStore.getDownloadFlag(appContext) == DownloadStore.FLAG_ON)
				    {

				    	Intent i=getIntent();
				    	Bundle extras=i.getExtras();
				    	String imgLink=extras.getString("imglink");
						
						// Create global configuration and initialize ImageLoader with this configuration
						imageLoaderConfig = new ImageLoaderConfiguration.Builder(Backgroungchange_Main_horizontal.this)
						.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(Backgroungchange_Main_horizontal.this, Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getPackageName())))
						.memoryCache(new WeakMemoryCache()).build();
						DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
				    	optionsBuilder.showImageOnLoading(R.drawable.stub_image);
				    	optionsBuilder.showImageForEmptyUri(R.drawable.image_for_empty_url);
				    	optionsBuilder.showImageOnFail(R.drawable.image_for_empty_url);
				    	optionsBuilder.cacheInMemory(true);
				    	optionsBuilder.cacheOnDisk(true);
				    	optionsBuilder.considerExifParams(true);
				    	displayOptions =optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
						
						imageLoader.init(imageLoaderConfig);
						// Once shown, the downloaded picture is the frame that later reselects use.
						imageLoader.displayImage(imgLink, previewImage, displayOptions, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								frameBitmap = loadedImage;
							}
						});
						// The flag is cleared right after the load starts, so a later creation of
						// this screen falls back to the first bundled frame.
						DownloadStore.setDownloadFlag(context, DownloadStore.FLAG_CLEARED);
				    	
				    }
			     else{
			    	 
			    	 // First bundled frame; it becomes both the shown background and the source
			    	 // used when the background is reselected.
			    	 frameBitmap= BitmapFactory.decodeResource(getResources(), frameIds[0]);
			    	 previewImage.setImageBitmap(frameBitmap);
			     }
			    
			     //***********************  SETTINGS  *************************//
			    
			      foregroundImage=(ImageView)findViewById(R.id.foregroundimage);
			      
			      seekBar=(SeekBar)findViewById(R.id.seekBar);
			      seekBarLayout=(RelativeLayout)findViewById(R.id.seekbarlayout);
			      secondSeekBarLayout=(RelativeLayout)findViewById(R.id.secondseekbarlayout);
			      
			      mainLayout=(RelativeLayout)findViewById(R.id.mainlayout);
			      
			      effectFilterLayout=(RelativeLayout)findViewById(R.id.effecthorizontalfilterlistview);
			      effectFilterLayout.setVisibility(View.GONE);
			      
			      backgroundFilterLayout=(RelativeLayout)findViewById(R.id.backgroundhorizontalfilterlistview);
			      // The background frame list is the only panel visible at start.
			      backgroundFilterLayout.setVisibility(View.VISIBLE);
			      
			     
			      setupFrameList();
			      // Marks the background panel as open, so the first press of the background
			      // button hides it.
			      backgroundState=1;
			      
			      stickerFilterLayout=(RelativeLayout)findViewById(R.id.stickerhorizontalfilterlistview);
			      
			   
			      stickerFilterLayout.setVisibility(View.GONE);
			      
			      secondSeekBarLayout.setVisibility(View.GONE);
			      
			      shareButton=(LinearLayout)findViewById(R.id.shareqqq);
			      saveButton=(LinearLayout)findViewById(R.id.Saveqqq);
			      
			      /************** Filter Register's with FilterRegistry Class   ***************/
			      
			      filterRegistry.register("Contrast",FilterType.CONTRAST);
			      // Registration order is list order. The entry labelled Pixelation creates the
			      // sharpen filter, since labels and types are paired only by this call.
			      filterRegistry.register("Pixelation",FilterType.SHARPEN);
			      filterRegistry.register("Hue",FilterType.HUE);
			      filterRegistry.register("Gamma",FilterType.GAMMA);
			      filterRegistry.register("Brightness",FilterType.BRIGHTNESS);
			      filterRegistry.register("Sepia",FilterType.SEPIA);
			      filterRegistry.register("Grayscale",FilterType.GRAYSCALE);
			      filterRegistry.register("3x3 Convolution",FilterType.THREE_X_THREE_CONVOLUTION);
			      filterRegistry.register("Emboss",FilterType.EMBOSS);
			      filterRegistry.register("Posterize",FilterType.POSTERIZE);
			      filterRegistry.register("Saturation",FilterType.SATURATION);
			      filterRegistry.register("Exposure",FilterType.EXPOSURE);
			      filterRegistry.register("Monochrome",FilterType.MONOCHROME);
			      filterRegistry.register("White Balance",FilterType.WHITE_BALANCE);
			      filterRegistry.register("Blend (Add)",FilterType.BLEND_ADD);
			      filterRegistry.register("Lookup (Amatorka)",FilterType.LOOKUP_AMATORKA);
			      filterRegistry.register("Gaussian Blur",FilterType.GAUSSIAN_BLUR);
			      filterRegistry.register("Box Blur",FilterType.BOX_BLUR);
			      filterRegistry.register("Smooth Toon",FilterType.SMOOTH_TOON);
			      filterRegistry.register("Haze",FilterType.HAZE);
			      filterRegistry.register("Levels Min (Mid Adjust)",FilterType.LEVELS_FILTER_MIN);
			      filterRegistry.register("Bilateral Blur",FilterType.BILATERAL_BLUR);
			      
			      
			      // Source of the filter thumbnails. If the cache is empty here, the scaling in
			      // setupFilterViews has no bitmap to work on.
			      temp = BitmapCache.editBitmap;
			      
			      // Temporary file used for camera captures and crops
			      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			    	  // The same file name is reused for every background pick, so each pick
			    	  // overwrites the previous temporary image.
			    	  tempImageFile = new File(Environment.getExternalStorageDirectory(), "piip.jpg");
			      } else {
			    	  tempImageFile = new File(getFilesDir(), "piip.jpg");
			      }
			        
			        /************************** Select Foreground Button Implemented   ***************************/
			        
			        selectForegroundButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
			            	/**************** Interstitial Ad's with Google and StartApp ****************/
			            	
			            	if (adCounter == adLimit)
							{
							 // adCounter is shared by the foreground, background and text buttons.
							 // With adLimit 11 it counts up on eleven presses, and the twelfth
							 // press finds it at 11, requests an ad and resets it.
							 if (AdConfig.getAdProvider(context) == 0)
							 {
									loadInterstitialAd();	
							 }
							 else if (AdConfig.getAdProvider(context) == 1)
							 {
							     showStartAppAd();
							 }
							    	 
							    	adCounter = 0;
							}
							else
							{
								adCounter++;
							}
			            	
			                    // Set before the chooser opens, so the result handlers for
			                    // requests 4 and 5 see the foreground as the target.
			                    backgroundIndex=0;
			                   
			                    // In chooser mode the press starts a new pick; otherwise it only
			                    // retargets filtering.
			                    if(pickerMode==0)
			            		{
			            			final cn.pedant.SweetAlert.TwoChoiceDialog  chooser=new  cn.pedant.SweetAlert.TwoChoiceDialog(Backgroungchange_Main_horizontal.this).
			                          	     setTitleText("Choose Image From").
			                          	     setFirstChoiceText("Gallery").setSecondChoiceText("Camera");
			            			
			            chooser.setFirstChoiceClickListener(new  cn.pedant.SweetAlert.TwoChoiceDialog.OnChoiceClickListener() {
			            		  
			            		  @Override
			            		  public void onClick(final cn.pedant.SweetAlert.TwoChoiceDialog dialog) {
			            		  	 	// Request 5 is routed to cropPickedImage, which reads the
			            		  	 	// file path through MediaStore.
			            		  	 	Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			            				intent.setType("image/*");
			            				startActivityForResult(Intent.createChooser(intent,"Select File"),5);
			            		    
			            				dialog.dismiss();   						                                  
			            		  }
			            		});
			            chooser.setSecondChoiceClickListener(new  cn.pedant.SweetAlert.TwoChoiceDialog.OnChoiceClickListener() {
			          		  
			          		  @Override
			          		  public void onClick(final cn.pedant.SweetAlert.TwoChoiceDialog dialog) {
			          			  // No output file is given, so the camera returns a small
			          			  // thumbnail in the "data" extra, which request 4 reads.
			          			  startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 4);
			          		    
			          			    dialog.dismiss();   						                                  
			          		  }
			          		});
			            chooser.show();	
			            		}
			            		else
			            		{
			            			
			            		
			            			if (backgroundIndex == 0)
			            			{                            	
			            				// Because backgroundIndex was just set to 0, this resets
			            				// the foreground to the cached cut-out. Any filter shown
			            				// on it is dropped, and the cut-out becomes the filter
			            				// source again.
			            				sharedBitmap = BitmapCache.editBitmap;
			            				foregroundImage.setImageBitmap(sharedBitmap);
			            				foregroundImage.setOnTouchListener(new MultiTouchListener());
			            			}
			            			else
			                        {
			            				if(frameMode==0)
			            				{
			            					sharedBitmap = frameBitmap;
			            				}
			            				else
			            				{
			            					temp=scaleToScreen(pickedBitmap);
			            					sharedBitmap =temp;
			            				}
			                            	
			            				previewImage.setImageBitmap(sharedBitmap);
			                        		
			                        }
			                            
			                            // The border marks which image the filter list now edits.
			                            if (backgroundIndex == 0)
			                			{
			                        		selectForegroundBorder.setVisibility(View.VISIBLE);
			                        		selectBackgroundBorder.setVisibility(View.GONE);
			                        		
			                			}
			                            else
			                            {
			                        		selectForegroundBorder.setVisibility(View.GONE);
			                        		selectBackgroundBorder.setVisibility(View.VISIBLE);

			                            }
			            			
			            
							} 
			            	
			            }
								});
			        
			        
			        /************************** Select Background Button Implemented   ***************************/
			        
			        selectBackgroundButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
			            	/**************** Interstitial Ad's with Google and StartApp ****************/
			            	
			            	if (adCounter == adLimit)
							{
								if (AdConfig.getAdProvider(context) == 0)
								 {
				    	 			loadInterstitialAd();		            		         
								 }
								 else if (AdConfig.getAdProvider(context) == 1)
								 {
								     showStartAppAd();
								 }
							    	 
							    	adCounter = 0;
							}
							else
							{
								adCounter++;
							}
			            	
			            	// Set before the chooser so the crop result (request 3) treats the
			            	// picked image as the new background.
			            	backgroundIndex=1;
			            	
			            	
			            	if(pickerMode==0)
			            	{
			            		final cn.pedant.SweetAlert.TwoChoiceDialog  chooser=new  cn.pedant.SweetAlert.TwoChoiceDialog(Backgroungchange_Main_horizontal.this).
		                                   setTitleText("Choose Image From").
		                                   setFirstChoiceText("Gallery").setSecondChoiceText("Camera");

			            		chooser.setFirstChoiceClickListener(new  cn.pedant.SweetAlert.TwoChoiceDialog.OnChoiceClickListener() {
			            			  
			            			  @Override
			            			  public void onClick(final cn.pedant.SweetAlert.TwoChoiceDialog dialog) {
			                
			            				 // Request 1: the chosen image is copied into
			            				 // tempImageFile and then cropped.
			            				 Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			            					photoPickerIntent.setType("image/*");
			            					startActivityForResult(photoPickerIntent, 1);
			            					dialog.dismiss();
			            			  }
			            			});
			            		chooser.setSecondChoiceClickListener(new  cn.pedant.SweetAlert.TwoChoiceDialog.OnChoiceClickListener() {
					          		  
					          		  @Override
					          		  public void onClick(final cn.pedant.SweetAlert.TwoChoiceDialog dialog) {
					          			   Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									            try {
									                // When external storage is not mounted, the output
									                // goes to InternalStorage.contentUri instead of
									                // tempImageFile.
									                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempImageFile) : InternalStorage.contentUri);
									                // The crop flow reads the file, not the returned
									                // data; onActivityResult for request 2 only starts
									                // the crop.
									                cameraIntent.putExtra("return-data", true);
									                // If no camera app exists the exception is
									                // swallowed, and the dialog still closes below.
									                startActivityForResult(cameraIntent, 2);
									            } catch (ActivityNotFoundException e) {
									            }
					          		    
					          			    dialog.dismiss();   						                                  
					          		  }
					          		});
			            		chooser.show();	
			            	}
			            	
		            		else
		            		{
		            			if (backgroundIndex == 0)
		            			{                            	
		            				sharedBitmap = BitmapCache.editBitmap;
		            				foregroundImage.setImageBitmap(sharedBitmap);
		            				foregroundImage.setOnTouchListener(new MultiTouchListener());
		            			}
		            			else
		                        {
		            				// Resets the background to its unfiltered source: the frame
		            				// when frameMode is 0, or a fresh screen-size scale of the
		            				// picked photo otherwise.
		            				if(frameMode==0)
		                        	{
		                        		sharedBitmap = frameBitmap;
		                        	}
		            				else
		            				{
		                            	temp=scaleToScreen(pickedBitmap);
		            					sharedBitmap =temp;
		            				}
		                            	
		                        	previewImage.setImageBitmap(sharedBitmap);
		                        		
		                        }
		                            
		                            if (backgroundIndex == 0)
		                			{
		                        		selectForegroundBorder.setVisibility(View.VISIBLE);
		                        		selectBackgroundBorder.setVisibility(View.GONE);
		                        		
		                			}
		                            else
		                            {
		                        		selectForegroundBorder.setVisibility(View.GONE);
		                        		selectBackgroundBorder.setVisibility(View.VISIBLE);

		                            }
		            			
		            
						} 
			          	 	
					}
					});
			        
			        // Both start as the cut-out produced by the earlier screen; sharedBitmap makes
			        // the foreground the first filter source.
			        cutOut = BitmapCache.editBitmap;
			        sharedBitmap = BitmapCache.editBitmap;
			        // Has to run after all register calls and after temp and sharedBitmap are set,
			        // because it renders one thumbnail per registered filter from temp, scaled to
			        // 100x100, and Blend adds sharedBitmap. temp must be non-null here.
			        setupFilterViews();
			        
			        
		            // MultiTouchListener lets the user drag and resize the cut-out over the
		            // background.
		            foregroundImage.setImageBitmap(cutOut);
		            foregroundImage.setOnTouchListener(new MultiTouchListener());
		            
		            // The sticker drawables double as a second set of backgrounds in this gallery.
		            backgroundGallery.setAdapter(new StickerGalleryAdapter(this,stickerIds));
		            
		            backgroundGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		                 @Override
		                 public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
		                     // Only the view changes here; frameBitmap and frameMode are
		                     // untouched. Reselecting the background for filtering therefore
		                     // brings back the last frame or picked photo.
		                     previewImage.setImageResource(stickerIds[position]);
		                 } 
		            });
		            
			    
			      // All bottom-bar buttons share the activity's onClick.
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
	 * Wires the filter list and the two sliders, then fills filterContainer with one thumbnail per
	 * registered filter. Thumbnails are rendered synchronously here, so the time spent grows with
	 * the number of registered filters.
	 */
	private void setupFilterViews() {
			
			
			// The adapter reports 25 items, one per filterContainer slot, while only 22 filters
			// are registered.
			filterList.setAdapter(new FilterAdapter(this));
			filterList.setOnItemClickListener(new OnItemClickListener() {

		          public void onItemClick(AdapterView<?> parent, View container,int position, long id) {
		                  // Positions past the registered filters, which hold no thumbnail, are
		                  // ignored.
		                  if (position < filterRegistry.types.size()) {
		                	  currentFilter = createFilter(appContext, filterRegistry.types.get(position));
		                 	
		                 	// Renders only when nothing is applied yet or the tapped filter is a
		                 	// different class. Re-tapping the current filter keeps its state,
		                 	// including the intensity set by the slider.
		                 	if (appliedFilter == null 
		                    		|| (currentFilter != null 
		                    			&&  !appliedFilter.getClass().equals(currentFilter.getClass()))) {

		                    	appliedFilter = currentFilter;
		                        // A new renderer per application, so no state carries over from
		                        // the previous filter.
		                        filterProcessor = new FilterRenderer(appContext);
		                    	
		                   
		                    	filterProcessor.setFilter(appliedFilter);
		                    	if(backgroundIndex==0){
		                    		// Filters always start from sharedBitmap, the target's
		                    		// unfiltered image, so choosing a second filter replaces the
		                    		// first instead of stacking.
		                    		Bitmap processedBitmap = filterProcessor.getFilteredBitmap(sharedBitmap);
		                        	foregroundImage.setImageBitmap(processedBitmap);
		                    	}
		                    	else{
		                    		Bitmap processedBitmap = filterProcessor.getFilteredBitmap(sharedBitmap);
		                    		previewImage.setImageBitmap(processedBitmap);
		                    	}
		                    	
		                    	               		
		                    	// The intensity slider layout is shown only when FilterSupport
		                    	// reports that this filter can be adjusted.
		                    	filterController = new FilterSupport(appliedFilter);
		                    	if (filterController.isSupported()) {
		                    		secondSeekBarLayout.setVisibility(View.VISIBLE);
		                    	} else {
		                    		secondSeekBarLayout.setVisibility(View.GONE);
		                    	}
		                      }
		                    }
		                  }
		        	    });
			
			// Every thumbnail is rendered from one 100x100 copy of temp. The aspect ratio is not
			// kept, and false selects unfiltered nearest-neighbour scaling.
			Bitmap thumb2 = Bitmap.createScaledBitmap(temp, 100, 100, false);
			
			Log.e("mm", ""+filterRegistry.types.size());
			
			// Render a thumbnail preview for every registered filter
			for (int j = 0; j < filterRegistry.types.size(); j++) {
				// Each filter instance made here is left in currentFilter; only the rendered
				// bitmaps are kept.
				currentFilter = createFilter(appContext, filterRegistry.types.get(j));
              				
				filterProcessor = new FilterRenderer(appContext);
            	
            	filterProcessor.setFilter(currentFilter);
				Bitmap processedBitmap = filterProcessor.getFilteredBitmap(thumb2);
				
				// Slot j matches list position j and registry index j, which the click handler
				// relies on.
				filterContainer[j] = processedBitmap;
			
			}
			// This slider changes the foreground's opacity through ImageView.setAlpha(int), whose
			// range is 0 to 255.
			SeekBar sb = (SeekBar) findViewById(R.id.seekbar);
	        // Starts at 114 out of 255, about 45 percent opacity.
	        sb.setProgress(114);
	        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar) {	
	            }
	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar) {
	            }
	            
	            @Override
	            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
	            	
	            	// Progress 0 maps to alpha 1 rather than 0, so the cut-out never becomes fully
	            	// invisible.
	            	if (progress==0){
	            		foregroundImage.setAlpha(1);
		                
	            	}
	            	else{
	            		foregroundImage.setAlpha(progress);
	            	}
	            }
	        });
	        
	        
	       
	        // Intensity slider for the applied filter. Every move re-renders the whole target
	        // image from sharedBitmap.
	        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar) {	
	            }
	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar) {
	            }
	            @Override
	            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
	            	// Before any filter has been tapped there is no controller, so the intensity
	            	// change is skipped, but the render below still runs.
	            	if (filterController != null) {
	            		filterController.setIntensity(progress);
	            		
	            	}
	            	
	            	  // The renderer is rebuilt with appliedFilter after its intensity changed,
	            	  // and the result replaces the image of the current target.
	            	  filterProcessor = new FilterRenderer(appContext);
	                  filterProcessor.setFilter(appliedFilter);
	                  
	                  if (backgroundIndex == 0)
	            		{
	                    	Bitmap processedBitmap = filterProcessor.getFilteredBitmap(sharedBitmap);

	                        foregroundImage.setImageBitmap(processedBitmap);
	            		}
	                  else
	                  {
	                	  Bitmap processedBitmap = filterProcessor.getFilteredBitmap(sharedBitmap);
	                	  previewImage.setImageBitmap(processedBitmap);

	                  }
	            }
	        });
        
		}

	
	
	/**
	 * Resolves the picked image's file path through the MediaStore DATA column, decodes a
	 * downsampled copy into BitmapCache.cropBitmap and opens CropScreen.
	 */
	private void cropPickedImage(Intent intent) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		// Get the cursor
		Cursor cursor = managedQuery(intent.getData(), filePathColumn, null, null, null);
		// getColumnIndexOrThrow throws if the provider does not expose the DATA column.
		int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
		// Only the first row is read; a gallery pick returns a single image.
		cursor.moveToFirst();
		String fP = cursor.getString(columnIndex);
		BitmapCache.pickedPath = fP;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(BitmapCache.pickedPath, options);

		// Doubles the sample size while halving again would keep both sides at 200 or more. For
		// 3000x2000: sizes at 1 are 1500 and 1000, at 2 they are 750 and 500, at 4 they are 375
		// and 250, and at 8 the width half is 187, so sc ends at 8 and the decode is about
		// 375x250.
		int sc = 1;
		while ((options.outWidth / sc) / 2 >= 200
				&& (options.outHeight / sc) / 2 >= 200) {
			sc *= 2;
		}

		// Decode bitmap with inSampleSize set
		options.inSampleSize = sc;
		options.inJustDecodeBounds = false;
		// With inJustDecodeBounds now false, this second decode returns pixels at the chosen
		// sample size.
		BitmapCache.cropBitmap = BitmapFactory.decodeFile(BitmapCache.pickedPath, options);
		// Mode 1 before handing off to CropScreen: the cropper just finishes and onResume shows
		// the new cut-out.
		AdConfig.setMode(context, 1);
		// Started without a result code; the new cut-out comes back through BitmapCache and is
		// shown in onResume.
		startActivity(new Intent(this, CropScreen.class));
	}
	
	/**
	 * Fits the image to the screen width, or to the screen height minus 300 when the image is
	 * narrow but too tall. Aspect ratio is kept, and smaller images are enlarged.
	 */
	public final Bitmap scaleToScreen(Bitmap src)
	{
		  float srcWidth = (float) src.getWidth();
		  float srcHeight = (float) src.getHeight();
		  float desiredWidth = (float) screenWidth;
		  // The 300 pixels leave room for the tool bars above and below the picture.
		  float desiredHeight = (float) screenHeight-300;

		  float widthRatio = srcWidth / srcHeight;
		  float heightRatio = srcHeight / srcWidth;

		  boolean widthIsSmaller = srcWidth <= desiredWidth;
		  boolean heightIsGreater = srcHeight > desiredHeight;

		  float scaledWidth = 0;
		  float scaledHeight = 0;


		  // With a 1080x1920 screen the height limit is 1620. An 800x2000 image takes this branch
		  // and becomes 648x1620. A 2000x1000 image takes the else branch and becomes 1080x540,
		  // and a 500x400 image is enlarged to 1080x864.
		  if (widthIsSmaller && heightIsGreater)
		  {
		    scaledHeight = desiredHeight;
		    scaledWidth = desiredHeight * widthRatio;
		  }
		  else
		  {
		    scaledWidth = desiredWidth;
		    scaledHeight = desiredWidth * heightRatio;
		  }

		  int finalWidth = (int) scaledWidth;
		  int finalHeight = (int) scaledHeight;

		  
		  // Float results are truncated to whole pixels, and false selects unfiltered scaling.
		  return Bitmap.createScaledBitmap(src, finalWidth, finalHeight, false);
	}
	/**
	 * Hands tempImageFile to CropImageCut as request 3. The aspect ratio asked for equals the
	 * image's own width and height.
	 */
	private void startCrop() {
		Intent intent = new Intent(this,CropImageCut.class);
		intent.putExtra("image-path", tempImageFile.getPath());
		intent.putExtra("scale", true);
		// The whole image is decoded only to read its size. A missing or unreadable file leaves
		// bitmap null and stops here.
		Bitmap bitmap = BitmapFactory.decodeFile(tempImageFile.getPath());
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		// Passing the raw pixel sizes keeps the crop frame at the original aspect ratio, for
		// example 4000:3000.
		intent.putExtra("aspectX", w);
		intent.putExtra("aspectY", h);

		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cancelled or failed results are ignored, and super.onActivityResult is then not called
		// either.
		if (resultCode ==RESULT_OK) {
			switch (requestCode) {
			// Background gallery pick: the content is copied into tempImageFile because the
			// cropper takes a file path. Any copy failure is logged and no crop starts.
			case 1: // From gallery
				try
                {
            
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                FileOutputStream fileOutputStream = new FileOutputStream(tempImageFile);
                copyStream(inputStream, fileOutputStream);
                fileOutputStream.close();
                inputStream.close();

                startCrop();
                }
                catch (Exception e)
                {
                Log.e("kjjk", "Error while creating temp file", e);
                }
				break;
				
				
			// Background camera shot: the camera already wrote into tempImageFile, or into
			// InternalStorage.contentUri when storage is unmounted, so only the crop remains.
			case 2:
				
				
				startCrop();
				break;
			
			// Foreground gallery pick; the cut-out flow continues in CropScreen.
			case 5:
				
				
				cropPickedImage(data);
				break;
			
			// A result without an "image-path" extra returns early. The image itself is read from
			// tempImageFile, not from the returned path.
			case 3: // From Crop activity
				
				
				if (data.getStringExtra("image-path") != null) {
					imagePath = tempImageFile.getPath().toString();
                    
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options2.inSampleSize = 1;
                        
                    // Only a background target uses the crop. The decode is full size (sample size
                    // 1), and frameMode 1 makes later reselects rescale this photo.
                    if(backgroundIndex!=0)
                    {
                        frameMode=1;
                        pickedBitmap=BitmapFactory.decodeFile(imagePath,options2);
                        temp=scaleToScreen(pickedBitmap);
        			    previewImage.setImageBitmap(temp);
                    }
                    // The temporary file is deleted after every crop result that carries the
                    // extra, whatever the target.
                    File f = new File(imagePath);
                    if (f.exists())
                    {
                    f.delete();
                    }
                    break;
				}
				// Reached only when the extra is missing, which skips super.onActivityResult.
				return;
				
			// Foreground camera shot: the thumbnail from the "data" extra is written as a JPEG at
			// quality 90 to a file named after the current milliseconds. Write errors are only
			// printed.
			case 4:
					Bitmap bp = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bp.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    File f=new File(Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis()+".jpg");
                    
                    try {
                        f.createNewFile();
                 
						FileOutputStream fo = new FileOutputStream(f);
						fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    // The same in-memory thumbnail, not the saved file, goes to CropScreen through
                    // BitmapCache.
                    BitmapCache.cropBitmap = bp;
                    AdConfig.setMode(context, 1);
                    startActivity(new Intent(this, CropScreen.class));
				break;
			
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);

		}
		
	}
	
   /**
    * Touches that no child view consumes reach the activity and hide the controls on every
    * sticker.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) 
   {
	deselectStickers();
	 return super.onTouchEvent(event);
   }
	
   /**
    * Copies in 1 KB chunks until read returns -1. Neither stream is closed here; the caller closes
    * both.
    */
   private static void copyStream(InputStream input, OutputStream output) throws IOException
   {
       byte[] buffer = new byte[1024];
       int bytesRead;
       while ((bytesRead = input.read(buffer)) != -1)
       {
           output.write(buffer, 0, bytesRead);
       }
   }
   
   
   /**
    * Called whenever a panel other than effects opens, so selection buttons go back to opening the
    * chooser.
    */
   private void hideSelectionBorders(){
	pickerMode=0;
    selectForegroundBorder.setVisibility(View.GONE);
    selectBackgroundBorder.setVisibility(View.GONE);
   }
	  // **************  Implementation of All the Controls Click Input with Enabling Actions *****************  //
	  
	@Override
	public void onClick(View v) {
		
		// Any bottom-bar press first hides sticker controls.
		deselectStickers();
		 // Background panel: highlights its icon, rebuilds the frame list (which resets frameMode
		 // to 0) and hides every other panel.
		 if(v==backgroundButton){
				if(backgroundState==0){
					resetIconImages();
					backgroundIcon.setImageResource(R.drawable.frame3);
					hideSelectionBorders();
					
					backgroundFilterLayout.setVisibility(View.VISIBLE);
					
					deselectStickers();
					setupFrameList();
					
					seekBarLayout.setVisibility(View.GONE);
					secondSeekBarLayout.setVisibility(View.GONE);
					
					stickerFilterLayout.setVisibility(View.GONE);
					effectFilterLayout.setVisibility(View.GONE);
					backgroundState=1;
				}
				else{
					backgroundFilterLayout.setVisibility(View.GONE);
					backgroundState=0;
				}
				// Clearing the other flags means the next press of any other tool opens its panel.
				effectState=0;
				stickerState=0;
				frameState=0;
				blurState=0;
			
			}else if(v==galleryButton){                    //gallery
				
				
				if(effectState==0){
					resetIconImages();
					galleryIcon.setImageResource(R.drawable.effec3t);
					deselectStickers();
					// In effects mode the selection buttons only switch the filter target instead
					// of picking a new image.
					pickerMode=1;
					
					// Filters start from the unfiltered image of the target that the borders show.
					if (backgroundIndex == 0)
        			{
                 		// Foreground target: filters restart from the cached cut-out.
                 		sharedBitmap = BitmapCache.editBitmap;
                 		selectForegroundBorder.setVisibility(View.VISIBLE);
                 		selectBackgroundBorder.setVisibility(View.GONE);
                 		
        			}
                    else
                    {
                		// Background target: the unfiltered frame, or temp, the screen-scaled
                		// photo, when a picked photo is the background.
                		sharedBitmap = frameMode == 0 ? frameBitmap : temp;
                		selectForegroundBorder.setVisibility(View.GONE);
                		selectBackgroundBorder.setVisibility(View.VISIBLE);

                    }
					
					backgroundFilterLayout.setVisibility(View.GONE);
					effectFilterLayout.setVisibility(View.VISIBLE);
					stickerFilterLayout.setVisibility(View.GONE);
					seekBarLayout.setVisibility(View.GONE);
					secondSeekBarLayout.setVisibility(View.GONE);
					effectState=1;
				}
				else{
					effectFilterLayout.setVisibility(View.GONE);
					effectState=0;
				}
				backgroundState=0;
		
				stickerState=0;
				frameState=0;
				blurState=0;
				
			}
			
			else if(v==blurButton){             //properties 

				// Shows seekBarLayout and hides every other panel; a second press hides it again.
				if(blurState==0){
					resetIconImages();
					blurIcon.setImageResource(R.drawable.blur3);
					hideSelectionBorders();
			deselectStickers();
			
					
					seekBarLayout.setVisibility(View.VISIBLE);
					
					backgroundFilterLayout.setVisibility(View.GONE);
					secondSeekBarLayout.setVisibility(View.GONE);
					stickerFilterLayout.setVisibility(View.GONE);
			    	effectFilterLayout.setVisibility(View.GONE);
			    	blurState=1;
				}
				else{
					seekBarLayout.setVisibility(View.GONE);
					blurState=0;
				}
				effectState=0;
				stickerState=0;
				frameState=0;
				backgroundState=0;
			
			}
			
			else if(v==stickersButton)    // Stickers 
			{

				
				// Opening the sticker panel sets a fresh adapter and click listener each time.
				if(stickerState==0)
				{
					
					resetIconImages();
					stickersIcon.setImageResource(R.drawable.sticker333);
					hideSelectionBorders();
			        stickerFilterLayout.setVisibility(View.VISIBLE);
			        hideSelectionBorders();
			        stickerFilterLayout.setVisibility(View.VISIBLE);
			        
			        // Each tap in the list adds a new sticker on top of the container, so repeated
			        // taps add duplicates.
			        stickerList.setAdapter(new StickerListAdapter(this, stickerIds));

	                stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                	
	                    @Override
	                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
	                    	
	                        // The container is made visible on the first added sticker.
	                        if (stickerContainer.getVisibility() == View.GONE)
	                        {
	                        	
	                        	stickerContainer.setVisibility(View.VISIBLE);
	                        }
	                        // A new ClipArtView per tap, showing the drawable at the tapped
	                        // position.
	                        ClipArtView sticker = new ClipArtView(Backgroungchange_Main_horizontal.this);
	                        sticker.clipArtImage.setImageResource(stickerIds[position]);
	                        
	                        stickerContainer.addView(sticker);
	                        // The id is assigned after addView; nextStickerId grows with each
	                        // sticker or label.
	                        sticker.setId(nextStickerId++);
		                    
	                        // Tapping a sticker hides all sticker controls and closes the sticker
	                        // panel.
	                        sticker.setOnClickListener(new OnClickListener() {
	                            public void onClick(View v) {
	                            
	                            	deselectStickers();
	                            	stickerFilterLayout.setVisibility(View.GONE);
	                            }
	                        });
	                    }
	                });
			        
					seekBarLayout.setVisibility(View.GONE);
					backgroundFilterLayout.setVisibility(View.GONE);
					secondSeekBarLayout.setVisibility(View.GONE);
					effectFilterLayout.setVisibility(View.GONE);
					stickerState=1;
				}
				else{
					stickerFilterLayout.setVisibility(View.GONE);
					stickerState=0;
				}
		
				effectState=0;
				backgroundState=0;
				frameState=0;
				blurState=0;
			
			}
			
			else if(v== textButton) //Text
			{

				// Text opens a dialog on every press; no state flag is kept for it, and the other
				// flags are left as they are.
				resetIconImages();
				textIcon.setImageResource(R.drawable.texppt3);
				hideSelectionBorders();
			deselectStickers();
				hideSelectionBorders();
				
				// Same twelve-press counter as the selection buttons.
				if (adCounter == adLimit)
				{
				    if (AdConfig.getAdProvider(context) == 0)
					{
					     loadInterstitialAd();
					}
					else if (AdConfig.getAdProvider(context) == 1)
					{
					        showStartAppAd();
					}
				    
				    adCounter = 0;					
				}
				else
				{
					adCounter++;
				}

				
				
				effectFilterLayout.setVisibility(View.GONE);
				secondSeekBarLayout.setVisibility(View.GONE);
				// Transparent, title-less dialog holding the text input, preview, colour, font,
				// cancel and OK controls.
				final Dialog dialog = new Dialog(Backgroungchange_Main_horizontal.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setContentView(R.layout.addtext_dilouge);
				
				final TextView previewText=(TextView)dialog.findViewById(R.id.textpreview);
				
				final EditText nameInput=(EditText)dialog.findViewById(R.id.name);
				final ImageView color=(ImageView)dialog.findViewById(R.id.color);
				final ImageView fontsButton=(ImageView)dialog.findViewById(R.id.fonts);
				final ImageView cancleButton=(ImageView)dialog.findViewById(R.id.cancle);
				final ImageView okButton=(ImageView)dialog.findViewById(R.id.dialogButtonOK);
				
			nameInput.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void afterTextChanged(Editable s) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Each keystroke reloads the chosen font from assets and refreshes the
						// preview's colour, font and text.
						previewText.setTextColor(textColor);
						Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+fonts[fontIndex]);
						previewText.setTypeface(tf);
						previewText.setText(nameInput.getText().toString());
					}
				});
				
				 color.setOnClickListener(new OnClickListener() {
			  			@Override
			  			public void onClick(final View v) {
			  				final yuku.ambilwarna.AmbilWarnaDialog colorPickerDialog = new yuku.ambilwarna.AmbilWarnaDialog(Backgroungchange_Main_horizontal.this, new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
								
								@Override
								public void onOk(int color) {
									// The chosen colour stays in textColor for later labels, not
									// just this dialog.
									textColor=color;
									
									previewText.setTextColor(textColor);
									
								}
							});                    
				           colorPickerDialog.show();
			  			}
			  		});
				
				 cancleButton.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {

		                    dialog.dismiss();
		                }
		            });
				 
				
 				fontsButton.setOnClickListener(new OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						// A second dialog for the font list; this local name hides the text dialog
 						// only inside this listener.
 						final Dialog dialog = new Dialog(Backgroungchange_Main_horizontal.this);
 						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
 						dialog.setContentView(R.layout.teststylelist);
 						
 						final ListView list=(ListView)dialog.findViewById(R.id.list);
 						// The list shows the ten labels in fontStrings, so positions 0 to 9 map
 						// directly to fonts indexes.
 						FontListAdapter stylAdapter = new FontListAdapter(Backgroungchange_Main_horizontal.this,fontStrings);
 						
 						
 						list.setAdapter(stylAdapter);
 						
 						
 						list.setOnItemClickListener(new OnItemClickListener() {

 							@Override
 							public void onItemClick(AdapterView<?> parent, View view,
 									int position, long id) {
 				               
 								    // The list position is used as the index into fonts; fontIndex
 								    // starts at 1 before any choice.
 								    fontIndex=position;
 								    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+fonts[fontIndex]);
 									previewText.setTypeface(tf);
 									
 								    dialog.dismiss();								    
 							}
 						});
 						
 						dialog.setCancelable(true);
 						dialog.show();
 					}
 				});
                
                 okButton.setOnClickListener(new OnClickListener() {
                	    @SuppressLint("ClickableViewAccessibility")
						@Override
                        public void onClick(View v) {
                            // An empty input shows a toast and keeps the dialog open.
                            if (nameInput.getText().toString().matches("")) {
                                Toast.makeText(getApplicationContext(), "Please Enter Text", Toast.LENGTH_SHORT).show();
                            } else {
                            	
                            	try {
			                         // Text is drawn at 100 pixels in the chosen font and colour.
			                         int size = 100;
			                         Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+fonts[fontIndex]);
			                         int bckgrndColor = textColor;
			                         Paint paint = new Paint();
			                         paint.setTextSize(size);
			                         paint.setTypeface(tf);
			                         paint.setTextAlign(Paint.Align.LEFT);
			                         paint.setColor(bckgrndColor);
			                        // Baseline is the rounded ascent height. With ascent -92.8 and
			                        // descent 24.4 the baseline is 93 and the height is (int)(24.4
			                        // + 93 + 50) = 167, leaving 50 pixels spare below the text.
			                        float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
					                int textWidth = (int) (paint.measureText(nameInput.getText().toString()) + 0.5f); // round
					                int textHeight = (int) (paint.descent() + baseline + 50);

			                        // Transparent ARGB_8888 bitmap sized to the measured text.
			                        // Empty text never reaches here because of the check above.
			                        Bitmap image = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
			                        Canvas canvas = new Canvas(image);

		                                 canvas.drawText(nameInput.getText().toString(), 0, baseline, paint);

			                         // The rendered label becomes a ClipArtView, so it moves like
			                         // any sticker.
			                         BitmapDrawable textDrawable = new BitmapDrawable(getResources(), image);

			                         ClipArtView textSticker= new ClipArtView(Backgroungchange_Main_horizontal.this);
						                textSticker.clipArtImage.setImageDrawable(textDrawable);
						                stickerContainer.addView(textSticker);
						                // Labels share the id counter with stickers.
						                textSticker.setId(nextStickerId++);
						                
						                textSticker.setOnClickListener(new OnClickListener() {
				                            public void onClick(View v) {
				                            
				                            	deselectStickers();
				                            }
				                        });
        	                         } 
			                      catch (Exception ex) {
			                         }
                               
                            	
                                // Closed only after a successful add attempt; any failure while
                                // rendering is swallowed first.
                                dialog.dismiss();
                                
                            }
                            
                            
                            // Runs for empty input too, so an empty container can become visible.
                            if (stickerContainer.getVisibility() == View.GONE)
					        {
					        	
					        	stickerContainer.setVisibility(View.VISIBLE);
					        }
                            
                          
                        }

							
                    });
                 
                 // The dialog is shown after all listeners are set, and every tool panel is
                 // hidden.
                 dialog.setCancelable(true);
   					dialog.show();
   					seekBarLayout.setVisibility(View.GONE);
					secondSeekBarLayout.setVisibility(View.GONE);
					backgroundFilterLayout.setVisibility(View.GONE);
					stickerFilterLayout.setVisibility(View.GONE);
					effectFilterLayout.setVisibility(View.GONE);
			}
			else if(v==saveButton)    //Save button 
			{
				
				 //***********************  ADMOB IMPLEMENTATION    ********************
			    
				 if (AdConfig.getAdProvider(context) == 0)
				    {
				     // Save always requests an ad, outside the twelve-press counter.
				     loadInterstitialAd();
				    }
				    else if (AdConfig.getAdProvider(context) == 1)
				    {
				     showStartAppAd();
				    }
			    //***************************** Save Image into SD card           
				
				  mainLayout.setDrawingCacheEnabled(true);
				  // The drawing cache holds the whole main layout as shown: background,
				  // foreground, stickers and labels.
				  Bitmap bitmap = mainLayout.getDrawingCache();
	              // The cache is copied before caching is disabled, since disabling may free the
	              // cached bitmap.
	              Bitmap  b=Bitmap.createBitmap(bitmap);
	              mainLayout.setDrawingCacheEnabled(false);
	            
	             storageDir = Environment.getExternalStorageDirectory().toString();
	            // mkdir creates only this one folder, directly under external storage, named after
	            // the app.
	            saveFolder = new File(storageDir + "/" + getResources().getString(R.string.app_name));
	             if (!saveFolder.exists()) {
	                 saveFolder.mkdir();
	             }
	            
	            // The millisecond timestamp gives each save a new name.
	            fileName = "Image" + System.currentTimeMillis() + ".jpg";
	            savedFile = new File(saveFolder, fileName);
	            savedPath = savedFile.getAbsolutePath();
	            
	            
	            try {
	            	    // JPEG at quality 90. The toast reports success before the stream is
	            	    // flushed and closed.
	            	    outputStream = new FileOutputStream(savedFile);
	                   b.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
	                  Toast.makeText(getApplicationContext(), "saved" + savedPath, Toast.LENGTH_LONG).show();

	                  
	                  outputStream.flush();
	                  outputStream.close();
	 
	              } catch (Exception e) {
	            	  // Nothing written is registered, and the user is told.
	            	  Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
	            	  // Returning skips the media scan, so nothing unwritten is registered.
	            	  return;
	              }

	            // Registers the file with MediaStore so it shows up in the gallery.
	          android.media.MediaScannerConnection.scanFile(this, new String[] { savedFile.getPath() }, null, null);
	            
	          // Sends a change notice for the file URI, in addition to the scan above.
	          getApplication().getContentResolver().notifyChange(Uri.parse("file://" + savedFile.getPath()), null);
	          
	      
		}
			else if(v==shareButton)//Share Image
			{
					   
				   //***********************  ADMOB IMPLEMENTATION    ********************
				    
				if (AdConfig.getAdProvider(context) == 0)
		    	 {
		    	  loadInterstitialAd();
		    	 }
		    	 else if (AdConfig.getAdProvider(context) == 1)
		    	 {
		    	  showStartAppAd();
		    	 }
			
				   //*****************************   Save Image into SD card and share it
				     
			           mainLayout.setDrawingCacheEnabled(true);
					   // Builds the image exactly as in save, but into a file that is then shared.
					   Bitmap bitmap = mainLayout.getDrawingCache();
					   Bitmap b=Bitmap.createBitmap(bitmap);
		               mainLayout.setDrawingCacheEnabled(false);
		                storageDir = Environment.getExternalStorageDirectory().toString();
		                saveFolder = new File(storageDir + "/" + getResources().getString(R.string.app_name));
		                if (!saveFolder.exists()) {
		                    saveFolder.mkdir();
		                }
		            
		                fileName = "Image" + System.currentTimeMillis() + ".jpg";
		                savedFile = new File(saveFolder, fileName);
		                
		                Uri path = Uri.fromFile(savedFile);
		                try{
		                outputStream = new FileOutputStream(savedFile);
		                b.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
		            
		                // The chooser offers any app that accepts an image, with a text line
		                // naming the app and its store page.
		                Intent shareIntent = new Intent(Intent.ACTION_SEND);
	  				    shareIntent.setType("image/*");
	  				   shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
	  			       shareIntent.putExtra(Intent.EXTRA_STREAM, path);
	  			       startActivity(Intent.createChooser(shareIntent, "Share with"));
	  				
		                  outputStream.flush();
		                  outputStream.close();
		                }
		                catch (Exception e) {
		    				e.printStackTrace();
		    			}
			}
			
            else if(v==downloadButton)    //Download BackGround
            {
            	// A locked state (0) asks the user to rate before downloads; otherwise the
            	// download screen opens directly.
            	if(AdConfig.getUnlockState(context)==0){
            		
            		final cn.pedant.SweetAlert.SweetAlertDialog dialog=new  cn.pedant.SweetAlert.SweetAlertDialog(Backgroungchange_Main_horizontal.this,6).setTitleText("! Unlock Key !").
                   	     setContentText("If You Want More Background then Give Good Rate").
                   	     setCancelText("Sorry").setConfirmText("Rate It").showCancelButton(true);

            dialog.setCancelClickListener(new  cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
      		  @Override
      		  public void onClick(final cn.pedant.SweetAlert.SweetAlertDialog dialog) {
      			   // The same dialog is reused and rewritten in place into a refusal message, with
      			   // both listeners cleared.
      			   cn.pedant.SweetAlert.SweetAlertDialog refusedDialog = dialog.setTitleText("Refused!").setContentText("You Don't Download New Background Untill Good Rate Us:)").setConfirmText("OK").showCancelButton(false);

      			   refusedDialog.setCancelClickListener(null);
      			   refusedDialog.setConfirmClickListener(null);

      			   refusedDialog.changeAlertType(1);
      		  }
      		});
            dialog.setConfirmClickListener(new  cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
      		  
        		  @Override
        		  public void onClick(final cn.pedant.SweetAlert.SweetAlertDialog dialog) {
        		  		// The rated mark is stored before the store opens, whether or not the user
        		  		// actually rates.
        		  		AdConfig.markRated(context);
        		  		
        		  		// The market: scheme opens the app's store page. With no app to handle it,
        		  		// a toast is shown instead.
        		  		Uri uri = Uri.parse("market://details?id="+ getPackageName());
      					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
      					try 
      					{
      					    startActivity(myAppLinkToMarket);
      					}
      					catch (ActivityNotFoundException e) 
      					{
      					   Toast.makeText(Backgroungchange_Main_horizontal.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
      					}
        		    
                 // The dialog is again rewritten in place, this time into a thank-you message with
                 // no listeners.
                 cn.pedant.SweetAlert.SweetAlertDialog ratedDialog = dialog.setTitleText("Thank You!").setContentText("Thank You For Rating.If Not Done Then Try Again ").setConfirmText("OK").showCancelButton(false);

					ratedDialog.setCancelClickListener(null);
					ratedDialog.setConfirmClickListener(null);

					ratedDialog.changeAlertType(2);
        		  }
        		});
            dialog.show();
            	}
            	else{
            		// Once unlocked, the download screen opens; a downloaded background comes back
            		// through the download flag in onCreate.
            		startActivity(new Intent(Backgroungchange_Main_horizontal.this,DownloadPIP_horizontal.class));        		
            	}
			}
}
	
	

	//   ******************* Set All Image Altered with their Image Icons **************
	
	
	private void resetIconImages(){
		
		 // Puts every bottom-bar icon back to its plain image, so the caller can highlight just
		 // one.
		 backgroundIcon.setImageResource(R.drawable.frame);
		 galleryIcon.setImageResource(R.drawable.effect);
		 stickersIcon.setImageResource(R.drawable.sticker);
		 blurIcon.setImageResource(R.drawable.blur);
		 textIcon.setImageResource(R.drawable.texppt);
		 
	}
	
	//  **************  Set Adapter in Frame List View ***************

    private void setupFrameList(){
		
    	// The background returns to a bundled frame once the list is rebuilt.
    	frameMode=0;
		frameList.setAdapter(new FrameAdapter(this));
		frameList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The frame is decoded from resources on every tap, and it is the background again.
				frameMode=0;
				// A tap sets both the shown background and frameBitmap, so later reselects and
				// filters start from this frame.
				frameBitmap=BitmapFactory.decodeResource(getResources(), frameIds[position]);
				previewImage.setImageBitmap(frameBitmap);
				
			}
		});
		
		
	}
	
    //**************  Adapter Class for Filter HorizontalListView *********************** 
    
    private final class FilterAdapter extends BaseAdapter{
		LayoutInflater inflater;
		
		public FilterAdapter(Context c){
			inflater=LayoutInflater.from(c);
		}
		@Override
		public int getCount() {
			// The count is the array length of 25, not the 22 registered filters, so positions 22
			// to 24 show empty thumbnails.
			return filterContainer.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ImageHolder holder;
			if(arg1==null){
				arg1=inflater.inflate(R.layout.adapterhorizontal,null);
				holder=new ImageHolder();
				arg1.setTag(holder);
			}
			else{
				holder=(ImageHolder)arg1.getTag();
			}
			
			holder.image=(ImageView)arg1.findViewById(R.id.image);
			// Position arg0 shows the thumbnail rendered for registry index arg0.
			holder.image.setImageBitmap(filterContainer[arg0]);
			return arg1;
		}
		
	}
 
  /************************** For On Back Press  ****************************/
    
    @Override
    public void onBackPressed()
    {
		// Back never leaves at once; it asks for confirmation first.
		final cn.pedant.SweetAlert.SweetAlertDialog dialog1=new  cn.pedant.SweetAlert.SweetAlertDialog(Backgroungchange_Main_horizontal.this,3).setTitleText("Do You Want To Leave This Task???").
        	     setContentText("Please Save Image If Note Saved Before").
        	     setCancelText("No,Don't Leave").setConfirmText("Yes,Leave it").showCancelButton(true);

		dialog1.setCancelClickListener(new  cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
		 @Override
		 public void onClick(final cn.pedant.SweetAlert.SweetAlertDialog dialog) {
		 	dialog.dismiss();
		 }
		});

		dialog1.setConfirmClickListener(new  cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
   		  
   		  @Override
   		  public void onClick(final cn.pedant.SweetAlert.SweetAlertDialog dialog) {
   			dialog.dismiss();
         	// Frees the cached cut-out before leaving, so it is never reused by a later screen;
         	// the foreground lets go of it first.
         	foregroundImage.setImageBitmap(null);
         	// The cached cut-out is recycled only after the foreground view has released it.
         	if (BitmapCache.editBitmap != null) {
				BitmapCache.editBitmap.recycle();
			    BitmapCache.editBitmap = null;
			  }
			  if (AdConfig.getAdProvider(context) == 0)
			  {
				  loadInterstitialAd();
			}
			  else if (AdConfig.getAdProvider(context) == 1)
			  {
				  showStartAppAd();
			  }


                 // CLEAR_TOP brings back an existing MainActivity and removes the activities above
                 // it; finish then closes this screen.
                 Intent i = new Intent(Backgroungchange_Main_horizontal.this, MainActivity.class);
                 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              	 startActivity(i);
                 finish();
   		  }
   		});
		dialog1.show();
    	
      }
    
    /**
     * Only ClipArtView children are touched; other views in the container are left alone.
     */
    public final void deselectStickers()
	  {
			for (int count = 0; count < stickerContainer.getChildCount(); count++)
			{
				if (stickerContainer.getChildAt(count) instanceof ClipArtView)
				{
					((ClipArtView) stickerContainer.getChildAt(count)).hideControls();
				}
			}
	  }
	  
    
    /**
     * Runs after onCreate and after returning from any activity, such as CropScreen. It reloads
     * the foreground from BitmapCache.editBitmap, which also drops a filter shown on the
     * foreground. It becomes the filter source only while the foreground is the target.
     */
    @Override
    protected void onResume() {

    	if (backgroundIndex == 0)
    	{
    		sharedBitmap = BitmapCache.editBitmap;
    	}
		foregroundImage.setImageBitmap(BitmapCache.editBitmap);
        foregroundImage.setOnTouchListener(new MultiTouchListener());

        super.onResume();
    }
    
    
    /**
     * A new ad object per call, shown as soon as it loads. A failed load is ignored.
     */
    final void showStartAppAd()
	{
		
    	final StartAppAd startAppAd = new StartAppAd(this);
		startAppAd.loadAd(new AdEventListener()
		{
		    @Override
			public void onReceiveAd(Ad arg0)
		    {
		    	startAppAd.showAd();
		    }
		    @Override
			public void onFailedToReceiveAd(Ad arg0)
		    {
		    }
		});
	}
    
//    ******************************  AD * MOB *****************************************//

	final void loadInterstitialAd() {
		try
		{
			// Any exception while building or requesting the ad is swallowed, so ad errors never
			// interrupt the editor.
			interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		// Insert the Ad Unit ID
			interstitialAd.setAdUnitId(AdUnitIds.interstitialId);
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
															.build();
		    
		    interstitialAd.loadAd(adRequest);
		
		    // The listener is attached right after loadAd; the ad is shown once it has loaded.
		    interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
		    	   @Override
		    	   public void onAdFailedToLoad(int errorCode) 
		    	   {
		    	   }
		    	   @Override
		    	   public void onAdLoaded() 
		    	   {
		    	    // Code to be executed when an ad finishes loading.
		    		   if (interstitialAd.isLoaded()) 
		    		   {
                         // The isLoaded check guards the show call inside the load callback.
                         interstitialAd.show();
                     }
		    	   }
		    	  });
		}
		catch(Exception e)
		{}
	}
		

    
}
