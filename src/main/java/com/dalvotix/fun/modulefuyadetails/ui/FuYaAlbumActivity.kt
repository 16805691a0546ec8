/*
 * Shows a toolbar with light status bar styling above a MediaGridFragment, which goes into
 * albumContainer with the base_uid extra from the launching intent copied into its arguments.
 */
package com.dalvotix.`fun`.modulefuyadetails.ui

import android.os.Bundle
import app.core.StatusBarHelper
import ids.LayoutIds
import ids.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity
import com.dalvotix.`fun`.libraryfuyabase.widget.FuYaIToolbar
import media.grid.MediaGridFragment

@Route(path = "/details/details/Album")
class FuYaAlbumActivity : FuYaBaseAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.albumActivity)

        val toolbar = findViewById<FuYaIToolbar>(ViewIds.albumToolbar)
        StatusBarHelper.applyToolbarPadding(this, toolbar)
        StatusBarHelper.enableLightStatusBar(this)

        val fragment = MediaGridFragment()
        fragment.arguments = Bundle().apply {
            // A missing base_uid extra is forwarded as 0, so the fragment always finds the key in
            // its arguments.
            putInt("base_uid", intent.getIntExtra("base_uid", 0))
        }

        supportFragmentManager.beginTransaction().add(ViewIds.albumContainer, fragment)
            .show(fragment).commit()
    }
}
