package io.bidmachine.plus

/**
 * Banner sizes; [width] and [height] are in dp.
 */
enum class BannerAdSize(val width: Int, val height: Int) {
    /**
     * At xhdpi density 2.0 this becomes 640 x 100 px.
     */
    Banner(320, 50),
}
