/*
 * Lets the user pick a crop shape and starts the matching cropping screen, while showing a banner
 * ad chosen by the configured ad provider. onCreate places an AdMob banner for provider 0 or a
 * StartApp banner for provider 1 into the ad container, and any other provider value adds no ad.
 * Each click handler starts its target activity and then finishes this one, so the shape picker
 * does not stay on the back stack.
 */
package myy.photocutpaste.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import cross.christmas.photo.frame.AdConfig;
import cross.christmas.photo.frame.AdUnitIds;
import cross.christmas.photo.frame.R;

import myy.photocutpaste.crop.cropthirdparty.CropImageCut;

public class CropScreen extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_crop_screen );

        // Initiate admob.
        if (AdConfig.getAdProvider(this) == 0)
        {
            // Any exception while building or loading the AdMob banner is swallowed, so the screen
            // still opens, just without an ad.
            try
            {
                AdView pubCenter = new AdView(this);
                pubCenter.setAdSize(AdSize.SMART_BANNER);
                pubCenter.setAdUnitId(AdUnitIds.bannerId);

                final RelativeLayout layout = (RelativeLayout) findViewById(R.id.addstopLayout);

                layout.addView(pubCenter);

                AdRequest adRequest = new AdRequest.Builder().build();
                pubCenter.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad container is made visible only after an ad has loaded.
                        layout.setVisibility(View.VISIBLE);
                    }
                });
                pubCenter.loadAd(adRequest);
            }
            catch (Exception e)
            {
            }
        }
        else if (AdConfig.getAdProvider(this) == 1)
        {
            final RelativeLayout layout = (RelativeLayout) findViewById(R.id.addstopLayout);
            // Create a StartApp banner, centered horizontally
            Banner startAppBanner = new Banner(this,new BannerListener() {
                @Override
                public void onReceiveAd(View arg0) {
                    // As with AdMob, the container is shown only once an ad is received; failures
                    // and clicks are ignored.
                    layout.setVisibility(View.VISIBLE);
                }
                @Override
                public void onFailedToReceiveAd(View arg0) {}
                @Override
                public void onClick(View arg0) {}
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(startAppBanner, params);

        }
    }

	/**
	 * Opens the free-hand cropper instead of a shape crop, with no extras.
	 */
	public void onClickFreeHandCrop( View view )
	{
		Intent crop = new Intent( this, FreeHandCropperScreen.class );
		startActivity( crop );
		finish();
	}

	/**
	 * Starts CropImageCut with the shape name as both key and value of one extra, plus aspectX and
	 * aspectY for the crop ratio. For example, the 2:1 rectangle passes 2 and 1, while square,
	 * circle, triangle, star and heart pass 1 and 1.
	 */
	private static void startCrop( Context context, String sCropType, int x, int y )
	{
		Intent intent = new Intent();
		intent.setClass( context, CropImageCut.class );
		intent.putExtra( sCropType, sCropType );
		intent.putExtra( "aspectX", x );
		intent.putExtra( "aspectY", y );
		context.startActivity( intent );
	}

	/**
	 * Both rectangle buttons share the rectCrop key and differ only in aspect order: 2 by 1 here,
	 * 1 by 2 below.
	 */
	public void onClickRect2X1( View view )
	{
		startCrop( this, "rectCrop", 2, 1 );
		this.finish();
	}

    public void onClickRect1X2( View view )
    {
        startCrop( this, "rectCrop", 1, 2 );
        this.finish();
    }

	public void onClickCircle( View view )
	{
		startCrop( this, "circleCrop", 1, 1 );
		this.finish();
	}

	public void onClickSquare( View view )
	{
		startCrop( this, "squareCrop", 1, 1 );
		this.finish();
	}

	public void onClickTriangle( View view )
	{
		startCrop( this, "triangleCrop", 1, 1 );
		this.finish();
	}

	public void onClickStar( View view )
	{
		startCrop( this, "starCrop", 1, 1 );
		this.finish();
	}

	public void onClickHeart( View view )
	{
		startCrop( this, "heartCrop", 1, 1 );
		this.finish();
	}
}
