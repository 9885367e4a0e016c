/*
 * Builds a cross-promotion overlay: a stretched modal background, a centered two-column grid of
 * four promotion images, and a close button overhanging the grid's top-right corner. createContent
 * stacks these on one RelativeLayout root. Tapping a cell opens its URL, passed through
 * appendChannel, in a VIEW intent. Touching the button removes the root from the root view.
 * Margins and button size scale with scaleFactor, which setContext derives from the display's
 * longer side.
 */
package garbevik.ad.zz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melmerix.chengbangzhengba.R;

import garbevik.ad.CrossPromotion;
import garbevik.ad.SquareLayout;

public class MiStyleWindow extends CrossPromotion {
	
	/**
	 * Holds the grid and the close button; created by addGrid and needed by addCloseButton.
	 */
	private RelativeLayout gridContainer;
	private GridView grid;
	/**
	 * Display's longer side divided by 2048; stays 1 unless setContext receives an Activity.
	 */
	private float scaleFactor=1;
	

	public MiStyleWindow(Context context)
	{
		super(context);
	}
	
	/**
	 * Negative margins of 30 px times scaleFactor push the button past the container's top-right
	 * corner. The button is shrunk to 0.8 times scaleFactor. Any touch event, starting with the
	 * first down, removes the passed-in overlay root.
	 */
	private void addCloseButton(final ViewGroup container)
	{
		RelativeLayout.LayoutParams lp;
    	lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
    	lp.leftMargin=(int)(-30*scaleFactor);
    	lp.rightMargin=(int)(-30*scaleFactor);
    	lp.topMargin=(int)(-30*scaleFactor);
    	lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	
    	ImageView b = new ImageView(getContext());
    	b.setImageResource(R.drawable.close_normal);
    	
    	b.setScaleX(0.8f*scaleFactor);
    	b.setScaleY(0.8f*scaleFactor);
    	this.gridContainer.addView(b, lp);
    	
    	b.setOnTouchListener(new View.OnTouchListener()
    	{

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				getRootView().removeView(container);
				return true;
			}
    		
    	});
	}
	
	private void addGrid(ViewGroup container)
	{
		this.gridContainer = new RelativeLayout(this.getContext());
		
		this.grid = new GridView(this.getContext());
		this.grid.setNumColumns(2);  
        this.grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        
        
        
        this.grid.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv;
				SquareLayout sl;
				// Reuses a recycled SquareLayout and its single ImageView child when one is
				// offered; otherwise builds the pair fresh.
				if (convertView==null)
				{
					sl = new SquareLayout(getContext());
					
					iv = new ImageView(getContext());
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
					sl.addView(iv);
				}
				else
				{
					sl = (SquareLayout)convertView;
					iv = (ImageView)sl.getChildAt(0); 
				}
				
				iv.setImageBitmap(xPromImages.get(position));
				return sl;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return xPromImages.get(position);
			}
			
			// Fixed at four cells, so xPromImages and xPromURLs need at least four entries or
			// getView and the click handler index out of range.
			@Override
			public int getCount() {
				return 4;
			}
		});
		
        this.grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appendChannel(xPromURLs[position]) ));
		    	getContext().startActivity(intent);
			}
        });
							
		RelativeLayout.LayoutParams lp;
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// side margin grows with how much wider than tall the screen is
		int sideMargin = (int)Math.max(30.0, (metrics.widthPixels*1.2-metrics.heightPixels)/2.0+60.0);
		
		// Example: 1920x1080 gives (2304-1080)/2+60 = 672, scaled by 1920/2048 to 630 px per side.
		// A 1080x1920 portrait screen goes negative (-252) and is clamped to 30.
		lp.leftMargin=(int)(sideMargin*scaleFactor);
		lp.rightMargin=(int)(sideMargin*scaleFactor);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		
		
		
		gridContainer.addView(this.grid);
		
		container.addView(gridContainer, lp);
	}
	
	private ViewGroup addXPromotionBg(final ViewGroup container)
	{
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		ImageView iv;
		iv = new ImageView(getContext());
		iv.setImageResource(R.drawable.modal);
		
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setLayoutParams(p);
		
		container.addView(iv);
		
		// swallow touches so they don't reach views underneath
		iv.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
			
		});
		
		return container;
	}
	
	@Override
	protected ViewGroup createContent() {
    	RelativeLayout root = new RelativeLayout(this.getContext());
    	
    	// The background must come first to sit beneath the grid. addGrid must run before
    	// addCloseButton, whose button goes into gridContainer.
    	this.addXPromotionBg(root);
    	this.addGrid(root);
    	addCloseButton(root);
    	
		return root;
	}
	
	@Override
	public void setContext(Context context) {
		super.setContext(context);
		
		if (context instanceof Activity)
		{
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			// Example: a 2560x1440 display gives 1.25; a 1280x720 one gives 0.625. Views already
			// built keep their old sizes.
			this.scaleFactor = Math.max(dm.heightPixels, dm.widthPixels)/2048f;
		}
	}
}
