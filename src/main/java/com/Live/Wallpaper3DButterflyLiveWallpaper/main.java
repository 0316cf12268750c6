/*
 * Shows a gallery of bundled drawables that the user can browse, save, view full screen, open as a
 * puzzle or use as a live wallpaper, with each action reachable from both on-screen buttons and
 * the options menu. onCreate wires the buttons and a double-tap detector, then starts a background
 * task that fetches an XML feed and three images and records its outcome in downloadall_flag.
 * Pressing back opens a dialog that recommends an app, chosen from the fetched entry or the
 * built-in myappstr/myapppic rows according to that flag. The index aposition is the shared state:
 * navigation, the puzzle result and the full-screen and puzzle intents all read or write it, and
 * every writer keeps it within 0..max_pic-1.
 */
package com.Live.Wallpaper3DButterflyLiveWallpaper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Extends AdsClassAct, from which mAdsBannerTop, mAdsType, initAds, execSmartWall and
 * randomStartSmartWallAd are used without being declared here.
 */
public class main extends AdsClassAct 
{
	/**
	 * Row chosen for the back dialog; after a download, a value equal to myappstr.length selects
	 * the downloaded entry instead of a built-in row.
	 */
	private int myapprandom;
	private ImageView myImageView;///////Photo  
	private ImageButton mypuzzle,mylivewallpaper,mysave,mypre,mynext;////////button
	/**
	 * Built in onCreate and fed every touch from onTouchEvent.
	 */
	private GestureDetector detector;
    private myGestureListener gListener;
    
    /**
     * aposition indexes mImageIds; max_pic stays 0 until onCreate sets it to the array length.
     */
    int aposition=0,max_pic=0;    //////photo  control
    /**
     * The order here defines the index sent as the position extra to the puzzle and full-screen
     * activities and read back from the puzzle result.
     */
    static Integer[] mImageIds = {R.drawable.photo1, R.drawable.photo2, R.drawable.photo3, R.drawable.photo4,
                                   R.drawable.photo5, R.drawable.photo6, R.drawable.photo7, R.drawable.photo8,
                                   R.drawable.photo9, R.drawable.photo10,R.drawable.photo11,R.drawable.photo12,
                                   R.drawable.photo13,R.drawable.photo14,R.drawable.photo15,R.drawable.photo16,
                                   R.drawable.photo17,R.drawable.photo18,R.drawable.photo19,R.drawable.photo20,
                                   R.drawable.photo21,R.drawable.photo22,R.drawable.photo23,R.drawable.photo24,
                                   R.drawable.photo25,R.drawable.photo26,R.drawable.photo27,R.drawable.photo28,
                                   R.drawable.photo29,R.drawable.photo30,};///pic
    
    /////////////update
    String[] url = { "http://www.promo.example/popularize/funny/popularize_icon.png",
 	        "http://www.promo.example/popularize/funny/popularize1.jpg",
 	        "http://www.promo.example/popularize/funny/popularize2.jpg"
 	   	      };
 	/**
 	 * The feed is parsed before any image is fetched, and its first entry supplies the recommended
 	 * app's title, ID and publisher.
 	 */
 	String InfoUrl = "http://www.promo.example/popularize/funny/popularize.xml";
    /**
     * One slot per url entry, filled in the same order: slot 0 becomes the dialog icon, slots 1
     * and 2 the two dialog images.
     */
    Bitmap bitmap[]=new Bitmap[url.length];
    URL myFileUrl[] = new URL[url.length];
    /**
     * Replaced by the parsed feed; only element 0 is ever read.
     */
    List<Popularize> list= new ArrayList<Popularize>();
    
    String myrecommendedtitle="";
    String myrecommendedid="";
    String myrecommendedmore="";
    
    /**
     * Written by the background task and read when the back dialog is built, where 1 turns into 2
     * the first time the downloaded entry is shown.
     */
    private  int  downloadall_flag=0 ;//0: built-in apps only, 1: download complete, 2: downloaded app already shown once
    
    /**
     * Rows line up with myappstr rows: column 0 is the dialog icon, columns 1 and 2 are the two
     * dialog images.
     */
    private Integer[][] myapppic = {
			{R.drawable.push1_icon, R.drawable.push1_1,R.drawable.push1_2},
			{R.drawable.push2_icon, R.drawable.push2_1,R.drawable.push2_2},
	};
	
