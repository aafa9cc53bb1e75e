/*
 * Binds each video model in the list to a row inflated from display_trailer, showing its title,
 * its type, a heart icon, a share button and a YouTube thumbnail. On every bind the row's heart is
 * set from a lookup of the video ID in the favorites table through fghlp, while the heart's touch
 * handler writes through ffhlp, deleting or inserting the favorite and swapping the icon. Both
 * database helpers are opened lazily on the first bind and then kept for the adapter's lifetime.
 * The fields rowVideoId, fcursor and fRowId are shared by all rows and overwritten on each bind,
 * so they only hold values for the most recently bound or touched row.
 */
package com.dormetro.kannadamovietrailers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;

public class YoutubeVideoAdapter extends RecyclerView.Adapter<YoutubeViewHolder> {
	
	private static final String TAG = YoutubeVideoAdapter.class.getSimpleName();
	
    /**
     * Held as passed, not copied; getItemCount treats a null list as empty.
     */
    private ArrayList<YoutubeVideoModel> youtubeVideoModelArrayList;
     
    /**
     * Used only by the favorite touch handler, for inserts and deletes.
     */
    private FavoritesDBAdapter ffhlp;
	/**
	 * Used only on bind, to look up whether a video ID is already a favorite.
	 */
	private FavoritesDBAdapter fghlp;
	/**
	 * Replaced on each bind and handed to the Activity to manage.
	 */
	private Cursor fcursor;
	    
		 
    /**
     * Must be an Activity, since onBindViewHolder casts it to one to manage the cursor.
     */
    private Context context;
	
	private String rowVideoId;
	/**
	 * Row id from the last successful insert; reset to null at the start of every bind and after
	 * every toggle.
	 */
	private Long fRowId;
	
    public YoutubeVideoAdapter(Context context, ArrayList<YoutubeVideoModel> youtubeVideoModelArrayList) {
    	
        this.context = context;
        this.youtubeVideoModelArrayList = youtubeVideoModelArrayList;
    }
 
