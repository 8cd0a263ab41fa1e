// Stand-in for the Kotlin Android Extensions compiler plugin (kotlin-android-extensions),
// which this build cannot run: the view accessors of layout fragment_author_works, looked up by id.
@file:JvmName("FragmentAuthorWorksSynthetic")
package kotlinx.android.synthetic.main.fragment_author_works

import com.cytevia.personal.R

/**
 * Each read searches the view tree; the plugin caches views per fragment.
 */
val android.support.v4.app.Fragment.loading: com.cytevia.personal.widget.LoadingView
    get() = view!!.findViewById<com.cytevia.personal.widget.LoadingView>(R.id.loading)!!

val android.support.v4.app.Fragment.srl: android.support.v4.widget.SwipeRefreshLayout
    get() = view!!.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.srl)!!

val android.support.v4.app.Fragment.btn_login: android.widget.Button
    get() = view!!.findViewById<android.widget.Button>(R.id.btn_login)!!

val android.support.v4.app.Fragment.rv_works: android.support.v7.widget.RecyclerView
    get() = view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_works)!!

val android.support.v4.app.Fragment.ll_not_login: android.widget.LinearLayout
    get() = view!!.findViewById<android.widget.LinearLayout>(R.id.ll_not_login)!!
