// Stand-in for DataCollectionDefaultChange (firebase-common, see FirebaseApp): not the real
// library. The event published when an app's data-collection default changes.
package com.google.firebase;

public class DataCollectionDefaultChange {
    public final boolean enabled;

    public DataCollectionDefaultChange(boolean enabled) {
        this.enabled = enabled;
    }
}