	/**
	 * Each row holds the dialog title, the package ID used in the market details link, and the
	 * publisher used in the market search link.
	 */
	String[][] myappstr = {
			{"Mushrooms Grabber Classic Casual Game", "com.dm.PickItem","example_publisher"},
			{"Secret Kiss,The Sexy Kissing Game", "com.dm.secretkiss","example_publisher"},

	};
    
    ////////////////////////
    private static final int OPTION_DIALOG = 0x01;  
    
	void addAdmob()
	{	
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
    	mAdsBannerTop = 1;
    	mAdsType=1;
        initAds();      
        
    	execSmartWall();      
        
        // Taking the count from the array keeps the wrap-around in prephoto and nextphoto matched
        // to the number of drawables.
        max_pic=mImageIds.length;////////pic number    
        aposition=0;
        
        myImageView=this.findViewById(R.id.myImageView);
        mypre =findViewById(R.id.mypre);      
        mylivewallpaper =findViewById(R.id.mylivewallpaper);
        mysave=findViewById(R.id.mysave);
        mypuzzle =findViewById(R.id.mypuzzle);
        mynext =findViewById(R.id.mynext);

        // Fills the view with the first picture before any navigation happens.
        myImageView.setImageDrawable(this.getResources().getDrawable(mImageIds[aposition]));         
        

        mypre.setEnabled(true);
        mypre.setOnClickListener(new View.OnClickListener() {        
            public void onClick(View v) { 
            	prephoto();
            }
        });
        
        mynext.setEnabled(true);
        mynext.setOnClickListener(new View.OnClickListener() {        
            public void onClick(View v) { 
            	nextphoto();
            }
        });
        
        mysave.setEnabled(true);
        mysave.setOnClickListener(new View.OnClickListener() {        
            public void onClick(View v) { 
            	savephoto();
            }
        });
        
        mylivewallpaper.setEnabled(true);
        mylivewallpaper.setOnClickListener(new View.OnClickListener() {        
            public void onClick(View v) { 
            	setlivewallpaper();
            }
        });
       
        mypuzzle.setEnabled(true);
        mypuzzle.setOnClickListener(new View.OnClickListener() {        
            public void onClick(View v) { 
            	setphotopuzzle();
            }
        });
        
        gListener = new myGestureListener();
        detector = new GestureDetector(this, gListener );

        // Only the double tap acts, by opening the full-screen view; the other two callbacks do
        // nothing and return false.
        detector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {  
            
            public boolean onDoubleTap(MotionEvent e) {
                
            	fullsreenphoto();
            	
                return false;
            }

            public boolean onDoubleTapEvent(MotionEvent e) {
  
                return false;
            }

            public boolean onSingleTapConfirmed(MotionEvent e) {   
   
                return false;
            }   
        });   
        
