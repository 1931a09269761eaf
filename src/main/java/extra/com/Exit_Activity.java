/*
 * Exit screen that shows an ad banner, may show a full-screen ad, lists other apps and asks the
 * user to confirm leaving. The ad provider setting from AdConfig picks the library: 0 for the
 * Google Mobile Ads banner and interstitial, 1 for the StartApp ones. The interstitial is tried
 * only when interstitial mode is 1. The app list reads MainActivity.allApps both for its rows and
 * in the click handler, so row positions match entries. Yes closes the whole task and broadcasts
 * ACTION_CLOSE; No broadcasts and closes only this screen.
 */
package extra.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import cross.christmas.photo.frame.AdConfig;
import cross.christmas.photo.frame.AdUnitIds;
import cross.christmas.photo.frame.MainActivity;
import cross.christmas.photo.frame.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Exit_Activity extends Activity{

	ImageView yesButton,noButton;
	InterstitialAd interstitialAd;
	ListView appList;
	AppListAdapter adapter;

	static String 			appLinkKey		=	"app_link";
	static String 			appNameKey		=	"app_name";
	static String			appIconKey		=	"app_icon";
	static String			starIconKey		=	"star_icon";
	static String			itemInstallKey	=	"item_install";
	static String			accountLinkKey	=	"account_link";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_layout);
		yesButton = (ImageView) findViewById(R.id.btnyes);
		noButton = (ImageView) findViewById(R.id.btnno);
		appList = (ListView) findViewById(R.id.list_exit);

		// The banner container is made visible from the load callback, and any exception while
		// setting up the banner is ignored.
		if (AdConfig.getAdProvider(getApplicationContext()) == 0) {
			  try {
			   AdView adView;
			   adView = new AdView(this);
			   adView.setAdSize(AdSize.SMART_BANNER);
			   adView.setAdUnitId(AdUnitIds.bannerId);

			   final RelativeLayout layout = (RelativeLayout) findViewById(R.id.addstopLayout);
			   layout.addView(adView);
			   AdRequest adRequest = new AdRequest.Builder().build();
			   adView.setAdListener(new AdListener() {
			    public void onAdLoaded() {
			     layout.setVisibility(RelativeLayout.VISIBLE);
			    }

			   });

			   // Start loading the ad in the background.
			   adView.loadAd(adRequest);
			  } catch (Exception e) {
			  }
			 } else if (AdConfig.getAdProvider(getApplicationContext()) == 1) {
			  //Start App Banner
			  final RelativeLayout layout = (RelativeLayout) findViewById(R.id.addstopLayout);
			  // StartApp banner: the container is made visible when an ad is received, while
			  // failures and clicks do nothing.
			  Banner banner = new Banner(this, new BannerListener() {
			   @Override
			   public void onReceiveAd(View arg0) {
			    layout.setVisibility(RelativeLayout.VISIBLE);
			   }

			   @Override
			   public void onFailedToReceiveAd(View arg0) {
			   }

			   @Override
			   public void onClick(View arg0) {
			   }
			  });
			  RelativeLayout.LayoutParams banner1 = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.WRAP_CONTENT,
			    RelativeLayout.LayoutParams.WRAP_CONTENT);
			  banner1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			  layout.addView(banner, banner1);
	          //End StartApp banner
	        }

		// The full-screen ad is requested while the screen is created and shown as soon as it
		// arrives, with either provider.
		if(AdConfig.getInterstitialMode(getApplicationContext())==1){

			if (AdConfig.getAdProvider(getApplicationContext())==0){
				try{
					interstitialAd = new InterstitialAd(this);
					// Insert the Ad Unit ID
					interstitialAd.setAdUnitId(AdUnitIds.interstitialId);

					AdRequest adRequest = new AdRequest.Builder().build();
					interstitialAd.loadAd(adRequest);
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							// The interstitial is shown from the load callback, guarded by the
							// check on isLoaded.
							if(interstitialAd.isLoaded())
								interstitialAd.show();
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
						}

					});

				}catch(Exception e){

				}
			}else if(AdConfig.getAdProvider(getApplicationContext())==1){
				final StartAppAd ad=new StartAppAd(this);
				ad.loadAd(new AdEventListener() {
					@Override
					public void onReceiveAd(Ad arg0) {
						ad.showAd();
					}
					@Override
					public void onFailedToReceiveAd(Ad arg0) {
					}
				});
			}
		}

		try {
			// The list gets an adapter only when there are apps. With an empty list it has no
			// adapter, and any exception here is ignored.
			if(MainActivity.allApps.size() > 0)
			{
				adapter = new AppListAdapter(this, MainActivity.allApps);
				appList.setAdapter(adapter);
			}
		} catch (Exception e) {}

		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				// Asks before opening the store; the app name comes from the same list entry as
				// the clicked row.
				SweetAlertDialog pDialog = new SweetAlertDialog(Exit_Activity.this, 3);
				pDialog.setTitleText("Do You Want To Install???")
					   .setContentText(MainActivity.allApps.get(position).get(MainActivity.nameKey).toString()+" Is Our New App")
					   .setCancelText("Not Now")
					   .setConfirmText("Install")
					   .showCancelButton(true);

				pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				});

				pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(final SweetAlertDialog sDialog) {
						sDialog
						.setTitleText("Thank You!!")
						.setContentText("Thank You For Downloading Our App!")
						.setConfirmText("OK")
						.showCancelButton(false);
						// Clears both handlers and changes the alert type, so the same dialog
						// turns into the thank-you message; its OK button then has no listener set
						// here.
						sDialog.setCancelClickListener(null);
						sDialog.setConfirmClickListener(null);
						sDialog.changeAlertType(2);

						// Opens the store page for the package named under linkKey. If no app can
						// handle market links, a toast is shown instead.
						Uri uri = Uri.parse("market://details?id="
								+ MainActivity.allApps.get(position).get(MainActivity.linkKey).toString());
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(i);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(Exit_Activity.this,"You don't have Google Play installed", Toast.LENGTH_LONG).show();
						}
					}
				});

				pDialog.show();
			}
		});

		yesButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
                 try {
                    // finishAffinity closes this activity and the ones below it in the task, and
                    // the broadcast reaches any receiver registered for ACTION_CLOSE.
                    finishAffinity();
                     sendBroadcast(new Intent("ACTION_CLOSE"));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		});
		
		noButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                try {

                    // Same broadcast as Yes, but only this activity is finished.
                    sendBroadcast(new Intent("ACTION_CLOSE"));
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		});
	}

    /**
     * Builds one row per entry in items, each entry a map whose keys come from MainActivity.
     */
    public final class AppListAdapter extends BaseAdapter {
		    Context context;
		    LayoutInflater inflater;
		    HashMap<String, String> currentItem = new HashMap<String, String>();
		    ArrayList<HashMap<String, String>> items;
		 
		    public AppListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
		        this.context = context;
		        this.items = items;
		    }
		 
		    @Override
		    public int getCount() {
		        // The row count follows the list given at construction.
		        return items.size();
		    }
		 
		    @Override
		    public Object getItem(int i) {
		        return null;
		    }
		 
		    @Override
		    public long getItemId(int i) {
		        return 0;
		    }
		 
		    @SuppressLint("ViewHolder")
			@Override
		    public View getView(int i, View view, ViewGroup viewGroup) {
		        // A new row is inflated on every call; the view passed in for reuse is ignored.
		        inflater = (LayoutInflater) context
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        View itemView = inflater.inflate(R.layout.exit_listview, viewGroup,
		                false);
		        String starIcon, appIcon, item_link;
		        try {
		        	currentItem = items.get(i);
		            appIcon = currentItem.get(MainActivity.iconKey);
		            starIcon = currentItem.get(MainActivity.starKey);
		            item_link = currentItem.get(MainActivity.downloadKey);

		            ImageView imgIcon = (ImageView) itemView.findViewById(R.id.appicon1);
					ImageView imgStar = (ImageView) itemView.findViewById(R.id.imgStar);
					ImageView btnInstall = (ImageView) itemView.findViewById(R.id.imgInstall);
					TextView txtName = (TextView) itemView.findViewById(R.id.appname1);

					txtName.setText(currentItem.get(MainActivity.nameKey));

					// Picasso loads the images from the URLs in the map. A fallback drawable is
					// set only if starting a load throws.
					Picasso.with(getApplicationContext())
				        .load(appIcon)
				        .into(imgIcon);
					
					try {
						Picasso.with(getApplicationContext())
					        .load(starIcon)
					        .into(imgStar);
					} catch (Exception e) {
					    imgStar.setImageResource(R.drawable.ad_star2);
					}
					
					
		            try {
		            	Picasso.with(getApplicationContext())
			            .load(item_link)
			            .into(btnInstall);
					} catch (Exception e) {
						btnInstall.setImageResource(R.drawable.installbutton);
					}
				} catch (Exception e) { }
		        return itemView;
		    }
   	}
}
