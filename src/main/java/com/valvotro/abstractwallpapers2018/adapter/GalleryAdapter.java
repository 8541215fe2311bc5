/*
 * Binds a list of ImageFetching entries to grid cells, loading each entry's medium-image url into
 * the cell's ImageView with Glide. It also supplies a touch listener that reports taps by adapter
 * position. The list is held by reference, so the owning activity can add entries and then call
 * notifyDataSetChanged. Clicks are wired separately from the adapter: a screen adds
 * RecyclerTouchListener to its RecyclerView along with a ClickListener.
 */
package com.valvotro.abstractwallpapers2018.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvotro.abstractwallpapers2018.R;
import com.valvotro.abstractwallpapers2018.model.ImageFetching;

import java.util.ArrayList;

/**
 * Grid cells showing each entry's medium image.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<ImageFetching> images;

    public GalleryAdapter(Context context, ArrayList<ImageFetching> images) {
        mContext = context;
        this.images = images;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell to itself when laying it
        // out.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the medium url is loaded. It is a file path for downloads, an icon url for more
        // apps and a thumbnail url for favourites. Glide's lifetime is tied to mContext.
        Glide.with(mContext).load(images.get(position).getMediumImage()).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);
    }

    /**
     * Turns a single tap on a child of the RecyclerView into onClick(child, its adapter position).
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        /**
         * The recyclerView argument is not stored. Each callback uses the RecyclerView it
         * receives.
         */
        public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
            this.clickListener = clickListener;
            // Returning true from onSingleTapUp makes the detector report true for the up event of
            // a tap. That is how onInterceptTouchEvent tells a tap apart from a scroll or a long
            // press.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every event is fed to the detector, including the down, but only while a child lies
            // under the finger, and only a tap's up event returns true.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && gestureDetector.onTouchEvent(e)) {
                // The position comes from the child view itself. For a child not yet bound to a
                // position it may be RecyclerView.NO_POSITION, which is -1.
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so the RecyclerView still scrolls, and
            // onTouchEvent here is never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
