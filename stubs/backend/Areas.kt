// Stand-in for the app's HTTP backend (see Backend.kt): the areas each Backend installs.
package backend

/** One line per area; each area registers its routes in its own file. */
internal val areas: List<Area> = listOf(
    ConfigArea,
    MineArea,
    CallArea,
    ImArea,
    PayArea,
    GiftArea,
    HomeArea,
    LoginArea,
    DetailsArea,
    SupportArea,
)
