/*
 * Checks framework setup without opening a screen. The ARouter SerializationService is checked by
 * sending an object through a postcard and reading it back, both alone and as a list. Glide is
 * checked by its bitmap pool size and the loader it uses for URLs.
 */
package rest

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseJsonServiceImpl
import com.dalvotix.`fun`.libraryfuyabase.data.model.RongLibFig
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The router's serialization service and the app's Glide module, as the started app has them. */
@RunWith(RobolectricTestRunner::class)
class FrameworkServicesTest {
    @Test
    fun withObjectTravelsAsJsonAndComesBack() {
        val fig = RongLibFig("navi.example", "file.example", "app-1")
        // withObject turns the object into a JSON string with the registered SerializationService
        // and stores that string in the extras.
        val extras = ARouter.getInstance().build("/ceripay/paySelectDialog").withObject("fig", fig).extras
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        assertTrue(service is FuYaBaseJsonServiceImpl)
        val text = extras.getString("fig")!!
        // Compared through toString, so the check covers exactly the fields that toString prints.
        assertEquals(fig.toString(), service!!.json2Object(text, RongLibFig::class.java).toString())
        // The anonymous TypeToken subclass keeps the generic type List<RongLibFig> at runtime.
        val list = service.parseObject<List<RongLibFig>>("[$text]", object : TypeToken<List<RongLibFig>>() {}.type)
        assertEquals(fig.toString(), list!!.single().toString())
    }

    @Test
    fun glideUsesTheAppModule() {
        val glide = Glide.get(RuntimeEnvironment.getApplication())
        // 30 × 1024 × 1024 = 31,457,280 bytes.
        assertEquals(30L * 1024 * 1024, glide.bitmapPool.maxSize)
        val loaders = glide.registry.getModelLoaders(GlideUrl("http://127.0.0.1/a.png"))
        // single() fails unless OkHttpUrlLoader is the only loader for GlideUrl.
        assertTrue(loaders.single() is OkHttpUrlLoader)
    }
}
