package com.cytevia.personal.common;

import com.cytevia.personal.base.BaseFragment;

/**
 * fragment工厂
 */
public class FragmentFactory {
    /**
     * Maps a type code to a fragment; with no cases, every type returns null.
     */
    public static BaseFragment createFragment(int type) {
        switch (type) {
            default:
                return null;
        }
    }
}
