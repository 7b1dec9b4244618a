/*
 * Lets the user edit an order filter and hand it back to the screen that opened it. The filter
 * arrives as the serializable extra "ORDER_FILTER" and is shown by bindOrderFilterData, which also
 * stores it in orderFilter. Dropdown picks, date ranges and city results each write into
 * orderFilter as they happen; keyword and product are read from their text fields only when Search
 * is pressed. Search publishes the filter on LiveDataBus under "ORDER_FILTER" and closes the
 * screen. Reset rebinds a deep copy of the "ORDER_DEFAULT_FILTER" extra.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.privotia.mall.basecore.model.Resource
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.datepicker.TimeDatePickerBuilderCreator
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Area
import com.alrolix.merchant.ui.adapter.LoadingAdapter
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Format
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.merchant.viewmodel.FilterOrderViewModel
import kotlin.properties.Delegates
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class FilterOrderActivity : TransitionActivity() {
    private val viewModel: FilterOrderViewModel by viewModels()

    /**
     * Unset until bindOrderFilterData runs at the end of initData, and reading it earlier throws
     * IllegalStateException. Every listener that touches it runs only on user action, after
     * initData has bound the filter.
     */
    private var orderFilter: OrderFilter by Delegates.notNull()

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.isLightStatusBar = true
        barConfig.statusBarColorResId = R.color.colorWhite
    }

    override fun getLayoutId(): Int = R.layout.activity_filter_order

    override fun initView() {
    }

    override fun initListener() {
        super.initListener()
        // Sends the current districts to CityActivity as "SELECTION_AREAS". The chosen areas come
        // back through the LiveDataBus subscription in initData, not through an activity result.
        findViewById<LinearLayout>(R.id.input_city).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CityActivity::class.java
                ).putExtra(
                    "SELECTION_AREAS",
                    viewModel.getSelectionAreas(
                        orderFilter.districts
                    )
                )
            )
        }
        // The default filter is copied before binding, so later edits go to the copy and not to
        // the object read from the extra. If that extra is missing or is not an OrderFilter, the
        // cast throws.
        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            bindOrderFilterData(
                copyFilter(intent.getSerializableExtra("ORDER_DEFAULT_FILTER") as OrderFilter)
            )
        }
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            // Keyword and product are not tracked while typing, so they are taken from the fields
            // here, just before publishing.
            orderFilter.keyword = findViewById<EditText>(R.id.et_keyword).text.toString()
            orderFilter.product = findViewById<EditText>(R.id.et_goods).text.toString()
            // The receiver gets this same orderFilter instance, and the screen finishes straight
            // after.
            LiveDataBus.publish("ORDER_FILTER", orderFilter)
            finish()
        }
        findViewById<LinearLayout>(R.id.input_order_date).debounceClick {
            TimeDatePickerBuilderCreator.create().build()
                .apply {
                    // it is a Pair whose first and second are the range start and end. Both pass
                    // through Converter.utcToLocal before formatting, and the label is shown as
                    // "start - end".
                    addOnPositiveButtonClickListener(MaterialPickerOnPositiveButtonClickListener {
                        val timeDateStart = Converter.utcToLocal(it.first)
                        val timeDateEnd = Converter.utcToLocal(it.second)
                        orderFilter.dateStart = SelectionDisplay(
                            Format.timeOfSecond(timeDateStart),
                            Format.timeOfMinute(timeDateStart)
                        )
                        orderFilter.dateEnd = SelectionDisplay(
                            Format.timeOfSecond(timeDateEnd),
                            Format.timeOfMinute(timeDateEnd)
                        )
                        findViewById<TextView>(R.id.tv_order_date).text =
                            "${orderFilter.dateStart.display} - ${orderFilter.dateEnd.display}"
                    })
                }.show(supportFragmentManager, "timeOrderDate")
        }

        // Same flow as the order date picker, but it writes the estimated delivery range fields
        // and uses its own fragment tag.
        findViewById<LinearLayout>(R.id.input_estimate_date).debounceClick {
            TimeDatePickerBuilderCreator.create().build()
                .apply {
                    addOnPositiveButtonClickListener(MaterialPickerOnPositiveButtonClickListener {
                        val timeDateStart = Converter.utcToLocal(it.first)
                        val timeDateEnd = Converter.utcToLocal(it.second)
                        orderFilter.estimateDeliveryDateStart = SelectionDisplay(
                            Format.timeOfSecond(timeDateStart),
                            Format.timeOfMinute(timeDateStart)
                        )
                        orderFilter.estimateDeliveryDateEnd = SelectionDisplay(
                            Format.timeOfSecond(timeDateEnd),
                            Format.timeOfMinute(timeDateEnd)
                        )
                        findViewById<TextView>(R.id.tv_estimate_date).text =
                            "${orderFilter.estimateDeliveryDateStart.display} - ${orderFilter.estimateDeliveryDateEnd.display}"
                    })
                }.show(supportFragmentManager, "timeEstimateDate")
        }
    }

    override fun initData() {
        super.initData()
        // Subscribed with this activity as owner, so CityActivity's result reaches the screen
        // while it is alive. The areas are reduced to districts, and the label is rebuilt from
        // those districts.
        LiveDataBus.subscribe<List<Area>>(
            "SELECTION_AREAS",
            this
        ) {
            orderFilter.districts = viewModel.getCities(it)
            findViewById<TextView>(R.id.tv_cities).text =
                viewModel.displayCities(orderFilter.districts)
        }

        viewModel.userVisibilityData.observe(this) {
            // INVISIBLE rather than GONE, so the merchant group keeps its space in the layout when
            // hidden.
            if (it) findViewById<Group>(R.id.group_merchants).visibility = View.VISIBLE
            else findViewById<Group>(R.id.group_merchants).visibility = View.INVISIBLE
        }

        findViewById<AutoCompleteTextView>(R.id.et_status).apply {
            // Each static dropdown is filled from a ViewModel list at setup. A click stores the
            // picked SelectionDisplay straight into the matching orderFilter field.
            val adapter = LoadingAdapter<SelectionDisplay<String>>().apply { setItems(viewModel.orderStatusData) }
            setAdapter(
                adapter
            )
            setOnItemClickListener { _, _, position, _ ->
                orderFilter.status = (adapter.getItem(position)!! as SelectionDisplay<String>)
            }
        }

        findViewById<AutoCompleteTextView>(R.id.et_type).apply {
            val adapter = LoadingAdapter<SelectionDisplay<String>>().apply { setItems(viewModel.type) }
            setAdapter(
                adapter
            )
            setOnItemClickListener { _, _, position, _ ->
                orderFilter.type = (adapter.getItem(position)!! as SelectionDisplay<String>)
            }
        }

        findViewById<AutoCompleteTextView>(R.id.et_pay_type).apply {
            val adapter = LoadingAdapter<SelectionDisplay<String>>().apply { setItems(viewModel.payTypeData) }
            setAdapter(
                adapter
            )
            setOnItemClickListener { _, _, position, _ ->
                orderFilter.payType = (adapter.getItem(position)!! as SelectionDisplay<String>)
            }
        }

        findViewById<AutoCompleteTextView>(R.id.et_delivery_type).apply {
            val adapter = LoadingAdapter<SelectionDisplay<String>>().apply { setItems(viewModel.deliveryTypeData) }
            setAdapter(
                adapter
            )
            setOnItemClickListener { _, _, position, _ ->
                orderFilter.deliveryType = (adapter.getItem(position)!! as SelectionDisplay<String>)
            }
        }

        findViewById<AutoCompleteTextView>(R.id.et_store).apply {
            // Starts in its loading state. Because the request fires only while the adapter has no
            // items, it is sent on focus and sent again on later focuses until a Success fills the
            // list, for example if Success brought an empty list.
            val adapter = LoadingAdapter<SelectionDisplay<String>>().apply { showLoading() }
            setAdapter(adapter)
            setOnItemClickListener { _, _, position, _ ->
                orderFilter.dealer = (adapter.getItem(position)!! as SelectionDisplay<String>)
            }
            // Dealers are loaded on first focus only
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus && adapter.items.isEmpty()) viewModel.getDealers()
            }
            // Only Success replaces the items. Any other state is ignored, so the adapter keeps
            // showing loading and the next focus retries.
            viewModel.dealersData.observe(this@FilterOrderActivity) {
                when (it) {
                    is Resource.Success -> adapter.setItems(it.data)
                    else -> {
                    }
                }
            }
        }

        findViewById<AutoCompleteTextView>(R.id.et_merchant).apply {
            // Same lazy pattern as the store dropdown, but it uses getUsers and usersData and
            // writes to seller.
            val adapter = LoadingAdapter<SelectionDisplay<String>>().apply { showLoading() }
            setAdapter(adapter)
            setOnItemClickListener { _, _, position, _ ->
                orderFilter.seller = (adapter.getItem(position)!! as SelectionDisplay<String>)
            }
            // Users are loaded on first focus only
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus && adapter.items.isEmpty()) viewModel.getUsers()
            }
            viewModel.usersData.observe(this@FilterOrderActivity) {
                when (it) {
                    is Resource.Success -> adapter.setItems(it.data)
                    else -> {
                    }
                }
            }
        }

        // This local val shadows the property of the same name. A missing extra or one of the
        // wrong type shows a toast and closes the screen before any listener can read the unset
        // property.
        val orderFilter = intent.getSerializableExtra("ORDER_FILTER")
        if (orderFilter is OrderFilter) {
            bindOrderFilterData(orderFilter)
        } else {
            ToastUtil.show("参数错误")
            finish()
        }
    }

    /**
     * Pushes every field of the given filter into the views, then adopts it as the live filter.
     * Both initData and reset go through here.
     */
    private fun bindOrderFilterData(orderFilter: OrderFilter) {
        findViewById<AutoCompleteTextView>(R.id.et_type).setText(orderFilter.type.display)
        // A date label is shown only when both ends have a display value. If either end is null or
        // empty, the text is cleared with null instead of showing a half range.
        findViewById<TextView>(R.id.tv_order_date).text =
            if (!orderFilter.dateStart.display.isNullOrEmpty() && !orderFilter.dateEnd.display.isNullOrEmpty()) {
                "${orderFilter.dateStart.display} - ${orderFilter.dateEnd.display}"
            } else null
        findViewById<TextView>(R.id.tv_estimate_date).text =
            if (!orderFilter.estimateDeliveryDateStart.display.isNullOrEmpty() && !orderFilter.estimateDeliveryDateEnd.display.isNullOrEmpty()) {
                "${orderFilter.estimateDeliveryDateStart.display} - ${orderFilter.estimateDeliveryDateEnd.display}"
            } else null
        findViewById<EditText>(R.id.et_keyword).setText(orderFilter.keyword)
        findViewById<EditText>(R.id.et_goods).setText(orderFilter.product)
        findViewById<AutoCompleteTextView>(R.id.et_status).setText(orderFilter.status.display)
        findViewById<AutoCompleteTextView>(R.id.et_pay_type).setText(orderFilter.payType.display)
        findViewById<AutoCompleteTextView>(R.id.et_delivery_type).setText(orderFilter.deliveryType.display)
        findViewById<AutoCompleteTextView>(R.id.et_store).setText(orderFilter.dealer.display)
        findViewById<AutoCompleteTextView>(R.id.et_merchant).setText(orderFilter.seller.display)
        findViewById<TextView>(R.id.tv_cities).text =
            viewModel.displayCities(orderFilter.districts)
        // Moves the cursor to the end of the restored text, so typing continues after it. Length
        // is read after setText, so it matches the new value.
        findViewById<EditText>(R.id.et_keyword).setSelection(
            findViewById<EditText>(
                R.id.et_keyword
            ).length()
        )
        findViewById<EditText>(R.id.et_goods).setSelection(
            findViewById<EditText>(
                R.id.et_goods
            ).length()
        )

        // Assigned last, so listeners see the new filter only after the views reflect it.
        this.orderFilter = orderFilter
    }

    /**
     * Makes a deep copy by writing the filter to a byte array through Java serialization and
     * reading it back. This throws NotSerializableException if OrderFilter or anything it
     * references is not Serializable.
     */
    private fun copyFilter(filter: OrderFilter): OrderFilter {
        val bytes = ByteArrayOutputStream().also { bos ->
            ObjectOutputStream(bos).use { it.writeObject(filter) }
        }.toByteArray()
        return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as OrderFilter }
    }
}
