/*
 * Adds banner loading to the popular-users view model; the repository fills banners, and each page
 * of thirty users goes into the inherited LiveData.
 */
package app.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaBannerModel

class BannerViewModel : PopularViewModel() {
    val banners by lazy { MutableLiveData<MutableList<FuYaBannerModel>>() }

    fun loadBanners() {
        repository.loadBanners(banners)
    }

    fun loadBannerPage(page: Int) {
        repository.loadPopularUsers(page, 30, refreshEvent, resultLiveData)
    }
}
