// Stand-in for the Kotlin Android Extensions compiler plugin (kotlin-android-extensions),
// which this build cannot run: the view accessors of layout fragment_author, looked up by id.
@file:JvmName("FragmentAuthorSynthetic")
package kotlinx.android.synthetic.main.fragment_author

import com.cytevia.personal.R

/**
 * Throws before onCreateView, where the plugin gives null.
 */
val android.support.v4.app.Fragment.tv_apply_author: android.widget.TextView
    get() = view!!.findViewById<android.widget.TextView>(R.id.tv_apply_author)!!

val android.support.v4.app.Fragment.tv_setting: android.widget.TextView
    get() = view!!.findViewById<android.widget.TextView>(R.id.tv_setting)!!

val android.support.v4.app.Fragment.pager: android.support.v4.view.ViewPager
    get() = view!!.findViewById<android.support.v4.view.ViewPager>(R.id.pager)!!

val android.support.v4.app.Fragment.tab: com.viewpagerindicator.TabPageIndicator
    get() = view!!.findViewById<com.viewpagerindicator.TabPageIndicator>(R.id.tab)!!
