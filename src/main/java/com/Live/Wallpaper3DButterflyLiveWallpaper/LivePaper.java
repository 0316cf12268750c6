/*
 * Runs an Android live wallpaper whose engine redraws on a Handler timer: each tick advances state
 * in iteration() and then paints in drawFrame(). BokehEngine draws a background picture scaled to
 * the screen, fading circles created by taps, and a hundred falling sprites. All of these are
 * rebuilt from SharedPreferences at construction and whenever a setting changes. Surface, offset
 * and visibility callbacks store sizes or offsets first and then call the base class, which
 * restarts the timer and redraws at once. Bitmaps are recycled when the surface goes away and
 * reloaded by onSurfaceCreated, so drawing depends on onSharedPreferenceChanged having run since
 * the last onSurfaceDestroyed.
 */
package com.Live.Wallpaper3DButterflyLiveWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class LivePaper extends WallpaperService {
	 /**
	  * Background resources picked by the "background_choose" preference, whose value is used as
	  * an index clamped into 0..29 for these thirty entries.
	  */
	 private Integer[] mImageIds = {R.drawable.photo1,R.drawable.photo2,R.drawable.photo3, R.drawable.photo4, R.drawable.photo5,
	            R.drawable.photo6, R.drawable.photo7, R.drawable.photo8, R.drawable.photo9,
	            R.drawable.photo10,R.drawable.photo11,R.drawable.photo12, R.drawable.photo13, R.drawable.photo14,R.drawable.photo15, R.drawable.photo16, R.drawable.photo17,R.drawable.photo18, R.drawable.photo19,R.drawable.photo20,R.drawable.photo21,R.drawable.photo22,R.drawable.photo23, R.drawable.photo24,
	            R.drawable.photo25,R.drawable.photo26,R.drawable.photo27,R.drawable.photo28, R.drawable.photo29,R.drawable.photo30};
	
	    /**
	     * Base engine that keeps at most one pending mIteration on mHandler while visible;
	     * subclasses supply drawFrame and may extend iteration to update state before the repost.
	     */
	    public abstract class AnimationEngine extends Engine {
		        private Handler mHandler = new Handler();
		        /**
		         * Frame period in milliseconds; BokehEngine overwrites it from the "dyspeed"
		         * setting, and a new value applies from the next postDelayed.
		         */
		        public int mDelayms = 40;
		        /**
		         * One timer tick: iteration() schedules the next tick first, then drawFrame()
		         * paints the current state.
		         */
		        private Runnable mIteration = new Runnable() {
		            public void run() {
		                iteration();
		                drawFrame();
		            }
		        };
		        private boolean mVisible;
		
		        public AnimationEngine() {
		        }
		
		
		        public void onDestroy() {
		            super.onDestroy();
		            // Drops any pending tick so the Handler does not call into a destroyed engine.
		            mHandler.removeCallbacks(mIteration);
		        }
		
		
		        public void onVisibilityChanged(boolean visible) {
		            // iteration() only reposts while this is true, so becoming hidden stops the
		            // loop and becoming visible restarts it and paints immediately.
		            mVisible = visible;
		            if (visible) {
		                iteration();
		                drawFrame();
		            } else {
		                mHandler.removeCallbacks(mIteration);
		            }
		        }
		
		
		        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		            iteration();
		            drawFrame();
		        }
		
		
		        public void onOffsetsChanged(float xOffset, float yOffset,
		                                     float xOffsetStep, float yOffsetStep,
		                                     int xPixelOffset, int yPixelOffset) {        	
		            iteration();
		            drawFrame();
		        }
		
		
		        protected void iteration() {
		            // Removing first means repeated calls from several callbacks leave a single
		            // pending tick instead of stacking timers that would speed up the animation.
		            mHandler.removeCallbacks(mIteration);
		            if (mVisible) {
		                // While hidden nothing is posted, so the loop stays stopped until
		                // onVisibilityChanged(true) sets mVisible again.
		                mHandler.postDelayed(mIteration, mDelayms);
		            }
		        }
		
		
		        protected abstract void drawFrame();
	    }
    
	    public WallpaperService.Engine onCreateEngine() {
	        return new BokehEngine();
	    }