    @Override
    public YoutubeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	       
    	// attachToRoot is false because RecyclerView attaches the row itself.
    	View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.display_trailer, parent, false);
 
    	YoutubeViewHolder viewHolder = new YoutubeViewHolder(v);
        
        return viewHolder;
    }
 
    @Override
    public void onBindViewHolder(final YoutubeViewHolder holder, int position) {
    	    	
		// open table & data for ffhlp, once for this adapter, so rows bound again reuse it
		if (this.ffhlp == null) {
    	this.ffhlp = new FavoritesDBAdapter(context);
		this.ffhlp.open();
		}
		
		// open table & data for fghlp, once for this adapter
		if (fghlp == null) {
    	fghlp = new FavoritesDBAdapter(context);
		fghlp.open();
		}
		    	    	     	 
        // The position comes from RecyclerView and is below getItemCount, so it indexes the list
        // directly.
        final YoutubeVideoModel youtubeVideoModel = youtubeVideoModelArrayList.get(position);
        
        fRowId = null;
        
        // Set Video Title
        holder.videoTitle.setText(youtubeVideoModel.getVideoTitle());
        
        // Set Video Type
        holder.videoType.setText(youtubeVideoModel.getVideoType());
        
        // Set Unfavorite as Default
        holder.videoFavorite.setImageResource(R.drawable.ic_unfavorite);
                
        // Get Video ID values
        rowVideoId = youtubeVideoModel.getVideoID();
    	// The cast on the next line throws ClassCastException if the context is not an Activity.
    	fcursor = fghlp.fetchIDFavorite(rowVideoId);
        ((Activity) context).startManagingCursor(fcursor);
        
        // With no matching row moveToFirst is false and the unfavorite icon set above stays;
        // otherwise a heart is shown if any row's KEY_FID equals the video ID.
        if(fcursor.moveToFirst()){
        	
           // Movie ID is in the Favorites Database        
           do {
        	// Set Heart if this Movie in Favorites Database to be displayed.
        	 String fMID = youtubeVideoModelArrayList.get(position).getVideoID();
           	 // Throws IllegalArgumentException if the cursor has no KEY_FID column.
           	 String fIDFavorite = fcursor.getString(fcursor.getColumnIndexOrThrow(FavoritesDBAdapter.KEY_FID));
        	   	                                       
        		if (fMID.equals(fIDFavorite)) {
        			holder.videoFavorite.setImageResource(R.drawable.ic_favorite);
        		   		   		
        		}
        	   
            } while (fcursor.moveToNext());
        }
         
        // Handle the Favorite Click
        holder.videoFavorite.setOnTouchListener(new View.OnTouchListener() {		        
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
            	        		
        		AlphaAnimation alphaani;
        	    final ViewParent parentView = v.getParent();
        	    
        	    // Only the press acts, so one tap toggles once; move and up events fall through
        	    // and are still consumed below.
        	    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
        	      
        	    	// request parent stop intercepting touch events
        	    	if (parentView!=null) {
        	    		// Keeps the RecyclerView or other ancestors from taking over the rest of
        	    		// this gesture, for example as a scroll.
        	    		parentView.requestDisallowInterceptTouchEvent(true);
        	    	}
        	    	
            		// Set Animation         		       		
            		alphaani = new AlphaAnimation(0, 1);
            		// Fades the icon in from fully transparent to opaque over 500 ms, played once.
            		alphaani.setInterpolator(new LinearInterpolator());
            		alphaani.setRepeatCount(0);
            		alphaani.setDuration(500);
            		
            		holder.videoFavorite.startAnimation(alphaani);
            		
                	// The current icon is identified by comparing its ConstantState with that of a
                	// freshly loaded resource, which relies on drawables from the same resource
                	// sharing one ConstantState; if neither matches, nothing is written.
                	if (holder.videoFavorite.getDrawable().getConstantState() ==
                            v.getResources().getDrawable(R.drawable.ic_favorite).getConstantState()) {
                		            		
            	        // Deletes by video ID; the icon and toast change whatever the delete
            	        // returns.
            	        ffhlp.deleteFavorite(youtubeVideoModel.getVideoID());

            	        // change the icon                                             
                        holder.videoFavorite.setImageResource(R.drawable.ic_unfavorite);

            			Toast.makeText(context, "\"" + youtubeVideoModel.getVideoTitle() + "\" removed from Favorites", Toast.LENGTH_SHORT).show();
            	        
                    } else if (holder.videoFavorite.getDrawable().getConstantState() ==
                            v.getResources().getDrawable(R.drawable.ic_unfavorite).getConstantState()) {
                                	    	            
            	        if (fRowId == null) {
            	        	// insertFavorite's return is kept only when positive; the icon still
            	        	// switches to the heart either way.
            	        	long favid_id = ffhlp.insertFavorite(youtubeVideoModel.getVideoID(), youtubeVideoModel.getVideoTitle());
            	        	if (favid_id > 0) {
            	        		fRowId = favid_id;
            	        	}

            	        }
            	        
            	        // change the icon
            	        holder.videoFavorite.setImageResource(R.drawable.ic_favorite);
            	        
            			Toast.makeText(context, "\"" + youtubeVideoModel.getVideoTitle() + "\" added to Favorites", Toast.LENGTH_SHORT).show();            	        
                    }
                	
                	// Cleared so the next toggle on any row starts without a stored row id.
                	fRowId = null;            	                        
				}
	
        	    // Consuming every event keeps any click listener on this view from firing.
        	    return true;
        	}
        	
        });
        
        // Handle the Share Click
        holder.videoShare.setOnTouchListener(new View.OnTouchListener() {		        
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {   
            	AlphaAnimation alphaani;
        	    final ViewParent parentView = v.getParent();
        	    
        	    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
        	      
        	    	// request parent stop intercepting touch events
        	    	if (parentView!=null) {
        	    		parentView.requestDisallowInterceptTouchEvent(true);
        	    	}
        	    	
	        		// Set Animation        		
	        		alphaani = new AlphaAnimation(0, 1);
	        		alphaani.setInterpolator(new LinearInterpolator());
	        		alphaani.setRepeatCount(0);
	        		alphaani.setDuration(500);
	        			           
	        		holder.videoShare.startAnimation(alphaani);
	        		       
            		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
            				"Watch the \"" + youtubeVideoModel.getVideoTitle() + "\":\n" +
            				"https://youtu.be/" + youtubeVideoModel.getVideoID() + "\n\n" +
            				v.getResources().getString(R.string.sharedetails_name));
            		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, v.getResources().getString(R.string.app_name));
            		sharingIntent.setDataAndType(Uri.parse(""), "text/plain");
            		// A chooser is shown on every share, so the user picks the target app each
            		// time.
            		v.getContext().startActivity(Intent.createChooser(sharingIntent, 
            				"Share \"" + youtubeVideoModel.getVideoTitle() + "\" via"));
            		
        	    }
        	    
        	    return true;
        	}
        	
        });
        
        // Initialize YouTube Thumbnail
        holder.videoThumbnailImageView.initialize(YouTubeConfig.getApiKey(), new YouTubeThumbnailView.OnInitializedListener(){
 
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView,
                                                final YouTubeThumbnailLoader youTubeThumbnailLoader) {

                // Loading starts here; the listener below then handles both outcomes.
                youTubeThumbnailLoader.setVideo(youtubeVideoModel.getVideoID());
 
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                    	                    	
                        // The loader is released once the image is shown, or on an error. The
                        // loaded thumbnail stays on the view.
                        youTubeThumbnailLoader.release();
                    }
 
                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                        // Only a fixed message is logged; errorReason is not included.
                        Log.e(TAG, "Youtube Thumbnail Error");
                        youTubeThumbnailLoader.release();
                    }
                });
            }
 
            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
            	// No loader is handed over on failure, so there is nothing to release; the row
            	// keeps its text and buttons.
            	Log.e(TAG, "Youtube Initialization Failure");
            }
        });
        
    }
     
    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called to read from it.
        return (youtubeVideoModelArrayList != null ? youtubeVideoModelArrayList.size() : 0);
    }
}
