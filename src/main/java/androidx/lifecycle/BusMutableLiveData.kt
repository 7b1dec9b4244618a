package androidx.lifecycle

/**
 * The LiveData of one LiveDataBus subject. [observe] delivers only values set after the observer
 * subscribed (an event bus must not replay an old event to a new screen); [observeSticky] also
 * delivers the latest value set before, like a plain LiveData. Kept in this package for LiveData's
 * package-private value version.
 */
class BusMutableLiveData<T>(val subject: String) : MutableLiveData<T>() {

    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val startVersion = version
        val wrapper = Observer<T> { value ->
            if (version > startVersion) observer.onChanged(value)
        }
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    fun observeSticky(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // The lifecycle removes the wrapper itself when its owner is destroyed.
        @Suppress("UNCHECKED_CAST")
        val wrapper = wrappers.remove(observer) ?: observer as Observer<T>
        wrappers.values.remove(wrapper)
        super.removeObserver(wrapper)
    }
}
