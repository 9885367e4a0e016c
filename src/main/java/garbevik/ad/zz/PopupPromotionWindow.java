/*
 * Builds a cross-promotion overlay: eight promotion images in two rows of four, centered over a
 * modal background and a centered promo image. createContent lays down the background layers
 * first, sizes square cells from the display and orientation, then centers a vertical column
 * holding both rows. Each cell goes with its URL to addTouchEvent. Touching the promo image in its
 * upper-right region closes the overlay.
 */
package garbevik.ad.zz;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melmerix.chengbangzhengba.R;

import garbevik.ad.CrossPromotion;

public class PopupPromotionWindow extends CrossPromotion {
	private float scaleFactor=1;
	
	public PopupPromotionWindow(Context context)
	{
		super(context);
	}
	
	/**
	 * Stacks a stretched modal image and, above it, the xprom image fitted between side margins of
	 * 40 px times scaleFactor. The background consumes every touch.
	 */
	private RelativeLayout addXPromotionBg(final RelativeLayout container)
	{
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		ImageView iv;
		iv = new ImageView(getContext());
		iv.setImageResource(R.drawable.modal);
		
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setLayoutParams(p);
		
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		p1.leftMargin=(int)(40*scaleFactor);
		p1.rightMargin=(int)(40*scaleFactor);
		p1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		p1.addRule(RelativeLayout.CENTER_VERTICAL);
		
		ImageView iv2;
		iv2 = new ImageView(getContext());
		iv2.setImageResource(R.drawable.xprom);
		iv2.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv2.setLayoutParams(p1);
		container.addView(iv);
		container.addView(iv2);
		
		iv2.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
				
				// a touch in the top-right quarter closes the window
				DisplayMetrics dm = new DisplayMetrics();
				PopupPromotionWindow.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				// x and y are relative to iv2, while the thresholds are half the display size.
				// Every event type in that region triggers removal, not only a tap, and all
				// touches are consumed.
				if ((x)>(dm.widthPixels/2) && (y)<(dm.heightPixels/2))
				{
					getRootView().removeView(container);
				}

				return true;
			}
			
		});
		
		iv.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				return true;
			}
			
		});
				
		return container;
	}
	
	@Override
	protected ViewGroup createContent() {
    	RelativeLayout root = new RelativeLayout(this.getContext());
    	this.addXPromotionBg(root);
    	
    	DisplayMetrics dm = new DisplayMetrics();
    	this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	
    	// Used when orientation is neither landscape nor portrait.
    	int cell=ViewGroup.LayoutParams.WRAP_CONTENT;
    	
    	// Landscape example at 1920x1080 with scaleFactor 0.9375: the 225 px allowance gives
    	// min((1920-225)/4, (1080-225)/2) = min(423, 427) = 423 px, so four fit across and two
    	// rows fit down. Portrait at 1080x1920 gives (1080-225)/4 = 213.
    	if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
    		cell=Math.min(
    				(Math.max(dm.widthPixels, dm.heightPixels)-(int)(240 * scaleFactor))/4,
    				(Math.min(dm.widthPixels, dm.heightPixels)-(int)(240 * scaleFactor))/2
    				);
    	else if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
    		cell=(Math.min(dm.widthPixels, dm.heightPixels)-(int)(240 * scaleFactor))/4;
    	
    	// With the default horizontal orientation, each LinearLayout is one row.
    	LinearLayout v1 = new LinearLayout(getContext());
    	LinearLayout v2 = new LinearLayout(getContext());
    	
    	// Row one uses images and URLs 0 to 3 and row two uses 4 to 7, so both arrays need at
    	// least eight entries.
    	for (int i=0; i<4; i++)
    	{
    		ImageView iv = new ImageView(getContext());
    		iv.setImageBitmap(xPromImages.get(i));
    		iv.setScaleType(ImageView.ScaleType.FIT_XY);
    		iv.setLayoutParams(new ViewGroup.LayoutParams(cell, cell));
    		
    		this.addTouchEvent(iv, xPromURLs[i]);
    		
    		v1.addView(iv);
    	}
    	
    	for (int i=4; i<4+4; i++)
    	{
    		ImageView iv = new ImageView(getContext());
    		iv.setImageBitmap(xPromImages.get(i));
    		iv.setScaleType(ImageView.ScaleType.FIT_XY);
    		iv.setLayoutParams(new ViewGroup.LayoutParams(cell, cell));
    		
    		this.addTouchEvent(iv, xPromURLs[i]);
    		
    		v2.addView(iv);
    	}
    	
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	lp.addRule(RelativeLayout.CENTER_VERTICAL);
    	
    	LinearLayout col = new LinearLayout(getContext());
    	LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	// The same params are applied to both rows, so the first row also gets this top gap.
    	l.topMargin=(int)(15*scaleFactor);
    	col.setOrientation(LinearLayout.VERTICAL);

    	col.addView(v1, l);
    	col.addView(v2, l);
    	
    	root.addView(col, lp);
		return root;
	}
	
	@Override
	public void setContext(Context context) {
		super.setContext(context);
		// Recomputed only for an Activity context; otherwise the earlier value, initially 1,
		// remains. Example: a 2048 px longer side gives 1.0.
		if (context instanceof Activity)
		{
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			this.scaleFactor = Math.max(dm.heightPixels, dm.widthPixels)/2048f;
		}
	}
}
