// Stand-in for Firebase's EventHandler (firebase-components, see FirebaseApp): not the real library.
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
