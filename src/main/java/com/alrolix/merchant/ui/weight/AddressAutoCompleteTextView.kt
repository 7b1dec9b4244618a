/*
 * An address entry field that turns typed text into suggestion queries and keeps the picked
 * suggestion as a mutable Address. Each constructor wires the same parts. Typed text goes to the
 * view model, returned suggestions fill the dropdown adapter, and a click stores the pick and
 * notifies the listener. When address_detail is on, the click also asks for place detail, whose
 * coordinates arrive through a second observer and trigger a second notification. The context must
 * be a LifecycleOwner, because both observers cast it to one.
 */
package com.alrolix.merchant.ui.weight

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import com.alrolix.merchant.R
import com.alrolix.merchant.app.data.QueryAddress
import com.alrolix.merchant.ui.adapter.LoadingAdapter
import com.alrolix.merchant.viewmodel.AddressViewModel

class AddressAutoCompleteTextView : AppCompatAutoCompleteTextView {

    /**
     * Dropdown adapter of Address rows, replaced wholesale by each matching suggestion result.
     */
    private val adapter = LoadingAdapter<Address>()
    /**
     * Built directly on first access, which is the first observe call in the constructor, so each
     * view has its own instance.
     */
    private val viewModel: AddressViewModel by lazy {
        AddressViewModel()
    }

    private var onAddressChangeListener: ((Address) -> Unit)? = null
    /**
     * Null until setAddress or the first item click; after a click it is updated in place, so a
     * reference from getAddressDetail sees later changes.
     */
    private var address: Address? = null

    /**
     * Read from the address_detail attribute in initAttrs, which defaults it to true.
     */
    private var addressDetail: Boolean = false

