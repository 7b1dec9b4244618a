package androidx.lifecycle

/**
 * The LiveData of one LiveDataBus subject. [observe] delivers only values set after the observer
 * subscribed (an event bus must not replay an old event to a new screen); [observeSticky] also
 * delivers the latest value set before, like a plain LiveData.
 */
class BusMutableLiveData<T>(val subject: String) : MutableLiveData<T>() {

    /** Counts the values set; an observer skips every value up to the count it subscribed at. */
    private var setCount = 0
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun setValue(value: T) {
        setCount++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val startCount = setCount
        val wrapper = Observer<T> { value ->
            if (setCount > startCount) observer.onChanged(value)
        }
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    fun observeSticky(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // The lifecycle removes the wrapper itself when its owner is destroyed.
        val wrapper = wrappers.remove(observer) ?: observer
        wrappers.values.remove(wrapper)
        super.removeObserver(wrapper)
    }
}
