// Stand-in for RongCloud's IM library (io.rong.imlib.MessageTag): not the real SDK. Names a message
// content type on the wire (value) and says whether it is stored and counted as unread (flag).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Neither stored nor counted (status messages such as typing). */
    int NONE = 0;
    /** Stored in the local message store. */
    int ISPERSISTED = 1;
    /** Stored and counted as unread when received. */
    int ISCOUNTED = 3;

    String value();

    int flag() default NONE;
}
