/*
 * Looks up New Zealand addresses through the Places SDK and publishes the results as LiveData.
 * Keystrokes go through lastQueryAddress into an RxJava emitter. throttleLast passes at most the
 * newest keyword from each 500 ms window on to queryAddress, and the predictions arrive in
 * addressData. queryPlaceDetail fetches the ID and coordinates of a chosen prediction into
 * placeData. All requests share one session token, and onCleared disposes the throttled
 * subscription.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData

import com.alrolix.baseutils.BaseApplication
import com.privotia.mall.basecore.viewmodel.BaseViewModel
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.alrolix.merchant.app.data.QueryAddress

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.util.concurrent.TimeUnit

class AddressViewModel : BaseViewModel() {

    /**
     * Assigned when delayQuery subscribes during construction, so it is set before
     * lastQueryAddress can run.
     */
    private lateinit var emitter: ObservableEmitter<String>
    val addressData = MutableLiveData<QueryAddress>()
    val placeData = MutableLiveData<Place>()
    private val token = AutocompleteSessionToken.newInstance()
    private val placesClient = Places.createClient(BaseApplication.getInstance())
    /**
     * For example, typing "a", "ab" and "abc" within one window queries only "abc".
     */
    private val delayQuery = Observable.create<String> { emitter = it }
        .throttleLast(500, TimeUnit.MILLISECONDS)
        .subscribe {
            queryAddress(it)
        }

    fun lastQueryAddress(keyword: String?){
        // A null keyword is sent as "".
        emitter.onNext(keyword ?: "")
    }


    override fun onCleared() {
        super.onCleared()
        delayQuery.dispose()
    }
    /**
     * Can also be called directly to skip the throttle.
     */
    fun queryAddress(keyword: String?){
        val request = FindAutocompletePredictionsRequest.builder().setCountry("NZ").setSessionToken(token).setQuery(keyword).build()
        placesClient.findAutocompletePredictions(request).addOnSuccessListener {
            val places = mutableListOf<QueryAddress.Place>()
            it.autocompletePredictions.forEach { predication ->
                places.add(QueryAddress.Place(predication.placeId, predication.getFullText(null).toString()))
            }
            // The keyword is echoed back so observers can tell which query the predictions answer.
            addressData.value = QueryAddress((keyword ?: ""), places)
        }.addOnFailureListener { exception: Exception? ->
            if (exception is ApiException) {
                val apiException = exception as ApiException?
                println("Place not found: ${apiException!!.statusCode}")
            }
        }
    }
    fun queryPlaceDetail(placeId: String){
        // Only ID and LAT_LNG are requested, so only those fields of the returned Place are filled
        // in.
        val request = FetchPlaceRequest.newInstance(placeId, listOf(Place.Field.ID, Place.Field.LAT_LNG))
        placesClient.fetchPlace(request).addOnSuccessListener { response: FetchPlaceResponse ->
            val place = response.place
            placeData.value = place
        }.addOnFailureListener { exception: Exception ->
            if (exception is ApiException) {
                val apiException = exception
                println("Place not found: ${apiException.statusCode}")
            }
        }
    }
}
