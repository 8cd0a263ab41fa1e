/*
 * Picks a random theme and then a random style for it using two chained network requests. It can
 * then open SelectPhotosActivity with the result. fetchRandomTheme loads the
 * "app_foto_style_topic" dictionary and picks one entry uniformly. requestStyleForTheme then loads
 * that theme's styles, attaches one at random and passes the theme to the callback. An empty list,
 * a JSON error or a failed request on either step ends with the callback receiving null instead.
 */
package com.cytevia.personal.ui.theme

import com.cytevia.personal.ResponseCallback
import com.cytevia.personal.ApiFactory
import com.cytevia.personal.LogUtils
import com.cytevia.personal.base.BaseActivity
import com.cytevia.personal.model.domain.Style
import com.cytevia.personal.model.domain.Theme
import com.cytevia.personal.ui.picture.create.SelectPhotosActivity
import com.cytevia.personal.utils.JsonUtils

import android.content.Intent

import com.google.gson.reflect.TypeToken

import java.util.Random

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

object ThemeRepository {

    /**
     * The activity is started even when no theme was found, in which case "theme_id" carries null.
     */
    fun selectThemeFor(activity: BaseActivity<*>) {
        fetchRandomTheme {
            val intent = Intent(activity, SelectPhotosActivity::class.java)
            intent.putExtra("theme_id", it)
            activity.startActivity(intent)
        }
    }

    fun fetchRandomTheme(callback: (Theme?) -> Unit) {
        ApiFactory.create(ThemeApi::class.java).fetchDictList("app_foto_style_topic")
            .enqueue(object : ResponseCallback(null) {
                override fun onSuccess(body: JSONObject) {
                    try {
                        val themes: List<Theme>? =
                            JsonUtils.fromJson(body.getString("list"), object : TypeToken<List<Theme>>() {}.type)
                        if (themes.isNullOrEmpty()) {
                            callback(null)
                            return
                        }

                        // nextInt(size) returns 0 to size-1, so with 3 themes the index is 0, 1 or
                        // 2. The empty check above keeps size at least 1.
                        val index = Random().nextInt(themes.size)
                        val theme: Theme = themes[index]

                        // The callback is handed on, so on this path only the style request calls
                        // it.
                        requestStyleForTheme(theme, callback)
                    } catch (e: JSONException) {
                        LogUtils.logException(e)
                        callback(null)
                    }
                }

                override fun onFail(response: Response<JSONObject>?) {
                    super.onFail(response)
                    callback(null)
                }
            })
    }

    private fun requestStyleForTheme(theme: Theme, callback: (Theme?) -> Unit) {
        // dictId ties the style query to the chosen theme. These map entries become query
        // parameters through the @QueryMap in ThemeApi.
        val params = hashMapOf("dictId" to theme.id, "type" to "2", "pageSize" to "50")
        ApiFactory.create(ThemeApi::class.java).fetchStyleList(params)
            .enqueue(object : ResponseCallback(null) {
                override fun onSuccess(body: JSONObject) {
                    try {
                        val styles: List<Style>? =
                            JsonUtils.fromJson(body.getString("list"), object : TypeToken<List<Style>>() {}.type)
                        if (styles.isNullOrEmpty()) {
                            callback(null)
                            return
                        }

                        val index = Random().nextInt(styles.size)
                        // Mutates the theme object taken from the parsed list, so the callback
                        // receives it with its style filled in.
                        theme.style = styles[index]

                        callback(theme)
                    } catch (e: JSONException) {
                        LogUtils.logException(e)
                        callback(null)
                    }
                }

                override fun onFail(response: Response<JSONObject>?) {
                    super.onFail(response)
                    callback(null)
                }
            })
    }
}