        // Runs the feed and image download off the UI thread; until it succeeds downloadall_flag
        // stays 0, so the back dialog offers only built-in rows.
        new ProgressTask().execute();////////////////update
    }
        
	/**
	 * Item IDs 2 to 7 match the cases in onOptionsItemSelected, and the fourth argument sets the
	 * display order.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
        

        menu.add(0, 2, 1, R.string.photo_pre).setIcon(
        		android.R.drawable.ic_media_previous);
        menu.add(0, 3, 2, R.string.photo_save).setIcon(
        		android.R.drawable.ic_menu_save);
        menu.add(0, 4, 3, R.string.photo_next).setIcon(
        		android.R.drawable.ic_media_next);
        menu.add(0, 5, 4, R.string.photo_wallpaper).setIcon(
        		android.R.drawable.ic_menu_gallery);
        menu.add(0, 6, 5, R.string.photo_fullsreen).setIcon(
        		android.R.drawable.ic_menu_zoom);
        menu.add(0, 7, 6, R.string.photo_puzzle).setIcon(
        		android.R.drawable.ic_menu_compass);
        
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * The superclass sees the selection first, and true is returned for every item, including IDs
     * not handled below.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);

        switch (item.getItemId()) {

               case 2: 
               {
            	   prephoto(); 
                   break;
               }
               case 3:
               {
            	   savephoto(); 
                   break;
               }
               case 4:
               {
            	   nextphoto(); 
                   break;
               }
               case 5: 
               {
            	   setlivewallpaper(); 
                   break;
               }
               case 6:
               {
            	   fullsreenphoto(); 
                   break;
               }
               case 7: 
               {
            	   setphotopuzzle(); 
                   break;
               }   
        }
        return true;
    }

	
	/**
	 * Steps back with wrap-around: from index 0 it moves to max_pic-1, which is 29 with 30
	 * drawables.
	 */
	private void prephoto() {
		if(aposition>0)
			aposition--;
	    else
	    	aposition=max_pic-1;    
	    
		myImageView.setImageDrawable(this.getResources().getDrawable(mImageIds[aposition]));
		
    	randomStartSmartWallAd();	
	}
	
	/**
	 * Steps forward with wrap-around: from index 29 it returns to 0.
	 */
	private void nextphoto() {
		if(aposition<max_pic-1)
			aposition++;
	    else
	    	aposition=0;    
	    
		myImageView.setImageDrawable(this.getResources().getDrawable(mImageIds[aposition]));
		
    	randomStartSmartWallAd();   
	}
	
	/**
	 * Decodes the current drawable at full size and writes it as a JPEG at quality 90 into the
	 * app's external files directory, then asks the media scanner to index the file.
	 */
	private void savephoto() {
		// If external storage is not mounted, nothing is written and only a toast is shown.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

	          Toast.makeText(this, "Stop: SD No Find", Toast.LENGTH_LONG).show();

	        } else {
	          //应用一个BMP图片
	          Bitmap bm=BitmapFactory.decodeResource(getResources(), mImageIds[aposition]);
	          try {        
	            // Each save is named by the current millisecond time, giving names such as
	            // save_<millis>.jpg, so saving the same picture again creates a new file.
	            long sysTime = System.currentTimeMillis();
	            
	            String savePath = getApplicationContext().getExternalFilesDir(null).getPath()+"/save_"+sysTime+".jpg";
	            FileOutputStream fos=new FileOutputStream(savePath);
	            if(fos!=null)
	            {
	              ////////////sucess save here
	              boolean saved = bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);//input source pic for quality
	              
	              // The stream is closed before the toast reports the result of compress, which is
	              // false if encoding failed.
	              fos.close();//ok
	              Toast.makeText(this, saved ? "Save to SD Success" : "Save to SD Fail", Toast.LENGTH_LONG).show();
	            }
	                 		
	            ///Quick access
	            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
	          }catch (Exception e) {
	 	          // Any exception, including a failure to open the file, ends here, and the
	 	          // scanner broadcast is skipped.
	 	          e.printStackTrace();
	 	          Toast.makeText(this, "Save to SD Fail", Toast.LENGTH_LONG).show();
	          }
		}
	}
	
	/**
	 * Opens the system live-wallpaper chooser instead of setting a wallpaper directly; the toast
	 * shows app_name so the user knows which entry to pick.
	 */
	private void setlivewallpaper() {  
		 Intent livewallpaperintent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		
		 Toast.makeText(this, "Plase choose <" + 
		          this.getResources().getString(R.string.app_name) + ">" 
		        + " in the list to start the LiverWallPaper." , Toast.LENGTH_LONG).show();
		
	     startActivity(livewallpaperintent);      	
	}	
	
	/**
	 * Starts GameActivity with request code 0, which onActivityResult matches in order to read
	 * back a picture index.
	 */
	private void setphotopuzzle() {  
		Intent puzzleintent = new Intent();
		
		puzzleintent.setClass(this, GameActivity.class);
		puzzleintent.putExtra("position",aposition);
		
		startActivityForResult(puzzleintent, 0);           	
	}
	
	/**
	 * Passes the same position extra as the puzzle but expects no result.
	 */
	private void fullsreenphoto() {
		Intent fullintent = new Intent();
		
		fullintent.setClass(this, mainbig.class);
		fullintent.putExtra("position",aposition);
		
		startActivity(fullintent);       		
	}
	
	
    /**
     * Every touch goes through the gesture detector, which drives the double-tap listener
     * registered in onCreate.
     */
    public boolean onTouchEvent( MotionEvent event ) {

        boolean flag = detector.onTouchEvent( event );

        return (flag ? detector.onTouchEvent( event ) : super.onTouchEvent( event ));
    }
    
    /**
     * All callbacks do nothing or return false; GestureDetector requires an OnGestureListener, and
     * double taps are handled by the separate listener set in onCreate.
     */
    public class myGestureListener implements GestureDetector.OnGestureListener {
        
    	public boolean onDown( MotionEvent e ) {
            return false;
        }

        public void onShowPress( MotionEvent e ) {        	
        }

        public boolean onSingleTapUp( MotionEvent e ) {
            return false;
        }

        public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
            return false;
        }

        public void onLongPress( MotionEvent e ) {

       }

        public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {

          return false;
        }
    }
    
    /**
     * Back does not close the activity directly; it shows the recommendation dialog, and only that
     * dialog's quit button calls finish.
     */
    @Override
    public void onBackPressed() {
        showDialog(OPTION_DIALOG);
    }

    /**
     * showDialog builds this dialog once and then reuses it, but every button calls removeDialog,
     * so the next back press rebuilds it and runs the choice below again.
     */
    @Override
    protected Dialog onCreateDialog(int id) {              
        Dialog dialog = null;     

        switch (id){              
            case OPTION_DIALOG:
            {      
                LayoutInflater inflater = LayoutInflater.from(this);         
                View optionView = inflater.inflate(R.layout.return_dialog, null);  
                
                AlertDialog.Builder optionDialog = new AlertDialog.Builder(this);  
                optionDialog.setView(optionView);       
                
                /////////pic2
                ImageView myImageView1 = optionView.findViewById(R.id.myImageView1);
                ImageView myImageView2 = optionView.findViewById(R.id.myImageView2);
            	// A flag above 0 means the feed and all three images arrived.
            	if(downloadall_flag>0)//update
            	{
            		// The first time the dialog is built after a download, the downloaded entry is
            		// always shown, and the flag moves to 2.
            		if(downloadall_flag==1){//First download 
            			downloadall_flag=2;////// only once

            			Popularize userapp = list.get(0);
            			myrecommendedtitle =userapp.getAppTitle();
            			myrecommendedid =userapp.getAppID();
            			myrecommendedmore =userapp.getAppMore();
            			optionDialog.setIcon(new BitmapDrawable(bitmap[0]));   //icon        
            			myImageView1.setImageBitmap(bitmap[1]);
            			myImageView2.setImageBitmap(bitmap[2]);
            		}
            		else//After download pk with my app
            		{
            			///push
    		        	myapprandom = (int) (Math.random() * (myappstr.length + 1));////Determine if pk table
    					Log.d("tag", "myapprandom after download = " + myapprandom);
    					
    					// The random value ranges over 0..myappstr.length; with 2 rows, each of 0,
    					// 1 and 2 is about equally likely, and 2 selects the downloaded entry.
    					if (myapprandom == myappstr.length)
    					{
                			Popularize userapp = list.get(0);
                			myrecommendedtitle =userapp.getAppTitle();
                			myrecommendedid =userapp.getAppID();
                			myrecommendedmore =userapp.getAppMore();
                			optionDialog.setIcon(new BitmapDrawable(bitmap[0]));   //icon        
                			myImageView1.setImageBitmap(bitmap[1]);
                			myImageView2.setImageBitmap(bitmap[2]);
                		}
                		else {////internal my app
                			myrecommendedtitle =myappstr[myapprandom][0];
                			myrecommendedid =myappstr[myapprandom][1];
                			myrecommendedmore =myappstr[myapprandom][2];
                			optionDialog.setIcon(myapppic[myapprandom][0]);   //icon        
                			myImageView1.setImageDrawable(this.getResources().getDrawable(myapppic[myapprandom][1]));
                			myImageView2.setImageDrawable(this.getResources().getDrawable(myapppic[myapprandom][2]));
                		}							
            		}

            	}
            	else //download failed or not finished yet
            	{////push
		        	// Without a download only built-in rows can be picked, so the range is
		        	// 0..myappstr.length-1.
		        	myapprandom = (int) (Math.random() * myappstr.length);////Determine if pk table
					Log.d("tag", "myapprandom = " + myapprandom);
                		
                	myrecommendedtitle =myappstr[myapprandom][0];
        			myrecommendedid =myappstr[myapprandom][1];
        			myrecommendedmore =myappstr[myapprandom][2];
        			optionDialog.setIcon(myapppic[myapprandom][0]);   //icon        
        			myImageView1.setImageDrawable(this.getResources().getDrawable(myapppic[myapprandom][1]));
        			myImageView2.setImageDrawable(this.getResources().getDrawable(myapppic[myapprandom][2]));

            	}                 

				// The title is set after the branches because each of them fills
				// myrecommendedtitle.
				optionDialog.setTitle(myrecommendedtitle); //title              
                dialog = optionDialog.create();               
                
                Button myquit = optionView.findViewById(R.id.myquit);                   
                myquit.setEnabled(true);             
                myquit.setOnClickListener(new View.OnClickListener() {               
                    public void onClick(View v) { 
                    	// Removing the dialog first means the next back press builds a fresh one
                    	// instead of reusing this one.
                    	removeDialog(OPTION_DIALOG); 
                		finish();
                    }
                });  
                
                Button myinstall = optionView.findViewById(R.id.myinstall);                   
                myinstall.setEnabled(true);             
                myinstall.setOnClickListener(new View.OnClickListener() {               
                    public void onClick(View v) { 
                    	removeDialog(OPTION_DIALOG); 
                    	
                		// Reads myrecommendedid at click time, which holds the value set when this
                		// dialog was built.
                		Uri uri = Uri.parse("market://details?id=" + myrecommendedid);
        	 			Intent it = new Intent(Intent.ACTION_VIEW, uri);
        	 			startActivity(it);
                    }
                });  
                
                Button mymore = optionView.findViewById(R.id.mymore);                   
                mymore.setEnabled(true);             
                mymore.setOnClickListener(new View.OnClickListener() {               
                    public void onClick(View v) { 
                    	removeDialog(OPTION_DIALOG);
                    	
                		// Searches the market by the publisher string from the chosen row or feed
                		// entry.
                		Uri uri = Uri.parse("market://search?q=pub:" + myrecommendedmore);
        	 			Intent it = new Intent(Intent.ACTION_VIEW,uri);
        	 			startActivity(it);
                    }
                });
               
                break;            
            }      
        }        
        
        return dialog;        
    }

                                                                                                                     	
	/////////update////////////////
    private class ProgressTask extends AsyncTask<Object, Object, Object>{
   	 /**
   	  * Runs on a background thread and leaves its results in list, bitmap and downloadall_flag,
   	  * where onCreateDialog reads them, instead of passing anything to onPostExecute.
   	  */
   	 @Override
   	 protected Object doInBackground(Object... views) {//////////update
   		 
   	 // Any exception while fetching or parsing the feed, including list.get(0) on an empty list,
   	 // lands in the catch below, which returns before any image is fetched.
   	 try {  
   		 
/////////info  
   		SAXParserFactory spf = SAXParserFactory.newInstance();  
   		spf.setNamespaceAware(true);// SaxDoc matches on localName
   		SAXParser sp = spf.newSAXParser();  
   		
   		XMLReader xr = sp.getXMLReader();  
   		SaxDoc sax = new SaxDoc();  
   		
   		xr.setContentHandler(sax);  
   		// External entities in the downloaded XML resolve to empty content
   		xr.setEntityResolver(new EntityResolver() {
   			public InputSource resolveEntity(String publicId, String systemId) {
   				return new InputSource(new StringReader(""));
   			}
   		});
   		URL feedUrl = new URL(InfoUrl);
   		InputStream feed = feedUrl.openConnection().getInputStream();
   		xr.parse(new InputSource(feed));
   		feed.close();
   		///parse xml---list
   		list=sax.getParsedData();
   		////////////////////////////////////////////////////////////////////////
   		Popularize userapp = list.get(0);
   		Log.d("tag", "Title = " + userapp.getAppTitle());
   		Log.d("tag", "ID = " + userapp.getAppID());
   		Log.d("tag", "More = " + userapp.getAppMore());
   		Log.d("tag", "getPackageName = " + getPackageName());	
   		
   		// A feed entry that names this app's own package is ignored, so the downloaded path never
   		// recommends this app itself.
   		if(userapp.getAppID().equals(getPackageName()))////Same APP , No need Update
   		{

   			downloadall_flag=0;/////////////old
   			Log.d("tag", "Same APP , No need");
   			return null;
   		}
   		
   		// An entry missing any of its three fields counts as a failed parse and leaves the flag at
   		// 0.
   		if(userapp.getAppTitle()==null || userapp.getAppID()==null || userapp.getAppMore()==null)
   		{
   			downloadall_flag=0;/////////////old
   			Log.d("tag", "Fail parse XML");
   			return null;
   		}

   	} catch (Exception e) {  
   		downloadall_flag=0;/////////////old
   		Log.d("tag", "Fail download XML");
   		return null;        
   	} 

   		int download_process;
   		
   		// Images are fetched in url order, and the loop stops at the first one that fails, leaving
   		// download_process below url.length.
   		for (download_process=0; download_process<url.length; download_process++)
   		{////For loop to load pic
   			Log.d("tag", "download_process="+download_process);
   			
	        try {
	            myFileUrl[download_process] = new URL(url[download_process]);
	        } catch (MalformedURLException e) {
	            bitmap[download_process]=null;//error
	            e.printStackTrace();  
	        }
	        try {
	        	/////load http pic
	            HttpURLConnection conn = (HttpURLConnection)myFileUrl[download_process].openConnection();
	            conn.setDoInput(true);
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            
	            // 获取图片的大小  
	            int length = conn.getContentLength();  
	            
	            // With a known length the body is read into an array of exactly that size, in
	            // chunks of at most 512 bytes; for 1300 bytes the reads are 512, 512 and 276.
	            if (length != -1) {  
	                // 建立一个和图片大小相同的byte数组  
	                byte[] imgData = new byte[length];   
	                // 创建一个临时指针数组  
	                byte[] temp = new byte[512];    
	                // 循环把数据读入到byte数组  
	                //len为读取的字节数,-1表示读取完毕  
	                int dp = 0;
	                int len =0;
	                // The loop stops when the array is full or the stream ends; if the stream ends
	                // early, the unread tail stays zero-filled and is still passed to the decoder.
	                while (dp < imgData.length
	                		&& (len = is.read(temp, 0, Math.min(temp.length, imgData.length - dp))) > 0) { 
	                	System.arraycopy(temp, 0, imgData, dp, len);
	                	dp += len;   
	                }  
	                
	                // A body that cannot be decoded yields null, which the check below treats as a
	                // failed download.
	                bitmap[download_process] = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);  
	            } else {
	                // No length given, as with chunked transfer: the stream is read to its end.
	                bitmap[download_process] = BitmapFactory.decodeStream(is);
	            }
	            is.close();
	        } catch (IOException e) {
	            bitmap[download_process]=null;///http error
	        }   
	        
	        // A failure on any image stops the loop with the flag at 0, so a partial set of
	        // bitmaps is never used.
	        if(bitmap[download_process]==null)
	        {
	        	downloadall_flag=0;/////////////old
	        	Log.d("tag", "Fail download pic");
				break;
	        }
   		}

   		// The loop reaches url.length only if every image succeeded; a failure on image 1, for
   		// example, leaves download_process at 1 and the flag at 0.
   		if(download_process==url.length)
   		{
   			downloadall_flag=1;
   			Log.d("tag", "ALL have been downloaded");
   		}
   		
   		return null;

   	 }
    }
	
	   @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	    {
	        Log.i("gameover","onActivityResult, requestCode: "+requestCode+", resultCode: "+resultCode);

 
	        // Request code 0 is the puzzle request, and its result code is read as a picture
	        // index.
	        if (requestCode == 0) {
	            // Clamps the index to 0..max_pic-1, so RESULT_OK, which is -1, becomes 0 and 35
	            // becomes 29.
	            if (resultCode < 0)
	                resultCode = 0;
	            else if (resultCode >= max_pic)
	                resultCode = max_pic - 1;
	            
	            // The image is reloaded only when the returned index differs from the current one.
	            if(aposition!=resultCode){
	                aposition=resultCode;           
	                myImageView.setImageDrawable(this.getResources().getDrawable(mImageIds[aposition]));
	            }
	        }
	        
	        super.onActivityResult(requestCode, resultCode, data);
	    }
}
