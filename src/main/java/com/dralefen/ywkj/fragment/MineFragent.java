package com.dralefen.ywkj.fragment;

import android.support.v4.app.Fragment;

/**
 * The "mine" tab; screens that change what its banner shows set needReloadbanner.
 */
public class MineFragent extends Fragment {
    public static boolean needReloadbanner = false;
}
