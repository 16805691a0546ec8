package evnoto.web;

import com.dalvotix.fun.ceri.R;

/** View ids of the web pages. */
public final class WebIds {
    public static final int toolbar = R.id.web_toolbar;
    public static final int web_container = R.id.web_container;
}