/**
 * Engine that also listens for preference changes, so a new background, speed or sprite style
 * takes effect while it runs.
 */
class BokehEngine extends AnimationEngine implements SharedPreferences.OnSharedPreferenceChangeListener {
    List<BokehRainbowCircle> circles = new ArrayList<BokehRainbowCircle>();	
    Paint paint = new Paint();
    int width;
    int height;
    int visibleWidth;
    int offsetX;
    int offsetY;
	int mAlp=0;
	boolean mAlpIncFlag=false;    
    int mX=0,mY=0;
    boolean mIncFlag=false;    
    int mStep=4;
    /**
     * Pause length for the move methods, counted in ticks; it is computed once when the engine is
     * built, from the base value 40, giving 3000/40 = 75 ticks, and is not recomputed when
     * mDelayms later changes.
     */
    int mCWaitCount=3000/mDelayms;
    int mNoMoveCount=mCWaitCount;
    int mSetColor=Color.WHITE;
    
    /**
     * A hundred sprites that drawFrame paints every frame; they are created in
     * onSharedPreferenceChanged and set to null in onSurfaceDestroyed.
     */
    SnowItem snowItems[]= new SnowItem[100];
    /**
     * Three copies of the chosen sprite at scales 1, 1/2 and 1/3, shared by every SnowItem through
     * its species index.
     */
    Bitmap snowContainer[]=new Bitmap[3];
    Bitmap bg_container=null;
    int screenWidth,screenHeight;
    SharedPreferences mPrefs;
    private String backgroundFlag;
    private String styleFlag;    
    private int backgroundID;

    
    /**
     * Reads the screen size before loading preferences, because the background is scaled to
     * screenWidth by screenHeight and the sprites are placed within that area.
     */
    BokehEngine() {
    	//屏幕宽度与高度
		WindowManager wm = (WindowManager) LivePaper.this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();	    	    
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		//配置
        mPrefs = LivePaper.this.getSharedPreferences(
                "Wallpaper3DButterflyLiveWallpaper", MODE_PRIVATE);
        mPrefs.registerOnSharedPreferenceChangeListener(this);
        // Calling the listener with a null key loads the background, speed and sprites once at
        // startup; the method reads every key whatever key changed.
        onSharedPreferenceChanged(mPrefs, null);
        
    }    
    
    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so later preference edits no longer reach this
        // engine.
        mPrefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
    
    /**
     * Steps mAlp by one per call and bounces between 0 and 255: from 0 it counts up, at 255 it
     * turns and counts down, so a full cycle takes 510 calls.
     */
    int getAlp()
    {
    	if(mAlp==0)
    	{
    		mAlpIncFlag= true;
    	}else if(mAlp==255)
    	{
    		mAlpIncFlag= false;
    	}
    	if(mAlpIncFlag)
    	{
    		mAlp++;
    	}else
    	{
    		mAlp--;
    	}
    	
    	return mAlp;
    }
    
    //向上移动
    void moveTop(Canvas c,Paint p)
    {
    	// Moves the background up by mStep per call, wraps it from -screenHeight back to
    	// screenHeight, and once it is within mStep of 0 holds it there for mNoMoveCount calls, 75
    	// by default.
    	if(mY<=-screenHeight)
    	{
    		mY=screenHeight;
    	}
    	if(mY<mStep&&mY>-mStep)
    	{
    		mNoMoveCount--;
    		if(mNoMoveCount==0)
    		{
        		mY=mY-mStep;
        		mNoMoveCount=mCWaitCount;
    		}
    	}else
    	{
    		mY=mY-mStep;
    	}
		// The position advances even without a canvas; only the drawing is skipped.
		if(c!=null)
		{
			c.drawBitmap(bg_container, 0, mY, p);
		}    		
    }
    
