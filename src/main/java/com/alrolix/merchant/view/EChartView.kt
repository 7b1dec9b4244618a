/*
 * Draws an ECharts pie or horizontal bar chart in a lazily created WebView, and shows an empty
 * view when there is no data. setData stores the items and the mode. On the first call it inserts
 * the WebView at index 0, enables JavaScript and loads a local HTML asset; that page's finished
 * callback then runs setChartData. Later calls go straight to setChartData, which serializes the
 * data with Gson into an options literal and passes it to installChartsForOptions through a
 * javascript: URL after 200 ms. A childCount above 1 marks that the WebView has been added, and
 * onDestroy, tied to ON_DESTROY, tears it down only in that case.
 */
package com.alrolix.merchant.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.alrolix.baseutils.BaseApplication
import com.google.gson.Gson
import com.alrolix.merchant.bean.EChartDataBean
import com.alrolix.baseutils.view.EmptyView

class EChartView : FrameLayout, LifecycleObserver {

    enum class MODEL {
        PIE, LINE
    }

    private var model = MODEL.PIE
    private val datas = mutableListOf<EChartDataBean>()
    /**
     * Inflated with the view's own context, while the WebView is built with the application
     * context.
     */
    private val emptyView: EmptyView = EmptyView.inflater(context)
    /**
     * Lazy, so no WebView exists until setData, setChartData or a teardown first touches it.
     */
    private val webView by lazy { WebView(BaseApplication.getInstance()) }

    /**
     * The empty view is the only child until setData runs, which is why a childCount of 1 means no
     * WebView yet.
     */
    init {
        addView(emptyView)
        emptyView.visibility = View.GONE

    }


    // The returned JSON is used as a String.format pattern, so literal percent signs are doubled
    private fun getLineJson(x: String?, y: String?): String {
        // Null or empty x or y becomes "[]". Names fill the y-axis categories, so the bars run
        // horizontally. The "${'$'}{c}" parts render as "${c}", putting a dollar sign before each
        // value. The color function cycles six colors by dataIndex, so the result is a JavaScript
        // literal rather than strict JSON.
        return """{
    "animation": false,
    "grid": { "left": "15%%", "top": "8%%", "right": "5%%", "bottom": "10%%" },
    "tooltip": { "formatter": "{b}: ${'$'}{c}" },
    "xAxis": {
      "axisLine": { "lineStyle": { "color": "#D8D8D8" } },
      "axisLabel": { "color": "#404E68" },
      "axisTick": { "show": false }
    },
    "yAxis": {
      "axisLine": { "lineStyle": { "color": "#D8D8D8" } },
      "axisTick": { "show": false },
      "axisLabel": { "color": "#404E68" },
      "splitLine": { "lineStyle": { "color": "#D8D8D8" } },
      "type": "category",
      "data": ${if(TextUtils.isEmpty(x))"[]" else x}
    },
    "series": [
      {
        "type": "bar",
        "barMaxWidth": 15,
        "label": { "show": true, "position": "right", "formatter": "${'$'}{c}" },
        "data": ${if(TextUtils.isEmpty(y))"[]" else y},
        "itemStyle": {
          "normal": {
            "color": function(params) {
              return ['#9ad0ff','#ff9e9e','#427ef2','#5cddda','#92e07f','#ffd186'][params.dataIndex %% ['#9ad0ff','#ff9e9e','#427ef2','#5cddda','#92e07f','#ffd186'].length]
            }
          }
        }
      }
    ],
    "label": { "color": "#666" }
  }""".trimIndent()
    }

    private fun getPieJson(data: String?): String {
        // The data is the Gson form of the whole bean list, and goes into a ring-shaped pie with
        // radii from 50% to 80%.
        return """{
  "tooltip": { "trigger": "item", "formatter": "{c}({d}%%)<br/>{b}" },
  "label": { "color": "#666" },
  "labelLine": { "lineStyle": { "color": "#aaa" } },
  "series": [
    {
      "type": "pie",
      "radius": ["50%%", "80%%"],
      "center": ["50%%", "50%%"],
      "label": { "formatter": "{c}({d}%%)\n{b}" },
      "data": ${if(TextUtils.isEmpty(data))"[]" else data},
      "itemStyle": {
        "normal": {
          "color": function(params) {
            return ['#9ad0ff','#ff9e9e','#427ef2','#5cddda','#92e07f','#ffd186'][params.dataIndex %% ['#9ad0ff','#ff9e9e','#427ef2','#5cddda','#92e07f','#ffd186'].length]
          }
        }
      }
    }
  ]
}""".trimIndent()
    }


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun setChartData() {
        emptyView.visibility = if(datas.isEmpty()) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the WebView's layout space while the empty view shows.
        webView.visibility = if(datas.isEmpty()) View.INVISIBLE else View.VISIBLE
        webView.postDelayed({
            var url: String
            val gson = Gson()
            if(model == MODEL.LINE){
                val names = mutableListOf<String>()
                val values = mutableListOf<Float>()
                datas.forEach {
                    names.add(it.name)
                    values.add(it.value)
                }
                // Only the names need "%" doubled, because the whole string passes through
                // String.format. For example, the name "50% off" becomes "50%% off" and then "50%
                // off" again. Float values contain no "%".
                url = String.format("javascript:installChartsForOptions(${getLineJson(gson.toJson(names).replace("%", "%%"), gson.toJson(values))})")
            }else{
                url = String.format("javascript:installChartsForOptions(${getPieJson(gson.toJson(datas).replace("%", "%%"))})")
            }
            webView.loadUrl(url)
        }, 200)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        // Skips teardown when the WebView was never added, which also avoids creating it just to
        // destroy it.
        if(childCount <= 1) return
        webView.stopLoading()
        webView.removeAllViews()
        webView.destroy()
        // Removes both the WebView and the empty view.
        removeAllViews()
    }

    fun setData(data: List<EChartDataBean>, model: MODEL = MODEL.PIE){
        datas.clear()
        // Copies the items, so later changes to the caller's list do not reach the chart.
        datas.addAll(data)
        this.model = model
        if(childCount <= 1){
            addView(webView, 0)
            val settings = webView.settings
            webView.isNestedScrollingEnabled = false
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.setSupportZoom(true)
            settings.displayZoomControls = true
            webView.webViewClient = object : WebViewClient() {
                // Data set before the asset finishes loading is drawn once the page is ready.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    setChartData()
                }
            }
            webView.loadUrl("file:///android_asset/js/echart.html")
        }else{
            setChartData()
        }
    }

}
