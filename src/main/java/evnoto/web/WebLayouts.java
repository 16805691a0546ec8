package evnoto.web;

import com.dalvotix.fun.ceri.R;

/** Layouts of the web pages. */
public final class WebLayouts {
    public static final int web_error_view = R.layout.web_error_view;
    public static final int activity_situation_web = R.layout.activity_situation_web;
}