    //向下移动
    void moveDown(Canvas c,Paint p)
    {
    	// Mirror of moveTop: moves down by mStep, wraps from screenHeight to -screenHeight, with
    	// the same pause near 0.
    	if(mY>=screenHeight)
    	{
    		mY=-screenHeight;
    	}
    	if(mY<mStep&&mY>-mStep)
    	{
    		mNoMoveCount--;
    		if(mNoMoveCount==0)
    		{
        		mY=mY+mStep;
        		mNoMoveCount=mCWaitCount;
    		}
    	}else
    	{
    		mY=mY+mStep;
    	}
		if(c!=null)
		{
			c.drawBitmap(bg_container, 0, mY, p);
		}    		
    }
    
    //向右移动
    void moveRight(Canvas c,Paint p)
    {
    	// Horizontal version of the same pattern: moves right by mStep, wraps from screenWidth to
    	// -screenWidth, pauses near 0.
    	if(mX>=screenWidth)
    	{
    		mX=-screenWidth;
    	}
    	if(mX<mStep&&mX>-mStep)
    	{
    		mNoMoveCount--;
    		if(mNoMoveCount==0)
    		{
        		mX=mX+mStep;
        		mNoMoveCount=mCWaitCount;
    		}
    	}else
    	{
    		mX=mX+mStep;
    	}
		if(c!=null)
		{
			c.drawBitmap(bg_container, mX, 0, p);
		}    		
    }
    
    //向左移动
    void moveLeft(Canvas c,Paint p)
    {
    	// Moves left by mStep, wraps from -screenWidth to screenWidth, pauses near 0 like the
    	// other move methods.
    	if(mX<=-screenWidth)
    	{
    		mX=screenWidth;
    	}
    	if(mX<mStep&&mX>-mStep)
    	{
    		mNoMoveCount--;
    		if(mNoMoveCount==0)
    		{
        		mX=mX-mStep;
        		mNoMoveCount=mCWaitCount;
    		}
    	}else
    	{
    		mX=mX-mStep;
    	}
		if(c!=null)
		{
			c.drawBitmap(bg_container, mX, 0, p);
		}    		
    }
    
