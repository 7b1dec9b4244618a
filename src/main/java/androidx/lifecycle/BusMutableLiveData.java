package androidx.lifecycle;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * The bus's LiveData for one subject (LiveDataBus). observe() delivers only values set after the
 * observer subscribed; observeSticky() also delivers the last value, as a plain LiveData does.
 * Placed in androidx.lifecycle to read LiveData's package-private version counter.
 */
public class BusMutableLiveData<T> extends MutableLiveData<T> {

    private final String subject;
    private final Map<Observer<? super T>, Observer<? super T>> wrappers = new HashMap<>();

    public BusMutableLiveData(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        Observer<? super T> wrapper = new NewValueObserver<>(this, observer, getVersion());
        wrappers.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    public void observeSticky(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, observer);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<? super T> wrapper = wrappers.remove(observer);
        super.removeObserver(wrapper != null ? wrapper : observer);
        if (wrapper == null) {
            wrappers.values().remove(observer);
        }
    }

    /** Passes a value on only when it was set after the subscription. */
    private static class NewValueObserver<T> implements Observer<T> {
        private final BusMutableLiveData<?> liveData;
        private final Observer<? super T> observer;
        private final int startVersion;

        NewValueObserver(BusMutableLiveData<?> liveData, Observer<? super T> observer, int startVersion) {
            this.liveData = liveData;
            this.observer = observer;
            this.startVersion = startVersion;
        }

        @Override
        public void onChanged(T t) {
            if (liveData.getVersion() > startVersion) {
                observer.onChanged(t);
            }
        }
    }
}
