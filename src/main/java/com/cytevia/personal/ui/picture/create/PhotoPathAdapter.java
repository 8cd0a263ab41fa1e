/*
 * Adapts a list of PhotoFolder objects to folder-list rows showing each folder's name, photo count
 * and cover image. Rows are recycled through a ViewHolder stored as the view tag, so findViewById
 * runs only when a new row is inflated.
 */
package com.cytevia.personal.ui.picture.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 照片目录adapter
 */
public class PhotoPathAdapter extends BaseAdapter {

    private Context               context;
    private List<PhotoFolder> photoFolders = new LinkedList<>();

    public PhotoPathAdapter(Context context, List<PhotoFolder> photoFolders) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it appear after
        // notifyDataSetChanged or a fresh setAdapter.
        this.photoFolders = photoFolders;
    }

    @Override
    public int getCount() {
        return photoFolders.size();
    }

    @Override
    public Object getItem(int position) {
        return photoFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.photo_path_list_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.countView = (TextView) view.findViewById(R.id.quantity);
            holder.coverView = (ImageView) view.findViewById(R.id.cover);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PhotoFolder folder = photoFolders.get(position);
        holder.nameView.setText(folder.getName());
        // Appending to an empty string makes the count text; passing the int alone would pick the
        // setText overload that treats it as a string resource id.
        holder.countView.setText(folder.getCount() + "");

        ImageLoader.loadResized(folder.getCover(), holder.coverView, 0.0F, 200, 200);
        return view;
    }

    static class ViewHolder {

        TextView  nameView;
        TextView  countView;
        ImageView coverView;
    }
}
