// Stand-in for the Kotlin Android Extensions compiler plugin (kotlin-android-extensions),
// which this build cannot run: the view accessors of layout activity_message_setting, looked up by id.
@file:JvmName("ActivityMessageSettingSynthetic")
package kotlinx.android.synthetic.main.activity_message_setting

import com.cytevia.personal.R

/**
 * Each access runs findViewById anew and throws on a missing id, unlike the plugin, which caches
 * views per activity and gives null.
 */
val android.app.Activity.switch_comment: android.widget.CompoundButton
    get() = findViewById<android.widget.CompoundButton>(R.id.switch_comment)!!

val android.app.Activity.switch_fans: android.widget.CompoundButton
    get() = findViewById<android.widget.CompoundButton>(R.id.switch_fans)!!

val android.app.Activity.switch_collected: android.widget.CompoundButton
    get() = findViewById<android.widget.CompoundButton>(R.id.switch_collected)!!

val android.app.Activity.switch_notice: android.widget.CompoundButton
    get() = findViewById<android.widget.CompoundButton>(R.id.switch_notice)!!

val android.app.Activity.switch_like: android.widget.CompoundButton
    get() = findViewById<android.widget.CompoundButton>(R.id.switch_like)!!

val android.app.Activity.iv_back: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!

val android.app.Activity.tv_save: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_save)!!

val android.app.Activity.loading: com.cytevia.personal.widget.LoadingView
    get() = findViewById<com.cytevia.personal.widget.LoadingView>(R.id.loading)!!
