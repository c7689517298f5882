package com.cylevik.moblib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.WeakHashMap;

/**
 * Loads images on one low-priority background thread. Bitmaps are kept in a weak in-memory map and
 * as files under cacheDir.
 */
public class ImageManager {
    /**
     * String keys are weakly held, so entries may vanish at any time and the memory cache is best
     * effort.
     */
    private WeakHashMap<String,Bitmap> imageMap = new WeakHashMap<String,Bitmap>(); 

    private Drawable placeholderImageResource;
    private File cacheDir;
    private ImageQueue imageQueue = new ImageQueue();
    private Thread imageLoaderThread = new Thread(new ImageQueueManager());

    public ImageManager(Context context, Drawable placeholderImageResource) {
        this.placeholderImageResource = placeholderImageResource;    

        // Make background thread low priority, to avoid affecting UI performance
        imageLoaderThread.setPriority(Thread.NORM_PRIORITY-1);

        // Find the dir to save cached images
        String sdState = Environment.getExternalStorageState();
        // Uses the external cache when storage is mounted, otherwise the internal one.
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir=context.getExternalCacheDir();
        }
        else {
            cacheDir = context.getCacheDir();
        }

        if(!cacheDir.exists())
            cacheDir.mkdirs();
	}

    /**
     * Older requests for the same ImageView are dropped first, so a recycled view loads only its
     * latest url. notifyAll wakes the loader waiting on the same lock. The thread starts on the
     * first request only, because a started thread is no longer NEW.
     */
    private void queueImage(String url, ImageView imageView, ViewSwitcher switcher) {
        // This ImageView might have been used for other images, so we clear 
        // the queue of old tasks before starting.
        imageQueue.Clean(imageView);
        ImageRef p = new ImageRef(url, imageView, switcher);

        synchronized(imageQueue.imageRefs) {
            imageQueue.imageRefs.add(p);
            imageQueue.imageRefs.notifyAll();
        }

        // Start thread if it's not started yet
        if(imageLoaderThread.getState() == Thread.State.NEW)
            imageLoaderThread.start();
    }

    private Bitmap getBitmap(String url) {
        Bitmap bm = null;
        // Create a url file name, one per url
        String filename = String.valueOf(url.hashCode());
        // Is the bitmap in the cache?
        
        File f = new File(cacheDir, filename);
        if(f.exists())
        {
        	try
        	{ 
        		bm = BitmapFactory.decodeFile(f.getPath());
        	}
        	catch(OutOfMemoryError e)
	        {
        		e.printStackTrace();
        		imageMap.clear();
	        }
            if(bm != null)
            	return bm;
        }
        
        try {
	        // Nope, have to download it
            InputStream in = new URL(url).openConnection().getInputStream();
            bm= BitmapFactory.decodeStream(in);
            in.close();
	        // save bitmap to cache for later
	        writeFile(bm, f);
	
        } catch(Exception e) {
            e.printStackTrace();
            bm= null;
        	}

        return bm;
    }

    private void writeFile(Bitmap bmp, File f) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 80 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally { 
            try { if (out != null ) out.close(); }
            catch(Exception ex) {} 
        }
    }

    /** Classes  */
    private class ImageRef {
        public String url;
        public ImageView imageView;
        public ViewSwitcher switcher;

        public ImageRef(String u, ImageView i, ViewSwitcher s) {
            url = u;
            imageView= i;
            switcher = s;
        }
    }

    //stores list of images to download
    private class ImageQueue {
        private Queue<ImageRef> imageRefs = new LinkedList<ImageRef>();
        //removes all instances of this ImageView
        public void Clean(ImageView view) {
            // A quick exit without taking the lock.
            if (imageRefs.size() == 0)
            	return;
            synchronized (imageRefs) {
                for (Iterator<ImageRef> it = imageRefs.iterator(); it.hasNext();) {
                    if (it.next().imageView == view)
                        it.remove();
                }
            }
        }
    }

    private class ImageQueueManager implements Runnable {
        @Override
        public void run() {
            try {
                // Waits while the queue is empty, then loads one image per pass. An interrupt ends
                // the loop.
                while(true) {
                    // Thread waits until there are images in the queue
                    synchronized(imageQueue.imageRefs) {
                        if(imageQueue.imageRefs.size() == 0) {
                            imageQueue.imageRefs.wait();
                        }
                    }

                    // When we have images to load
                    if(imageQueue.imageRefs.size() != 0) {
                        ImageRef imageToLoad;

                        synchronized(imageQueue.imageRefs) {
                            imageToLoad = imageQueue.imageRefs.poll();
                        }

                        Bitmap bmp = getBitmap(imageToLoad.url);
                        if (bmp != null)
                            imageMap.put(imageToLoad.url, bmp);
                        // The bitmap is shown only if the view's tag still equals this url; a view
                        // reused meanwhile is left alone.
                        Object tag = imageToLoad.imageView.getTag();

                        // Make sure we have the right view - thread safety defender
                        if(tag != null && ((String)tag).equals(imageToLoad.url)) {
                            BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmp, imageToLoad.imageView, imageToLoad.switcher);
                            // The view's context must be an Activity, because the result is posted
                            // to its UI thread.
                            Activity a = (Activity)imageToLoad.imageView.getContext();
                            a.runOnUiThread(bmpDisplayer);
                        }
                    }

                    if(Thread.interrupted())
                        break;
                }
            } catch (InterruptedException e) {}
        }
    }

    // Used to display bitmap in the UI thread
    private class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        ImageView imageView;
    	private ViewSwitcher switcher;

        public BitmapDisplayer(Bitmap b, ImageView i, ViewSwitcher s) {
            bitmap = b;
            imageView = i;
            switcher = s;
        }

        /**
         * On failure the placeholder is shown and the tag becomes "NOTFOUND". Switcher child 1 is
         * shown in both cases.
         */
        public void run() {
            if(bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } 
            else {
                imageView.setImageDrawable(placeholderImageResource);
                imageView.setTag("NOTFOUND");
            }
            if (switcher!=null)
            	switcher.setDisplayedChild(1);
        }
    }

    /**
     * A memory hit is shown at once. Otherwise the placeholder shows until the loader finishes.
     */
    public void displayImage(String url, Activity activity, ImageView imageView, ViewSwitcher switcher)
    {
        imageView.setTag(url);
        if(imageMap.containsKey(url)) {
            imageView.setImageBitmap(imageMap.get(url));
        }
        else {
            queueImage(url, imageView, switcher);
            imageView.setImageDrawable(placeholderImageResource);
            
        }
    }
    public void DisplayImage(String url, ImageView imageView) {
        displayImage(url, null, imageView, null);
    }

	public void cleanOldData(int numOfHours) {
        // Compare modification time of file with cut off
        for(File f : cacheDir.listFiles())
        {
			if (! ".".equals(f.getName()) && ! "..".equals(f.getName())) {
	        	long yesterday_in_milis = System.currentTimeMillis() - 1000L * 60 *60 * numOfHours; 
            	if(f.lastModified() < yesterday_in_milis)
		               f.delete();
			}
        }
        		
	}
	
}
