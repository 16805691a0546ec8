/*
 * Loads the first page of six popular users into the inherited LiveData.
 */
package app.home.viewmodel

class AreaViewModel : PopularViewModel() {

    fun loadAreaPage(areaCode: Int) {
        repository.loadPopularUsers(0, 6, refreshEvent, resultLiveData)
    }

}
