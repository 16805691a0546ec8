// Stand-in for ObjectBox's io.objectbox.Transaction: not the real library. The in-memory store
// writes under the box's lock, so a transaction only names the store it belongs to.
package io.objectbox;

public class Transaction {
    private final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }
}
