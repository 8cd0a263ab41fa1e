/*
 * Supplies the picture library tabs: one new LibPicChildFragment per album, titled with the
 * album's name, and given the parsed typeId as its group. destroyItem only logs and does not call
 * the superclass, so pages that have been created are never detached.
 */
package com.cytevia.personal.ui.picture.replace.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.cytevia.personal.model.domain.PhotoAlbum;
import com.cytevia.personal.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class LibPicTabAdapter extends FragmentPagerAdapter {

    /**
     * The public constructor replaces this with the caller's list, so the adapter reads the same
     * list object that LibPicFragment passed in.
     */
    private List<PhotoAlbum> albums = new LinkedList<>();

    private String typeId;
    /**
     * Only the public constructor, which also sets the albums and typeId, uses this.
     */
    private LibPicTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public LibPicTabAdapter(FragmentManager fragmentManager, List<PhotoAlbum> re,String typeId) {
        this(fragmentManager);
        this.albums=re;
        this.typeId=typeId;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtils.log("destroyItem", albums.get(position).getName());
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Fragment getItem(int groupPosition) {
        LibPicChildFragment fragment = new LibPicChildFragment();
        fragment.setAlbum(albums.get(groupPosition));
        // Integer.valueOf throws NumberFormatException for a non-numeric typeId; LibPicFragment
        // passes "1".
        fragment.setGroup(Integer.valueOf(typeId));
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return albums.get(position).getName();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (albums.size() == 0) {
        }
    }


}
