// Stand-in for the RollViewPager page indicator contract (com.jude.rollviewpager.HintView), which is not served.
package com.jude.rollviewpager;

public interface HintView {

    /** Builds one mark per page. */
    void initView(int length, int gravity);

    /** Marks the current page. */
    void setCurrent(int current);
}
