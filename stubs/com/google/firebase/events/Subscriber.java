// Stand-in for Firebase's event Subscriber (firebase-components, see FirebaseApp): not the real
// library.
package com.google.firebase.events;

import java.util.concurrent.Executor;

public interface Subscriber {
    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
