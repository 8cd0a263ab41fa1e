// Stand-in for the Kotlin Android Extensions compiler plugin (kotlin-android-extensions),
// which this build cannot run: the view accessors of layout activity_collection_message, looked up by id.
@file:JvmName("ActivityCollectionMessageSynthetic")
package kotlinx.android.synthetic.main.activity_collection_message

import com.cytevia.personal.R

/**
 * Uncached, and throws where the plugin gives null.
 */
val android.app.Activity.iv_back: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!

val android.app.Activity.tv_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_title)!!

val android.app.Activity.loading: com.cytevia.personal.widget.LoadingMsgView
    get() = findViewById<com.cytevia.personal.widget.LoadingMsgView>(R.id.loading)!!

val android.app.Activity.rv_collected: android.support.v7.widget.RecyclerView
    get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_collected)!!
