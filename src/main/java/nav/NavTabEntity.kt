/*
 * Tab data. The private badge setter is renamed so it does not clash with setBadgeCount on the
 * JVM.
 */
package nav

/**
 * 底部导航的一项：标题、选中/未选中图标，以及角标数（0 不显示）
 */
class NavTabEntity(val title: String?, val selectedIcon: Int, val unSelectedIcon: Int) {
    var badgeCount: Int = 0
        @JvmName("assignBadgeCount") private set

    fun setBadgeCount(count: Int) {
        badgeCount = count
    }
}