    constructor(context: Context) : super(context) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val s1 = s.toString()
                // The hint holds the last picked or set address, so text equal to it is not
                // queried again; empty text is also skipped.
                if (s1 != hint) {
                    if (s1.isNotEmpty()) {
                        // Marks the current pick as loading only if one exists; a null address is
                        // left alone.
                        address?.status = LOADING
                        viewModel.lastQueryAddress(s1)
                    }
                }
            }
        })
        // Gaining focus clears the text so the hint shows, and losing focus restores the stored
        // address; the restored text equals the hint, so the watcher does not send a new query.
        onFocusChangeListener =
            View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    setText("")
                } else {
                    setText(address?.address ?: "")
                }
            }
        setAdapter(adapter)
        onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                adapter.getItem(position)?.let { item ->
                    hint = item.address
                    // Reuses the existing Address so outside references stay current; lat and lng
                    // keep their old values until a detail response replaces them.
                    address?.let {
                        it.address = item.address
                        it.placeId = item.placeId
                    } ?: let {
                        address = Address(
                            address = item.address,
                            placeId = item.placeId
                        )
                    }
                    address?.status = ADDRESS
                    // First notification, with status ADDRESS; a second one follows from placeData
                    // when detail is requested.
                    onAddressChangeListener?.invoke(address!!)
                    if (addressDetail) viewModel.queryPlaceDetail(placeId = item.placeId)
                }
            }
        // Results whose keyword differs from the current text are dropped: after typing "ma" then
        // "mai", a late answer for "ma" does not replace the list for "mai".
        viewModel.addressData.observe(context as LifecycleOwner) {
            if (text.toString() == it.keyword) {
                val list = arrayListOf<Address>()
                it.results.forEach { data ->
                    list.add(
                        Address(
                            address = data.address,
                            placeId = data.placeId
                        )
                    )
                }
                adapter.setItems(list)
            }
        }
        viewModel.placeData.observe(context as LifecycleOwner) {
            // Only a response whose id equals the stored placeId is applied, so detail for an
            // earlier pick is ignored; a missing latLng sets NOT_FOUND, and the listener fires in
            // both cases.
            address?.let { address ->
                if (it.id == address.placeId) {
                    it.latLng?.let { latlng ->
                        address.lat = latlng.latitude
                        address.lng = latlng.longitude
                        address.status = ADDRESS_DETAIL
                    } ?: let {
                        address.status = NOT_FOUND
                    }
                    onAddressChangeListener?.invoke(
                        address
                    )
                }
            }
        }

        // Runs last; with null attrs the detail flag falls back to its default of true.
        initAttrs(context, null, 0)
    }

    /**
     * Same wiring as the one-argument constructor; only the attributes and default style passed to
     * initAttrs differ.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val s1 = s.toString()
                if (s1 != hint) {
                    if (s1.isNotEmpty()) {
                        address?.status = LOADING
                        viewModel.lastQueryAddress(s1)
                    }
                }
            }
        })
        onFocusChangeListener =
            View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    setText("")
                } else {
                    setText(address?.address ?: "")
                }
            }
        setAdapter(adapter)
        onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                adapter.getItem(position)?.let { item ->
                    hint = item.address
                    address?.let {
                        it.address = item.address
                        it.placeId = item.placeId
                    } ?: let {
                        address = Address(
                            address = item.address,
                            placeId = item.placeId
                        )
                    }
                    address?.status = ADDRESS
                    onAddressChangeListener?.invoke(address!!)
                    if (addressDetail) viewModel.queryPlaceDetail(placeId = item.placeId)
                }
            }
        viewModel.addressData.observe(context as LifecycleOwner) {
            if (text.toString() == it.keyword) {
                val list = arrayListOf<Address>()
                it.results.forEach { data ->
                    list.add(
                        Address(
                            address = data.address,
                            placeId = data.placeId
                        )
                    )
                }
                adapter.setItems(list)
            }
        }
        viewModel.placeData.observe(context as LifecycleOwner) {
            address?.let { address ->
                if (it.id == address.placeId) {
                    it.latLng?.let { latlng ->
                        address.lat = latlng.latitude
                        address.lng = latlng.longitude
                        address.status = ADDRESS_DETAIL
                    } ?: let {
                        address.status = NOT_FOUND
                    }
                    onAddressChangeListener?.invoke(
                        address
                    )
                }
            }
        }

        initAttrs(context, attrs, defStyleAttr)
    }

    /**
     * Same wiring again, with no default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val s1 = s.toString()
                if (s1 != hint) {
                    if (s1.isNotEmpty()) {
                        address?.status = LOADING
                        viewModel.lastQueryAddress(s1)
                    }
                }
            }
        })
        onFocusChangeListener =
            View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    setText("")
                } else {
                    setText(address?.address ?: "")
                }
            }
        setAdapter(adapter)
        onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                adapter.getItem(position)?.let { item ->
                    hint = item.address
                    address?.let {
                        it.address = item.address
                        it.placeId = item.placeId
                    } ?: let {
                        address = Address(
                            address = item.address,
                            placeId = item.placeId
                        )
                    }
                    address?.status = ADDRESS
                    onAddressChangeListener?.invoke(address!!)
                    if (addressDetail) viewModel.queryPlaceDetail(placeId = item.placeId)
                }
            }
        viewModel.addressData.observe(context as LifecycleOwner) {
            if (text.toString() == it.keyword) {
                val list = arrayListOf<Address>()
                it.results.forEach { data ->
                    list.add(
                        Address(
                            address = data.address,
                            placeId = data.placeId
                        )
                    )
                }
                adapter.setItems(list)
            }
        }
        viewModel.placeData.observe(context as LifecycleOwner) {
            address?.let { address ->
                if (it.id == address.placeId) {
                    it.latLng?.let { latlng ->
                        address.lat = latlng.latitude
                        address.lng = latlng.longitude
                        address.status = ADDRESS_DETAIL
                    } ?: let {
                        address.status = NOT_FOUND
                    }
                    onAddressChangeListener?.invoke(
                        address
                    )
                }
            }
        }

        initAttrs(context, attrs, 0)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.AddressAutoCompleteTextView, defStyleAttr, 0)
        // A missing attribute yields true, so detail lookups are on unless the layout turns them
        // off.
        addressDetail = array.getBoolean(R.styleable.AddressAutoCompleteTextView_address_detail, true)
        array.recycle()
    }

    fun getAddress(): String {
        // Empty string when nothing has been picked or set.
        return address?.address ?: ""
    }

    fun getAddressDetail(): Address? {
        return address
    }

    fun setAddress(address: String?) {
        // Sets the hint so the restored text is not queried; the new Address has an empty placeId
        // and replaces the old object, so earlier references stop updating and the listener is not
        // called.
        hint = address
        this.address = Address(
            status = ADDRESS,
            address = address ?: "",
            placeId = ""
        )
    }

    fun setOnAddressChangeListener(listener: ((Address) -> Unit)?) {
        onAddressChangeListener = listener
    }

    /**
     * status holds one of the companion constants; display() supplies the text the adapter shows
     * for the row.
     */
    class Address(
        var status: Int = NONE,
        var address: String,
        var placeId: String,
        var lat: Double = 0.0,
        var lng: Double = 0.0
    ): LoadingAdapter.Display {
        override fun display(): String {
            return address
        }
    }

    companion object {

        /**
         * NONE is the default, LOADING marks a pending query, ADDRESS a pick, ADDRESS_DETAIL a
         * pick with coordinates, and NOT_FOUND a detail response without coordinates.
         */
        const val NONE = 0
        const val LOADING = 1
        const val NOT_FOUND = 2
        const val ADDRESS = 3
        const val ADDRESS_DETAIL = 4
    }
}
