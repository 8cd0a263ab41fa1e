// Stand-in for the Kotlin Android Extensions compiler plugin (kotlin-android-extensions),
// which this build cannot run: the view accessors of layout activity_comment_message, looked up by id.
@file:JvmName("ActivityCommentMessageSynthetic")
package kotlinx.android.synthetic.main.activity_comment_message

import com.cytevia.personal.R

/**
 * Uncached; a missing view throws where the plugin gives null.
 */
val android.app.Activity.iv_back: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!

val android.app.Activity.loading: com.cytevia.personal.widget.LoadingMsgView
    get() = findViewById<com.cytevia.personal.widget.LoadingMsgView>(R.id.loading)!!

val android.app.Activity.rv_comment: android.support.v7.widget.RecyclerView
    get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_comment)!!

val android.app.Activity.ll_answer: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.ll_answer)!!

val android.app.Activity.et_comment: android.widget.EditText
    get() = findViewById<android.widget.EditText>(R.id.et_comment)!!

val android.app.Activity.tv_answer: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_answer)!!