   @Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		// A surface created again after onSurfaceDestroyed loads the bitmaps and sprites again.
		if (bg_container == null) onSharedPreferenceChanged(mPrefs, null);
		super.onSurfaceCreated(holder);
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Outside preview the logical width is twice the surface width, so createRandomCircle
		// spreads circles across the scrollable area while visibleWidth keeps the real width for
		// culling; a 720-pixel surface gives width 1440 and visibleWidth 720.
		this.height= height;
		if(isPreview())
		{
			this.width= width;
		}else{
			this.width = width*2;
		}
		visibleWidth = width;
		// Called last so the base class redraws with the new sizes already stored.
		super.onSurfaceChanged(holder, format, width, height);
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		// Pixel offsets from the launcher, usually zero or negative; draw adds them to circle
		// positions so circles scroll with the home screen.
		offsetX= xPixelOffset;
		offsetY= yPixelOffset;
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
				xPixelOffset, yPixelOffset);
	}

	/**
	 * Paints black, then the background at the origin, then each visible circle as a filled disc
	 * plus a lighter three-pixel outline; bg_container must be loaded.
	 */
	void draw(Canvas c) {
    	c.save();
    	c.drawColor(Color.BLACK);    	
    	c.drawBitmap(bg_container, 0, 0, null);    	

        synchronized(circles) {
            for(BokehRainbowCircle circ : circles) {
                // check if we're offscreen
        		if (circ.alpha==0)continue;        		
                // A circle is skipped when fully transparent or when it lies wholly outside the
                // strip from -offsetX to -offsetX+visibleWidth; with offsetX -360 and visibleWidth
                // 720, only circles touching x 360..1080 are drawn.
                if (circ.x-circ.radius> -offsetX+visibleWidth)
                        continue;
                if (circ.x+circ.radius< -offsetX)
                        continue;
                
                
                paint.setAntiAlias(true);
                paint.setColor(Color.argb(circ.alpha,
                        Color.red(circ.color),
                        Color.green(circ.color),
                        Color.blue(circ.color)));
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                c.drawCircle(circ.x+offsetX,
                             circ.y+offsetY,
                             circ.radius, paint);

                // Outline channels are c*3/4+63, which keeps them within 63..254; pure red 255,0,0
                // becomes 254,63,63.
                paint.setColor(Color.argb(circ.alpha,
                        Color.red(circ.color)*3/4+63,
                        Color.green(circ.color)*3/4+63,
                        Color.blue(circ.color)*3/4+63));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3f);
                c.drawCircle(circ.x+offsetX,
                             circ.y+offsetY,
                             circ.radius, paint);
            }
        }
    	c.restore();      
    }


    @Override
    public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
        // Taps create circles only in style "0"; subtracting the offset stores the point in
        // scrolled space, and draw adds the offset back.
        if ("android.wallpaper.tap".equals(action)
        		&&styleFlag.equals("0")) {
            createCircle(x-offsetX, y-offsetY);
        }
            
		return super.onCommand(action, x, y, z, extras, resultRequested);
    }
    
    int iterationCount=0;
	@Override
    protected void iteration() {
        // Each iteration moves every circle one step on and drops the finished ones.
        synchronized(circles) {
            // Ticking and removing in one synchronized block means a finished circle, whose alpha
            // has just dropped below zero past fraction 1, is gone before the next draw.
            for (Iterator<BokehRainbowCircle> it = circles.iterator(); it.hasNext();) {
                BokehRainbowCircle circ = it.next();
                circ.tick();
                if (circ.isDone()) it.remove();
            }
        }
		super.iteration();
    }
    
    void createRandomCircle() {
            // The point lies in the logical width by height area, which outside preview is twice
            // the visible width.
            int x = (int)(width*Math.random());
            int y = (int)(height*Math.random());
            createCircle(x,y);
    }
    
    int getColor(float yFraction)
    {
    	return mSetColor;
    }
    
    void createCircle(int x, int y) {
            // Radius is 40 to under 60 pixels, and the circle grows by half of that over its life,
            // so a 50-pixel circle ends at 75.
            float radius = 40f+(float)(Math.random()*20);

            // yFraction is the point's height fraction plus a random shift in -0.05..0.05, wrapped
            // back into 0..1; getColor returns mSetColor whatever the fraction.
            float yFraction = ((y*1.f/height)+0.05f)-(float)(Math.random()*.1f);
            if (yFraction<0f) yFraction += 1f;
            if (yFraction>1f) yFraction -= 1f;
            
            int color = getColor(yFraction);
            // Lifetime is 40 to 59 ticks, which at 40 ms per frame is about 1.6 to 2.4 seconds.
            int steps = 40+(int)(Math.random()*20);

            BokehRainbowCircle circ = new BokehRainbowCircle(x,y,radius,color,steps);
            
            // circles is shared with draw and iteration, which lock the same list.
            synchronized(circles) {
                    circles.add(circ);
            }
    }
    
    @Override
	protected void drawFrame() {
		// Each frame paints the background and the circles through draw(), then the snow items.
		final SurfaceHolder holder = getSurfaceHolder();
        Canvas c = null;
        try {
            c = holder.lockCanvas();
            // No canvas while the surface is not ready: this frame is skipped.
            if (c == null) return;
            draw(c);
            // Sprites are drawn after the circles so they appear on top; each drawSelf call also
            // moves its sprite, so their speed follows the frame rate.
            for(int i=0,len=snowItems.length;i<len;i++)
            {
            	snowItems[i].drawSelf(c);            	
            }

        } finally {
            if (c != null) {
                // The finally block releases a locked canvas even if drawing throws.
                holder.unlockCanvasAndPost(c);
            }
        }
        
        
	}
    
    
    /**
     * 配置改变时，重新构造动画
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {

    	// Both flags default to "0"; backgroundFlag must be a whole number or parseInt throws
    	// NumberFormatException.
    	backgroundFlag = sharedPreferences.getString("background_choose", "0");
        styleFlag = sharedPreferences
                .getString("style_choose", "0");

        int tmpDyspeed= sharedPreferences.getInt("dyspeed",5);
        // A "dyspeed" of 5 gives 40 ms per frame, and each step away from 5 changes it by 6 ms, so
        // 0 gives 70 ms and 8 gives 22 ms; mStep takes the same setting directly but defaults to 4
        // rather than 5 when it is unset.
        mDelayms= 40+(5-tmpDyspeed)*6;
        mStep= sharedPreferences.getInt("dyspeed",4);
        // The background is decoded only when the index changes or no bitmap is loaded, as after
        // onSurfaceDestroyed.
        if(backgroundID != Integer.parseInt(backgroundFlag)||bg_container==null){
            backgroundID = Integer.parseInt(backgroundFlag);
            if (backgroundID < 0) {
                backgroundID = 0;
            } else if (backgroundID >= mImageIds.length) {
                backgroundID = mImageIds.length - 1;
            }
            //取得图片
            Bitmap tempBitmap= BitmapFactory.decodeResource(LivePaper.this.getResources(), mImageIds[backgroundID]);
            // Separate x and y scales stretch the picture to exactly the screen size without
            // keeping its aspect ratio; a 480 by 800 image on a 720 by 1280 screen scales by 1.5
            // and 1.6.
            float scaleWidth= (float)screenWidth/tempBitmap.getWidth();
            float scaleHeight = (float) screenHeight / tempBitmap.getHeight();
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.setScale(scaleWidth, scaleHeight);
            // The previous background is recycled before it is replaced, and the decoded source is
            // recycled once it has been copied. At the screen's size createBitmap hands back the
            // source itself, which stays in use.
            if(bg_container!=null)bg_container.recycle();
            bg_container = Bitmap.createBitmap(
            		tempBitmap,0,0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
            if (tempBitmap != bg_container) tempBitmap.recycle();
        }
        
        // Only the last character of styleFlag is tested; style "0" keeps the previous mSetColor,
        // white at first, and styles ending in 4 to 9 leave the colour and offsets unchanged.
        if (styleFlag.endsWith("0")) {
        	mY= screenHeight;
        }else 
        if (styleFlag.endsWith("1")) {
        	mSetColor = Color.RED;
        	mY= -screenHeight;
        }else 
        if (styleFlag.endsWith("2")) {
        	mSetColor = Color.GREEN;
        	mX= -screenWidth;
        }else 
        if(styleFlag.endsWith("3")) {
        	mSetColor = Color.BLUE;
        	mX= screenWidth;
        }

        // Style "0" and any style not ending in a listed digit use the flake sprite; both branches
        // otherwise build the three scaled copies and the hundred SnowItems the same way.
        if (styleFlag.endsWith("0")) {
	        //取得图片
	        Bitmap tempsnowBitmap= BitmapFactory.decodeResource(LivePaper.this.getResources(), R.drawable.smallflake);       
	          // Matrix for scaling         
	          Matrix matrix= new Matrix();         
	        // Scale 1/(i+1) gives copies at full, half and third size.
	        for(int i=0;i<snowContainer.length;i++){         
	          // 取得想要缩放的matrix参数         
	          matrix.setScale(1.0f/(i+1.0f), 1.0f/(i+1.0f));                 
	          // 得到新的图片         
	          snowContainer[i]= Bitmap.createBitmap(tempsnowBitmap, 0,0, tempsnowBitmap.getWidth(),tempsnowBitmap.getHeight(), matrix, true);         
	        }                 
	        for(int i=0,len=snowItems.length;i<len;i++){         
	          // Each rebuild replaces all sprites with fresh ones starting above the screen, so
	          // the fall restarts.
	          snowItems[i]= new SnowItem(screenWidth,screenHeight,snowContainer);         
	        }           
	        // At full size createBitmap hands back the decoded sprite itself, which stays in use.
	        if (tempsnowBitmap != snowContainer[0]) tempsnowBitmap.recycle();
        }else{
	        //取得图片
	        Bitmap tempsnowBitmap;
	        if (styleFlag.endsWith("1")) {
	           tempsnowBitmap  = BitmapFactory.decodeResource(LivePaper.this.getResources(), R.drawable.smallwater);
	        } else 
	        if (styleFlag.endsWith("2")) {
	           tempsnowBitmap  = BitmapFactory.decodeResource(LivePaper.this.getResources(), R.drawable.smallstar);
	        } else 
	        if (styleFlag.endsWith("3")) {
	           tempsnowBitmap  = BitmapFactory.decodeResource(LivePaper.this.getResources(), R.drawable.smallflow);
	        } else 
	        if (styleFlag.endsWith("4")) {
	           tempsnowBitmap  = BitmapFactory.decodeResource(LivePaper.this.getResources(), R.drawable.smalleg);
	        } else 
	        if (styleFlag.endsWith("5")) {
	           tempsnowBitmap  = BitmapFactory.decodeResource(LivePaper.this.getResources(), R.drawable.smallice);
	        } else 
	        if (styleFlag.endsWith("6")) {
	           tempsnowBitmap  = BitmapFactory.decodeResource(LivePaper.this.getResources(), R.drawable.smallmasonry);
	        } else 
	        if (styleFlag.endsWith("7")) {
	           tempsnowBitmap  = BitmapFactory.decodeResource(LivePaper.this.getResources(), R.drawable.smallspider);
	        } else 
	        if (styleFlag.endsWith("8")) {
	           tempsnowBitmap  = BitmapFactory.decodeResource(LivePaper.this.getResources(), R.drawable.smallgoldingot);
	        } else 
	        if (styleFlag.endsWith("9")) {
	           tempsnowBitmap  = BitmapFactory.decodeResource(LivePaper.this.getResources(), R.drawable.smalldollar);
	        } else {
		        tempsnowBitmap= BitmapFactory.decodeResource(LivePaper.this.getResources(), R.drawable.smallflake);       
	        }
	          // Matrix for scaling         
	          Matrix matrix= new Matrix();         
	        for(int i=0;i<snowContainer.length;i++){         
	          // 取得想要缩放的matrix参数         
	          matrix.setScale(1.0f/(i+1.0f), 1.0f/(i+1.0f));                 
	          // 得到新的图片         
	          snowContainer[i]= Bitmap.createBitmap(tempsnowBitmap, 0,0, tempsnowBitmap.getWidth(),tempsnowBitmap.getHeight(), matrix, true);         
	        }                 
	        for(int i=0,len=snowItems.length;i<len;i++){         
	          snowItems[i]= new SnowItem(screenWidth,screenHeight,snowContainer);         
	        }           
	        // At full size createBitmap hands back the decoded sprite itself, which stays in use.
	        if (tempsnowBitmap != snowContainer[0]) tempsnowBitmap.recycle();
        	
        }
        

        
    }
    
    @Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
        // Releases the sprites and bitmaps along with the surface. onSurfaceCreated loads them
        // again.
        for(int i=0,len=snowItems.length;i<len;i++)
        {
        	// With the sprites set to null, drawFrame must not run until onSurfaceCreated has
        	// rebuilt them.
        	snowItems[i]=null;
        }
        for(int i=0,len=snowContainer.length;i<len;i++)
        {
        	if(snowContainer[i]!=null)
        	{
        		snowContainer[i].recycle();
        		snowContainer[i]=null;
        	}
        }
        if(bg_container!=null)       
        {
    		bg_container.recycle();
    		bg_container=null;
        	
        }
        
		super.onSurfaceDestroyed(holder);
	}
    
    
    
}

	/**
	 * Sprite that falls straight down at a fixed speed and starts over above the screen once it
	 * passes the bottom; it holds the shared bitmap array rather than its own copies.
	 */
	public class SnowItem         
	      {         
	        Random random= new Random();         
	        int location_x;         
	        int location_y;         
	        int species;   //雪花种类         
	        int speed;    //下落速度         
	        int screenWidth;         
	        int screenHeight;         
	        Bitmap[] snowContainer;         
	        boolean inScreen;         
	                      
	        public SnowItem(int screenWidth,int screenHeight,Bitmap[] snowContainer){                  
	          this.screenWidth= screenWidth;                 
	          this.screenHeight= screenHeight;                 
	          this.snowContainer= snowContainer;                 
	          init();         
	        }         
	         
	        //初始化雪花         
	        public void init(){                 
	          location_x= random.nextInt(this.screenWidth);                 
	          // Start y is between -screenHeight/2 and -1, so each sprite enters after a random
	          // delay, and speed is 2..6 pixels per frame; nextInt needs positive bounds, so
	          // screenWidth and screenHeight/2 must be at least 1.
	          location_y= random.nextInt(this.screenHeight/2)-this.screenHeight/2;                 
	          species= random.nextInt(snowContainer.length);                 
	          speed= random.nextInt(5)+2;                 
	          inScreen=false;         
	        }         
	         
	        //绘制雪花         
	        public void drawSelf(Canvas c){                 
	          // The sprite moves before it is drawn and appears only once y has passed 0;
	          // restartIfFallen gives it a new position, size and speed when y exceeds
	          // screenHeight.
	          location_y += speed;                         
	          if(location_y>0){                	  
	            inScreen=true;                 
	          }                                  
	          if(inScreen){                         	  
	            c.drawBitmap(snowContainer[species], location_x, 
	            		location_y, null);                 
	          }                                  
	          restartIfFallen();         
	        }         
	         
	      //检查雪是否下完了         
	        public void restartIfFallen(){                 
	          if(location_y> screenHeight){                         
	            inScreen=false;                         
	            init();                 
	          }         
	        }         
	      } 
	

    /**
     * Circle that drifts by up to 20 pixels in x and y and grows to 1.5 times its radius over
     * steps ticks, fading in and out through alpha.
     */
    public class BokehRainbowCircle {
        float x;
        float y;
        float origX;
        float origY;
        float deltaX;
        float deltaY;
        float radius;
        float origRadius;
        float deltaRadius;
        int color;
        int alpha;
        int steps;
        int currentStep;
        public BokehRainbowCircle(float x, float y, float radius, int color, int steps) {
                this.x = x;
                this.origX = x;
                this.deltaX = (float)(Math.random()*40-20);

                this.y = y;
                this.origY = y;
                this.deltaY = (float)(Math.random()*40-20);
                
                this.origRadius = radius;
                this.radius = radius;
                this.deltaRadius = radius*.5f;
                
                this.color = color;
                this.alpha = 0;

                
                this.steps = steps;
        }
        
        void tick() {
                currentStep++;
                // fraction runs from 1/steps up to 1 over the circle's life; with 40 steps, tick
                // 10 gives 0.25.
                float fraction = ((float)currentStep)/steps;
                radius = origRadius+deltaRadius*(fraction);
                x = origX+deltaX*(fraction);
                y = origY+deltaY*(fraction);
                // Alpha rises as 512 times fraction to 128 at fraction 0.25, then falls linearly
                // to 0 at fraction 1; at fraction 0.625 it is 64.
                if (fraction<=.25f){
                    alpha = (int)(512f*(fraction));
                } else {
                    alpha = (int)(-128f*(fraction-1f)/(.75f));
                }
                        
        }
        
        boolean isDone() {
                // True after steps+1 ticks, one tick past fraction 1.
                return currentStep>steps;
        }
    }
}
