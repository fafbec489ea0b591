/*
 * Subject that relays each notification it receives to the observers held by a
 * SubjectSubscriptionManager, and gives each joining observer the manager's current value through
 * a callback installed at creation. The factory builds the manager, puts one callback into two of
 * its slots, and passes that same manager to the superclass as the subscribe hook while keeping it
 * in c as shared state. onNext, onCompleted and onError each wrap their input with
 * NotificationLite, ask the manager for observers and call them in turn, but only while the guard
 * on the manager's state holds.
 */
package rx.subjects;

import java.util.ArrayList;
import java.util.List;

import rx.c_2;
import rx.internal.operators.NotificationLite;

public final class a<T> extends b<T, T> {

    private static final Object[] b = new Object[0];

    /**
     * Creates and returns a new subject without an initial value.
     *
     * @param <T>
     *          the type of item expected to be observed by the {@code Subject}
     * @return
     *         the constructed subject
     */
    public static <T> a<T> d() {
        return a(null, false);
    }

    private final SubjectSubscriptionManager<T> c;

    /**
     * With hasValue false, as d passes it, value is never read and the manager starts with nothing
     * stored.
     */
    private static <T> a<T> a(final T value, final boolean hasValue) {
        final SubjectSubscriptionManager<T> state = new SubjectSubscriptionManager<T>();
        if (hasValue) {
            state.a(rx.internal.operators.NotificationLite.a(value));
        }
        final SubjectSubscriptionManager<T> manager = state;

        // The untyped call casts its argument to the manager's observer type and delegates to the
        // typed overload, so any other object fails with ClassCastException.
        state.d_3 = new rx.b.b() {

            @Override
            public void call(Object observer) {
                a((SubjectSubscriptionManager.b<T>) observer);
            }

            public void a(SubjectSubscriptionManager.b<T> observer) {
                // a new subscriber always receives the latest value
                observer.b(manager.a());
            }
        };
        // Both slots hold the same callback instance.
        state.e = state.d_3;

        return new a<T>(manager, state);
    }

    protected a(c_2.a<T> onSubscribe, SubjectSubscriptionManager<T> state) {
        super(onSubscribe);
        this.c = state;
    }

    @Override
    public void onCompleted() {
        // Emission happens only when c.a() returns null or the flag c.b is set; otherwise the call
        // reaches no observer.
        if (c.a() == null || c.b) {
            Object n = NotificationLite.a();
            for (SubjectSubscriptionManager.b<T> observer : c.c(n)) {
                observer.a( n);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (c.a() == null || c.b) {
            Object n = NotificationLite.a(e);
            List<Throwable> errors = null;
            // Every observer is called even if an earlier one throws; the throwables are gathered,
            // and errors stays null when none threw.
            for (SubjectSubscriptionManager.b<T> observer : c.c(n)) {
                try {
                    observer.a( n);
                } catch (Throwable e2) {
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(e2);
                }
            }
            rx.exceptions.a.a(errors);
        }
    }

    @Override
    public void onNext(T v) {
        if (c.a() == null || c.b) {
            Object notification = rx.internal.operators.NotificationLite.a(v);

            // onNext fetches observers through c.b, while both terminal methods use c.c.
            for (SubjectSubscriptionManager.b<T> observer : c.b(notification)) {
                observer.a( notification);
            }
        }
    }

}
