package app.core

/**
 * Where a robot call or purchase started; its name goes into FuYaRobotInfoModel.type.
 */
enum class ContentType {
    MESSAGE,
    LIKE,
    POPULAR,
    DETAILS
}
