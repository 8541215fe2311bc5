/*
 * Binds the category list to drawer rows, setting each row's text to its category name. Its
 * ClickListener and RecyclerTouchListener only subclass GalleryAdapter's. Drawer taps are
 * therefore detected the same way as grid taps and report the row's adapter position.
 */
package com.valvotro.abstractwallpapers2018.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotro.abstractwallpapers2018.R;
import com.valvotro.abstractwallpapers2018.model.NavigationCategories;

import java.util.ArrayList;

/**
 * Drawer rows showing each category name.
 */
public class NavigationAdapterNew extends RecyclerView.Adapter<NavigationAdapterNew.MyViewHolder> {

    private ArrayList<NavigationCategories> categories;

    public NavigationAdapterNew(Context context, ArrayList<NavigationCategories> categories) {
        this.categories = categories;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The list is held by reference. With the empty list the launcher sends when offline or on
        // an error, the drawer has no rows.
        holder.categoryName.setText(categories.get(position).getCategoryName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;

        MyViewHolder(View view) {
            super(view);
            categoryName = (TextView) view.findViewById(R.id.Id_CategoryName);
        }
    }

    /**
     * Because it extends GalleryAdapter.ClickListener, a listener of this type passes straight to
     * the parent RecyclerTouchListener constructor.
     */
    public interface ClickListener extends GalleryAdapter.ClickListener {
    }

    public static class RecyclerTouchListener extends GalleryAdapter.RecyclerTouchListener {

        public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
            super(context, recyclerView, clickListener);
        }
    }
}
